/*
 * Plays one audio path through a MediaPlayer and reports completion and errors to a
 * PreviewObserver. initPlayer releases any earlier player, then creates and synchronously prepares
 * a new one; startPlayer, pausePlayer and resumePlayer drive it afterwards, with playingStatusLock
 * serializing them against the completion callback. A playback error from MediaPlayer or a failed
 * start stops and releases the player and sends onStopByError through ViewHandler.runOnMain.
 */
package com.xh.basicliteracy.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.xh.common.log.HLog;
import com.xh.common.util.ViewHandler;

import java.io.IOException;

/**
 * 声音播放的控制器<br>
 */
public class MediaPlayerManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mMediaPlayer;
    private String playAudioPath;
    private final static String TAG = "MediaPlayerManager";
    /**
     * 播放状态监听
     */
    private PreviewObserver mPreviewObserver;
    private final Object playingStatusLock = new Object();

    public MediaPlayerManager(String audioPath, PreviewObserver observer) {
        HLog.d(TAG, "MediaPlayerManager: 初始化设置 playAudioPath=" + playAudioPath);
        playAudioPath = audioPath;
        mPreviewObserver = observer;
    }

    /**
     * 中途设置需要播放的audio地址
     */
    public void setAudioPath(String audioPath){
        // The new path is read only by the next initPlayer and by later observer callbacks; a
        // player that is already prepared keeps its old source.
        HLog.d(TAG, "setAudioPath: 中途设置 playAudioPath=" + playAudioPath);
        playAudioPath = audioPath;
    }

    /**
     * 初始化
     */
    public void initPlayer() {
        synchronized (playingStatusLock){
            // The old player is stopped and released before the field takes the new one.
            stopPlay();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setScreenOnWhilePlaying(false);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            HLog.d(TAG, "initPlayer playAudioPath = " + playAudioPath);
            try {
                mMediaPlayer.setDataSource(playAudioPath);
                // prepare() blocks until the source is ready; on IOException the trace is printed
                // and the player stays unprepared, with no observer callback.
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The field keeps the released instance, so initPlayer must run again before further playback;
     * the finally block releases the player even when stop or reset throws IllegalStateException.
     */
    public void stopPlay() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (null != mMediaPlayer)
                    mMediaPlayer.release();
            }
        }
    }

    /**
     * startPlayer
     *
     * @param startPosition 初始化位置
     */
    public void startPlayer(int startPosition) {
        // initPlayer must have run first, because mMediaPlayer is used here without a null check;
        // startPosition is in milliseconds.
        synchronized (playingStatusLock){
            try {
                mMediaPlayer.seekTo(startPosition);
                mMediaPlayer.start();
                mMediaPlayer.setVolume(1.0f, 1.0f);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                HLog.d(TAG, "startPlayer: 播放失败=" + e.getMessage());
                stopPlay();
                ViewHandler.runOnMain(() -> {
                    mPreviewObserver.onStopByError(playAudioPath);
                });
            }
        }
    }

    /**
     * paused
     */
    public void pausePlayer() {
        synchronized (playingStatusLock){
            if (mMediaPlayer != null) {
                try {
                    // Pausing only while playing makes repeated calls no-ops; a state error
                    // releases the player without telling the observer.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    stopPlay();
                }
            }
        }
    }

    /**
     * resumePlayer
     */
    public void resumePlayer() {
        synchronized (playingStatusLock){
            if (mMediaPlayer != null) {
                try {
                    // Starts only when not playing, resuming from the paused position, or from 0
                    // after completion.
                    if (!mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    stopPlay();
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (playingStatusLock){
            if (mPreviewObserver != null) {
                mPreviewObserver.onPreviewComplete(playAudioPath);
                // Rewinding after the callback lets resumePlayer replay from the start; with no
                // observer the position stays at the end.
                mMediaPlayer.seekTo(0);
            }
        }
    }

    public interface PreviewObserver {
        void onPreviewComplete(String playAudioPath);

        void onStopByError(String playAudioPath);
    }

    /**
     * 获取当前 mMediaPlayer 播放的位置，若有异常则返回 0
     */
    public int getCurrentMediaPlayerProgress(){
        try{
            synchronized (playingStatusLock){
                // Position in milliseconds; any exception from the player yields 0.
                return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
            }
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        HLog.d(TAG, "onError: what=" + what + " extra=" + extra );
        stopPlay();
        ViewHandler.runOnMain(() -> {
            if (mPreviewObserver != null)
                mPreviewObserver.onStopByError(playAudioPath);
        });
        return false;
    }

}
