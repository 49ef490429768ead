/*
 * Wraps a MediaPlayer with a play/pause button, a seek bar and current/total time labels, driven
 * by a small integer state machine (INIT, PREPARING, READY, PLAYING, PAUSE, COMPLETE, ERROR).
 * setSourcePath resets the player and prepares it asynchronously, and the prepared listener sizes
 * the seek bar in milliseconds and moves to READY. The button toggles playback by state, and while
 * playing a Runnable reposts itself every 500 ms to sync the seek bar and time label. After an
 * error the next tap builds a fresh player from the saved source, which then starts itself once
 * prepared.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.utils.Utils
import com.xh.common.log.HLog
import com.xh.common.log.Log
import com.xh.common.util.ToastUtils

class AudioPlayerView : FrameLayout {
    /**
     * Starting state before any source is prepared; play() from here starts preparation instead of
     * playback.
     */
    private var INIT = 0
    /**
     * Set by reInit so the prepared listener taps the button itself and recovery ends in playback.
     */
    private var isReInit = false
    /**
     * Set when playback restarts from zero; the completion listener consumes it and calls play()
     * again.
     */
    private var replay = false
    private var source = ""
    private var onError: ((what: Int, extra: Int) -> Unit)? = null
    private var player = MediaPlayer()
    private val PREPARING = 1
    private val READY = 2
    private val PLAYING = 3
    private val PAUSE = 4
    private val COMPLETE = 5
    private val ERROR = 6
    private var state = INIT
    /**
     * Last position in milliseconds picked on the seek bar; compared with the duration to decide
     * whether to restart from 0.
     */
    private var curProgress = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_view, this, true)
        ivPause = findViewById(R.id.ivPause)
        tvCurTime = findViewById(R.id.tvCurTime)
        tvTotalTime = findViewById(R.id.tvTotalTime)
        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // State at the moment dragging begins, so releasing resumes playback only if it was
            // playing before.
            var saveState: Int = 0

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress is in milliseconds, so 65000 shows as 65 seconds.
                tvCurTime.text = Utils.formatTime((seekBar?.progress ?: 0) / 1000)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                saveState = state
                pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (state == ERROR) {
                    return
                }
                //播放器未准备完成
                if (state != PREPARING) {
                    // Seeking is skipped while still preparing; the target position is still
                    // stored in curProgress.
                    player.seekTo(seekBar.progress)
                }
                curProgress = seekBar.progress
                if (saveState == PLAYING) {
                    play()
                }
            }
        })
        setListener()
        ivPause.setOnClickListener {
            // In ERROR the player has been released, so a tap rebuilds it instead of toggling.
            if (state == ERROR) {
                ToastUtils.showShort("初始化")
                reInit()
                return@setOnClickListener
            }
            Log.v("ggg", "state $state curProgress $curProgress total ${player.duration}")
            when (state) {
                PAUSE, READY -> { //暂停或准备完成
                    // A position equal to the duration, e.g. 30000 of 30000, restarts from 0.
                    if (curProgress == player.duration) {
                        player.seekTo(0)
                        replay = true
                    }
                    play()
                }
                PLAYING -> { //播放中
                    pause()
                }
                COMPLETE -> { //播放完成
                    if (curProgress == player.duration) {
                        replay = true
                        player.seekTo(0)//从头开始播放
                    } else {
                        player.seekTo(curProgress)//拖动到新进度
                    }
                    play()
                }
            }
        }
        // Refresh loop: each run copies the position to the label and seek bar, then update()
        // reposts it; only removeCallbacks in pause, completion or detach ends it.
        update = Runnable {
            tvCurTime.text = Utils.formatTime(player.currentPosition / 1000)
            seekBar.progress = player.currentPosition
            update()
        }
    }

    private fun setListener() {
        // Ends the refresh loop, shows the full duration and resets curProgress to 0; a pending
        // replay starts playback again.
        player.setOnCompletionListener {
            state = COMPLETE
            Log.v("ggg", "setOnCompletionListener")
            removeCallbacks(update)
            ivPause.setImageResource(R.drawable.ic_start)
            tvCurTime.text = Utils.formatTime(player.duration / 1000)
            seekBar.progress = player.duration
            curProgress = 0
            if (replay) {
                replay = false
                play()
            }
        }

        // Disables seeking, notifies the onError callback, then stops and releases the player and
        // marks ERROR.
        player.setOnErrorListener { mp, what, extra ->
            seekBar.isEnabled = false
            ToastUtils.showShort("播放失败")
            HLog.d("ggg", "播放失败 onError: what=$what extra=$extra")
            onError?.invoke(what, extra)
            player.stop()
            player.release()
            ivPause.setImageResource(R.drawable.ic_start)
            state = ERROR
            false
        }
        player.setOnPreparedListener {
            // The max equals the duration in milliseconds, so seek bar progress maps directly onto
            // seekTo positions.
            seekBar.max = player.duration
            tvTotalTime.text = Utils.formatTime(player.duration / 1000)
            state = READY
            seekBar.isEnabled = true
            if (isReInit) {
                isReInit = false
                // State is READY here, so the click goes through the READY branch and calls
                // play().
                ivPause.performClick()
            }
        }
    }

    fun setOnError(onError: (what: Int, extra: Int) -> Unit) {
        this.onError = onError
    }

    /**
     * Listeners belong to one MediaPlayer instance, so they are attached again to the new one
     * before preparing.
     */
    private fun reInit() {
        isReInit = true
        player = MediaPlayer()
        setListener()
        player.reset()
        player.setDataSource(source)
        state = PREPARING
        player.prepareAsync()
    }

    fun unable() {
        ivPause.isEnabled = false
        seekBar.isEnabled = false
    }

    fun enable() {
        ivPause.isEnabled = true
        seekBar.isEnabled = true
    }

    /**
     * 可设置播放资源
     */
    fun setSourcePath(path: String) {
        // Empty or unchanged paths are ignored, so setting the same path twice doesn't restart
        // preparation.
        if (path == "") return
        if (path == source) return
        source = path
        if (player.isPlaying) {
            player.stop()
        }
        player.reset()
        player.setDataSource(path)
        state = PREPARING
        player.prepareAsync()
    }

    private lateinit var ivPause: ImageView
    private lateinit var tvCurTime: TextView
    private lateinit var tvTotalTime: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var update: Runnable

    /**
     * Ignored while preparing; from INIT it only starts preparation; otherwise it starts playback,
     * shows the pause icon and begins the refresh loop.
     */
    private fun play() {
        if (state == PREPARING) return
        if (state == INIT) {
            state = PREPARING
            player.prepareAsync()
            return
        }
        player.start()
        Log.v("ggg", "player.start()")
        state = PLAYING
        ivPause.setImageResource(R.drawable.ic_pause)
        update()
    }

    private fun update() {
        // Removing first keeps at most one refresh pending.
        removeCallbacks(update)
        postDelayed(update, 500)
    }

    fun pause() {
        // MediaPlayer throws IllegalStateException when queried in a bad state, such as after
        // release; it is caught and printed.
        try {
            if (!player.isPlaying) return
            player.pause()
            removeCallbacks(update)
            ivPause.setImageResource(R.drawable.ic_start)
            state = PAUSE
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the refresh loop before the player is released, so no refresh touches it
        // afterwards.
        removeCallbacks(update)
        try {
            player.stop()
            player.reset()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } finally {
            player.release()
        }
    }
}
