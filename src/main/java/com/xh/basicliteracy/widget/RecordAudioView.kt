/*
 * Recording control for a read-aloud or recite exercise: tapping the record icon starts a
 * three-second countdown, then shows the wave animation and a per-second elapsed clock capped at
 * MAX_COUNT. The host Listener runs the actual recording: it feeds volume levels through
 * setVolume, toggles the buttons with setBtnEnable while a result is evaluated, and shows the
 * result with setScore. The count field and the update and timeout runnables are shared state,
 * driven by postDelayed on this view's queue. A network-status message or five seconds without a
 * volume callback resets the view, and detaching cancels pending callbacks and unregisters the
 * network listener.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.ssound.SSoundManager
import com.xh.basicliteracy.utils.getParentView
import com.xh.basicliteracy.utils.setEnableChildren
import com.xh.basicliteracy.utils.toMinute
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.util.ContextMessage
import com.xh.common.util.NetWorkCheckHelper
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils

class RecordAudioView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Dialog created by setScore; it is dismissed on retry and on detach.
     */
    private var scoreDialog: ScoreDialog? = null
    private var countDown: CountDownTimer? = null

    interface Listener {
        fun onRetryClick()
        fun onCompleteClick()
        fun onNextClick() {}
        fun onReset() {}
        fun onStartClick() {}
    }

    var listener: Listener? = null
    var isRead = true
    /**
     * Set on detach so that the timeout runnable and setVolume stop touching views afterwards.
     */
    private var isDetach = false

    /**
     * Shared by the try-again button and the score dialog's retry action. After the network and
     * quick-click guards, it restarts the clock from zero, closes any score dialog and re-shows
     * the recording layout with the complete button labelled "完成". It then asks the listener to
     * retry.
     */
    var retryClickListener: View.OnClickListener = View.OnClickListener {
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return@OnClickListener
        }
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return@OnClickListener
        }
        count = 0
        update()
        scoreDialog?.dismiss()
        visibility = View.VISIBLE
        showWaveView()

        findViewById<LinearLayout>(R.id.llBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivRecordAudio).visibility = View.GONE
        findViewById<TextView>(R.id.tvRecord).visibility = View.GONE
        getCompleteBtn().text = "完成"
        listener?.onRetryClick()
    }

    /**
     * Registered in init and removed on detach. Any status other than 1 for action
     * "net_work_status" stops recording through SSoundManager and returns the view to its idle
     * layout.
     */
    val netListener =
        ContextMessage.IMessageListener { action: String, value: Any? ->
            if ("net_work_status" == action) {
                val status = value as Int
                if (status != 1) {
                    CommonDialogHelper.getInstance()
                        .setMsgContent("网络中断，请检查网络")
                        .setFirstButtonText("<font color='#EC742E'>确定</font>")
                        .showSingleDialog(true)
                    listener?.onReset()
                    SSoundManager.getInstance().stopImmediately()
                    reset()
                }
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_record_audio, this, true)
        findViewById<TextView>(R.id.btnComplete).setOnClickListener {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return@setOnClickListener
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return@setOnClickListener
            }
            // A recording needs at least two clock ticks, about two seconds. A shorter attempt
            // only gets a toast and a clock restarted from zero, and the clock keeps running.
            if (count < 2) {
                count = 0
                if (isRead) {
                    ToastUtils.showShort("请认真朗读")
                } else {
                    ToastUtils.showShort("请认真背诵")
                }
                return@setOnClickListener
            }
            // Stops the clock before handing off, so the shown time freezes at the submitted
            // length.
            removeCallbacks(update)
            // The action is chosen by the button's current label, which setBtnEnable and
            // retryClickListener change.
            if ("完成" == findViewById<TextView>(R.id.btnComplete).text) {
                listener?.onCompleteClick()
            } else if ("下一题" == findViewById<TextView>(R.id.btnComplete).text) {
                listener?.onNextClick()
            }
        }
        findViewById<TextView>(R.id.btnTryAgain).setOnClickListener(retryClickListener)

        findViewById<ImageView>(R.id.ivRecordAudio).setOnClickListener {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return@setOnClickListener
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return@setOnClickListener
            }
            countDown()
        }
        registerReceiver()
    }

    fun registerReceiver() {
        ContextMessage.addMessageListener(netListener)
    }

    /**
     * 最大录音秒数
     */
    val MAX_COUNT = 295

    /**
     * Elapsed seconds shown in tvTime, formatted by toMinute. It is set back to zero by retry,
     * restartTime and reset.
     */
    var count = 0

    /**
     * Runs once per second. It increments count and re-arms itself through update() while below
     * MAX_COUNT. On reaching MAX_COUNT it clicks the complete button once, so a full-length
     * recording is submitted automatically.
     */
    private var update: Runnable = Runnable {
        count++
        if (count < MAX_COUNT) {
            update()
        } else if (count == MAX_COUNT) {
            ToastUtils.showShort("时间到")
            HLog.i("RecordAudioView", "5分钟到了")
            //5分钟自动点击完成按钮
            findViewById<TextView>(R.id.btnComplete).performClick()
        }
    }

    fun setScore(score: Int) {
        hideWaveView()
        visibility = View.GONE
        // Requires the view's context to be an AppCompatActivity. The dialog's retry reuses
        // retryClickListener, and its next action forwards to onNextClick.
        scoreDialog = ScoreDialog.show(context as AppCompatActivity, score).also {
            it.retryListener = retryClickListener
            it.nextListener = View.OnClickListener {
                listener?.onNextClick()
            }
        }
    }

    /**
     * Watchdog armed by checkTimeout. If no volume arrives for five seconds while the complete
     * button is enabled, it reports a network problem and resets, unless the view has already been
     * detached.
     */
    private val timeout: Runnable = Runnable {
        if (isDetach) {
            return@Runnable
        }

        CommonDialogHelper.getInstance()
            .setMsgContent("网络异常，请检查网络")
            .setFirstButtonText("<font color='#EC742E'>确定</font>")
            .showSingleDialog(true)
        HLog.e("RecordAudioView", "录音回调超时")
        listener?.onReset()
        SSoundManager.getInstance().stopImmediately()
        reset()
    }

    /**
     * Posted, so the reset of count and the first reschedule run on the view's message queue after
     * the caller's current work.
     */
    fun restartTime() {
        post {
            count = 0
            update()
        }
    }

    fun getCompleteBtn(): TextView {
        return findViewById<TextView>(R.id.btnComplete)
    }

    fun hideWaveView() {
        findViewById<WaveLineView>(R.id.waveView).visibility = View.GONE
        findViewById<TextView>(R.id.tvTime).visibility = View.GONE
        findViewById<WaveLineView>(R.id.waveView).stopAnim()
    }

    fun showWaveView() {
        findViewById<WaveLineView>(R.id.waveView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
        findViewById<WaveLineView>(R.id.waveView).post {
            findViewById<WaveLineView>(R.id.waveView).startAnim()
        }
    }

    fun getWaveView(): WaveLineView {
        return findViewById<WaveLineView>(R.id.waveView)
    }

    private fun startTimer() {
        findViewById<WaveLineView>(R.id.waveView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivRecordAudio).visibility = View.GONE
        findViewById<TextView>(R.id.tvRecord).visibility = View.GONE
        findViewById<WaveLineView>(R.id.waveView).setLineColor(resources.getColor(R.color.flow_orange))
        findViewById<WaveLineView>(R.id.waveView).post {
            findViewById<WaveLineView>(R.id.waveView).startAnim()
        }
        update()
    }

    /**
     * When enable is true, this restarts the clock and restores the labels. When false, it stops
     * the clock and the watchdog and shows a waiting label: "准备中" on the try-again button for a
     * retry, and "测评中" on the complete button otherwise.
     */
    fun setBtnEnable(enable: Boolean, isRetry: Boolean = false) {
        if (enable) {
            update()
            if (isRead) {
                findViewById<TextView>(R.id.btnTryAgain).text = "重读"
            } else {
                findViewById<TextView>(R.id.btnTryAgain).text = "重背"
            }
            if ("测评中" == findViewById<TextView>(R.id.btnComplete).text) {
                findViewById<TextView>(R.id.btnComplete).text = "完成"
            }
        } else {
            removeCallbacks(timeout)
            removeCallbacks(update)
            if (isRetry) {
                findViewById<TextView>(R.id.btnTryAgain).text = "准备中"
            } else {
                findViewById<TextView>(R.id.btnComplete).text = "测评中"
            }
        }
        // Applies the same enabled state through setEnableChildren on the complete button's parent
        // view.
        findViewById<TextView>(R.id.btnComplete).getParentView().setEnableChildren(enable)
    }

    fun setVolume(volume: Int) {
        if (isDetach) {
            return
        }
        findViewById<WaveLineView>(R.id.waveView).setVolume(volume)
        checkTimeout()
    }

    /**
     * Each call pushes the deadline back, so volume updates that keep arriving keep the timeout
     * pending, while a 5000 ms gap fires it. Skipped while the complete button is disabled, so
     * evaluation time is not counted.
     */
    private fun checkTimeout() {
        if (!findViewById<TextView>(R.id.btnComplete).isEnabled) {
            return
        }
        removeCallbacks(timeout)
        postDelayed(timeout, 1000 * 5L)
    }

    override fun onDetachedFromWindow() {
        // The flag is set before cleanup so that callbacks already queued see it and return.
        isDetach = true
        super.onDetachedFromWindow()
        ContextMessage.removeMessageListener(netListener)
        removeCallbacks(timeout)
        scoreDialog?.dismiss()
        countDown?.cancel()
        removeCallbacks(update)
    }

    /**
     * Re-arms the one-second tick only below MAX_COUNT. Removing it first keeps at most one tick
     * pending, even when this is called repeatedly.
     */
    private fun update() {
        if (count < MAX_COUNT) {
            removeCallbacks(update)
            postDelayed(update, 1000)
        }
        findViewById<TextView>(R.id.tvTime).text = count.toMinute()
    }

    /**
     * Returns to the idle layout with the record icon visible and cancels the clock, the watchdog
     * and the countdown. The listener is not notified here.
     */
    fun reset() {
        findViewById<ImageView>(R.id.ivRecordAudio).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRecordAudio).visibility = View.GONE
        findViewById<TextView>(R.id.tvRecord).visibility = View.VISIBLE
        findViewById<WaveLineView>(R.id.waveView).visibility = View.GONE

        findViewById<LinearLayout>(R.id.llBtn).visibility = View.GONE
        findViewById<TextView>(R.id.tvTime).visibility = View.GONE

        count = 0
        removeCallbacks(update)
        removeCallbacks(timeout)
        countDown?.cancel()
    }

    private fun countDown() {
        findViewById<TextView>(R.id.tvRecordAudio).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivRecordAudio).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvRecord).visibility = View.INVISIBLE
        // Runs 3100 ms in total with 1000 ms ticks. onTick sees about 3100, 2100 and 1100 ms left,
        // and integer division shows 3, 2 and 1. The count > 0 check hides any reading below one
        // second.
        countDown = object : CountDownTimer(1000 * 3 + 100, 1000) {
            override fun onFinish() {
                // The network is checked again after the countdown; if it is down, the view
                // returns to idle instead of starting.
                if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    reset()
                    return
                }
                listener?.onStartClick()
                findViewById<TextView>(R.id.tvRecordAudio).visibility = View.GONE
                startTimer()
            }

            override fun onTick(millisUntilFinished: Long) {
                val count = millisUntilFinished / 1000
                if (count > 0) {
                    findViewById<TextView>(R.id.tvRecordAudio).text = count.toString()
                }
            }
        }.start()
    }

    /**
     * Labels the retry button "重背" for recitation. setBtnEnable later picks the label again from
     * isRead.
     */
    fun setListener(listener: Listener, isRead: Boolean) {
        this.listener = listener
        this.isRead = isRead
        if (!isRead) {
            findViewById<TextView>(R.id.btnTryAgain).text = "重背"
        }
    }
}
