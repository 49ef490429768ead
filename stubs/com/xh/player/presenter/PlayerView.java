// Stand-in for the maker's video player library: the player view. It draws nothing; its controller
// keeps the play state and progress.
package com.xh.player.presenter;

import android.app.Activity;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    private final PlayerController playerController = new PlayerController();

    public PlayerView(Activity activity) {
        super(activity);
    }

    public PlayerController getPlayerController() {
        return playerController;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerController.release();
    }
}
