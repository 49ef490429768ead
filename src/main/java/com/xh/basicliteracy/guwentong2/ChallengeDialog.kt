/*
 * Asks the user whether to take the challenge first or watch the video first. Each choice stores
 * an order value on the host FlowControlActivity, navigates the controller of
 * fragment_container_view to the matching destination, and dismisses the dialog.
 */
package com.xh.basicliteracy.guwentong2

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.common.base.BaseDialogFragment
import com.xh.xhcore.common.util.DensityUtil

/**
 * 先闯关还是先看视频
 */
class ChallengeDialog: BaseDialogFragment() {
    override fun getRootViewLayout(): Int {
        return R.layout.dialog_challenge
    }

    override fun initView() {
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tips state the pass marks for each path: above 60% when challenging first and above
        // 70% after watching first. Html.fromHtml renders the bold and coloured spans.
        requireView().findViewById<TextView>(R.id.tvTip1).text = Html.fromHtml("<b>先闯关再看视频</b>" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "<font color=#666666>正确率大于</font>" + "<font color='#EC742E'>60%</font>" + "<font color=#666666>过关</font>")
        requireView().findViewById<TextView>(R.id.tvTip2).text = Html.fromHtml("<b>先看视频再闯关</b>" + "&nbsp;&nbsp;&nbsp;&nbsp;" + "<font color=#666666>正确率大于</font>" + "<font color=#EC742E>70%</font>" + "<font color=#666666>过关</font>")
        // The host activity must be a FlowControlActivity, or the cast throws. Order 1 goes to the
        // explain destination, order 2 to reading.
        requireView().findViewById<TextView>(R.id.btnToExplain).setOnClickListener {
            (activity as FlowControlActivity).order = 1
            Navigation.findNavController(activity!!.findViewById(R.id.fragment_container_view)).navigate(R.id.gwt2_explain)
            this.dismiss()
        }
        requireView().findViewById<TextView>(R.id.btnToChallenge).setOnClickListener {
            (activity as FlowControlActivity).order = 2
            Navigation.findNavController(activity!!.findViewById(R.id.fragment_container_view)).navigate(R.id.gwt2_reading)
            dismiss()
        }
    }

    override fun getDialogWidth(): Int {
        // Fixed width of 480dp, converted to pixels for the screen density.
        return DensityUtil.dp2px(480f)
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

}
