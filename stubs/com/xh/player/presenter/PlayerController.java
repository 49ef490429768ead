// Stand-in for the maker's video player library: plays a course without decoding it. A course lasts
// COURSE_DURATION ms; while playing, progress moves on every second (times the speed) on the main
// thread until the end. Status: -1 idle, 0 playing, 1 paused, 2 finished.
package com.xh.player.presenter;

import android.os.Handler;
import android.os.Looper;

import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;

import java.util.Map;

public class PlayerController {
    static final int COURSE_DURATION = 10_000;
    private static final int TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlayerPrepareListener prepareListener;
    private IPlayerProgressChangeListener progressListener;
    private Map<String, String> videoUrlPathMap;
    private String coursePath;
    private float speed = 1f;
    private int status = -1;
    private int position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(COURSE_DURATION, position + (int) (TICK * speed));
            if (progressListener != null) progressListener.onProgressChange(position);
            if (position < COURSE_DURATION) {
                handler.postDelayed(this, TICK);
            } else {
                status = 2;
                if (progressListener != null) progressListener.onPlayComplete();
            }
        }
    };

    /** A speed of 0 or less is ignored. */
    public void setSpeed(float speed) {
        if (speed > 0) this.speed = speed;
    }

    public void setPlayerPrepareCallBack(IPlayerPrepareListener listener) {
        prepareListener = listener;
    }

    public void setPlayerProgressChangeCallBack(IPlayerProgressChangeListener listener) {
        progressListener = listener;
    }

    public void setVideoUrlPathMap(Map<String, String> map) {
        videoUrlPathMap = map;
    }

    /** Loads the course in the given folder; preparation completes on the main thread right after. */
    public void initCourse(String path) {
        handler.removeCallbacks(tick);
        coursePath = path;
        status = -1;
        position = 0;
        if (prepareListener != null) prepareListener.onPrepareStart();
        handler.post(() -> {
            if (prepareListener != null) prepareListener.onPrepareComplete();
        });
    }

    /** Width and height of the loaded course, null before one is loaded. */
    public int[] getCourseWidthHeight() {
        return coursePath == null ? null : new int[]{1280, 720};
    }

    public int getDuration() {
        return coursePath == null ? 0 : COURSE_DURATION;
    }

    public int getCurrentStatus() {
        return status;
    }

    public void startPlayer(int progress) {
        if (coursePath == null) return;
        handler.removeCallbacks(tick);
        position = Math.max(0, Math.min(progress, COURSE_DURATION));
        status = 0;
        handler.postDelayed(tick, TICK);
    }

    public void pausePlayer() {
        pausePlayer(position);
    }

    public void pausePlayer(int progress) {
        handler.removeCallbacks(tick);
        position = Math.max(0, Math.min(progress, COURSE_DURATION));
        if (coursePath != null) status = 1;
    }

    /** Stops the clock when the view goes away. */
    void release() {
        handler.removeCallbacks(tick);
    }
}
