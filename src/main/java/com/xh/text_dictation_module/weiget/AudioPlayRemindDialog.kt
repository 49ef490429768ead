/*
 * Full-screen dialog that runs a countdown of about six seconds as soon as its view is created. It
 * shows a reminder image for the first ticks, then swaps to a text view counting 3, 2, 1. When the
 * countdown ends it dismisses itself and notifies the single registered observer. The timer is
 * started in onViewCreated and cancelled in onDestroy, so it only lives while the dialog exists.
 */
package com.xh.text_dictation_module.weiget

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.xh.common.base.BaseDialogFragment
import com.xh.text_dictation.R

class AudioPlayRemindDialog : BaseDialogFragment() {

    private val TAG = "AudioPlayRemindDialog"

    private var ivContent: ImageView? = null

    private var tvTime: TextView? = null

    override fun getRootViewLayout(): Int {
        return R.layout.layout_audio_play_remind_dialog
    }

    override fun initView() {
        ivContent = mRootView.findViewById(R.id.iv_remind_content)
        tvTime = mRootView.findViewById(R.id.tv_remind_time)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the reminder image first, then counts down the last three seconds before dismissing
        countDownTimer = object : CountDownTimer(6200, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time to the nearest second so small tick delays don't skew
                // the count: ticks near 6200, 5200 and 4200 ms give 6, 5 and 4 and show the image,
                // while 3200, 2200 and 1200 ms give 3, 2 and 1 and show the digit.
                var round: Int = Math.rint((millisUntilFinished / 1000.0f).toDouble()).toInt()
                Log.d(TAG, "onTick: round=$round ${DateUtil.currentFixedSkewedTimeInRFC822Format()}")
                if (round in 1..3) {
                    ivContent?.visibility = View.GONE
                    tvTime?.visibility = View.VISIBLE
                    tvTime?.text = round.toString()
                } else if (round > 3) {
                    ivContent?.visibility = View.VISIBLE
                    tvTime?.visibility = View.GONE
                }
            }

            override fun onFinish() {
                Log.d(TAG, "onFinish")
                // Dismisses even if the host has already saved its state, then tells the observer
                // the countdown is over.
                dismissAllowingStateLoss()
                iCountDownObserver?.onFinish()
            }
        }
        countDownTimer!!.start()
    }

    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Cancelling here stops pending ticks and onFinish, so no view update, dismiss or observer
     * call happens after the dialog is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy: ")
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    interface ICountDownObserver {
        fun onFinish()
    }


    /**
     * Holds only one observer; a later registration replaces the earlier one, and it must be set
     * before the timer finishes to be called.
     */
    private var iCountDownObserver: ICountDownObserver? = null

    fun registerCountDownObserver(observer: ICountDownObserver) {
        iCountDownObserver = observer
    }

}
