/*
 * Drives one audio player and a speaker icon animation for a list of BarrierResult items, with one
 * item active at a time. startPlayAudio reads the item's playStatus and moves it from NORMAL to
 * PLAYING, from PLAYING to PAUSE, and from PAUSE back to PLAYING, keeping the ImageView's drawable
 * and the MediaPlayerManager in step. lastPlayData and audioPlayAnim hold the item, view and
 * animation touched last, so starting another item can reset the old one and the player callbacks
 * know what to reset. releasePlayer, which also runs on lifecycle destroy, drops the manager so
 * the next start builds a new one.
 */
package com.xh.basicliteracy.barrier

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.utils.FilePathUtil
import com.xh.basicliteracy.utils.MediaPlayerManager
import com.xh.common.util.CustomToastUtil
import com.xh.common.util.FileUtil

/**
 * 音频播放动画
 */
class AudioPlayerAnimHelper : DefaultLifecycleObserver {

    /**
     * Holds the item and view from the latest call that ran to the end of startPlayAudio; it is
     * not updated when a missing audio path returns early.
     */
    var lastPlayData: Pair<BarrierResult?, ImageView>? = null
    var audioPlayAnim: AnimationDrawable? = null
    private var mediaPlayerManager: MediaPlayerManager? = null

    /**
     * Statuses are stored on BarrierResult as ordinal ints, so NORMAL is 0, PLAYING 1 and PAUSE 2.
     */
    enum class PlayStatus(value: Int) {
        NORMAL(0),
        PLAYING(1),
        PAUSE(2)
    }

    fun startPlayAudio(barrierResult: BarrierResult?, view: ImageView) {
        val playStatus = barrierResult?.playStatus
        val url = barrierResult?.url
        if (playStatus == PlayStatus.NORMAL.ordinal) {
            // Starting a new item first marks the previous one NORMAL and stops its animation at
            // frame 0, so only one item shows as playing.
            lastPlayData?.first?.playStatus = PlayStatus.NORMAL.ordinal
            lastPlayData?.second?.setImageResource(R.drawable.audio_play_anim)
            audioPlayAnim?.selectDrawable(0)
            audioPlayAnim?.stop()

            barrierResult!!.playStatus = PlayStatus.PLAYING.ordinal
            // The view must hold an AnimationDrawable here, as set by audio_play_anim, or the cast
            // throws.
            audioPlayAnim = view.drawable as AnimationDrawable
            val playAudioPath: String
            // Remote URLs are played directly. Any other non-empty value is treated as a local
            // file name, turned into a path by getWordAudioLocalPath and checked to exist before
            // playing.
            if (url?.startsWith("http") == true || url?.startsWith("https") == true) {
                playAudioPath = url!!
            } else if (TextUtils.isEmpty(url)) {
                CustomToastUtil.showToast("本地音频不存在...")
                barrierResult.playStatus = PlayStatus.NORMAL.ordinal
                return
            } else {
                var tempPath = FilePathUtil.getWordAudioLocalPath(url!!)
                if (!FileUtil.isFileExist(tempPath)) {
                    CustomToastUtil.showToast("本地音频不存在...")
                    barrierResult.playStatus = PlayStatus.NORMAL.ordinal
                    return
                }
                playAudioPath = tempPath
            }

            // The manager is built once and reused across items until releasePlayer(). Its
            // observer resets the item given to the player last (lastPlayData), whichever call
            // built it.
            if (mediaPlayerManager == null) {
                mediaPlayerManager =
                    MediaPlayerManager(
                        playAudioPath,
                        object : MediaPlayerManager.PreviewObserver {
                            override fun onPreviewComplete(audioPath: String?) {
                                Log.d("startPlayAudio", "onPreviewComplete: ")
                                lastPlayData?.first?.playStatus = PlayStatus.NORMAL.ordinal
                                audioPlayAnim?.selectDrawable(0)
                                audioPlayAnim?.stop()
                            }

                            override fun onStopByError(audioPath: String?) {
                                Log.d("startPlayAudio", "onStopByError: ")
                                CustomToastUtil.showToast("播放失败")
                                lastPlayData?.first?.playStatus = PlayStatus.NORMAL.ordinal
                                audioPlayAnim?.selectDrawable(0)
                                audioPlayAnim?.stop()
                            }
                        },
                    )
            }
            // The path is set on every start so that a reused manager plays the current item, not
            // the one it was built with.
            mediaPlayerManager!!.setAudioPath(playAudioPath)
            mediaPlayerManager!!.initPlayer()
            mediaPlayerManager!!.startPlayer(0)
            audioPlayAnim?.start()
        } else if (playStatus == PlayStatus.PLAYING.ordinal) {
            audioPlayAnim?.stop()
            audioPlayAnim?.selectDrawable(0)
            view.setImageResource(R.drawable.icon_player_pause)
            barrierResult!!.playStatus = PlayStatus.PAUSE.ordinal
            mediaPlayerManager?.pausePlayer()
        } else if (playStatus == PlayStatus.PAUSE.ordinal) {
            // The pause icon replaced the animation drawable, so the animation is reloaded and the
            // new drawable is cast and kept before restarting.
            view.setImageResource(R.drawable.audio_play_anim)
            audioPlayAnim = view.drawable as AnimationDrawable
            audioPlayAnim?.selectDrawable(0)
            audioPlayAnim?.start()
            barrierResult!!.playStatus = PlayStatus.PLAYING.ordinal
            mediaPlayerManager?.resumePlayer()
        }
        lastPlayData = Pair(barrierResult, view)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        releasePlayer()
    }

    fun releasePlayer() {
        mediaPlayerManager?.stopPlay()
        // Nulling the manager makes the next start build a new one with a fresh observer.
        mediaPlayerManager = null
    }
}
