// Stand-in for the maker's video player library: course preparation callbacks.
package com.xh.player.base;

public interface IPlayerPrepareListener {
    void onPrepareStart();

    void onPrepareComplete();
}
