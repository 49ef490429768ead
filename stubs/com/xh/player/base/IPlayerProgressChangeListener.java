// Stand-in for the maker's video player library: playback progress callbacks (milliseconds).
package com.xh.player.base;

public interface IPlayerProgressChangeListener {
    void onProgressChange(int progress);

    void onPlayComplete();
}
