/*
 * Dialog fragment that shows a reminder image and a close button, in one of two variants chosen by
 * a boolean argument. showViewSampleRemindDialog puts the flag in a bundle and passes it to
 * removeAndShowDialog under a fixed tag. onCreateView reads the flag back before the base class
 * builds the view, so initView and the size getters see the right variant. The
 * think-and-communicate variant uses its own image and a taller height.
 */
package com.xh.basicliteracy.guwentong2.guess.weiget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.xh.basicliteracy.guwentong2.R
import com.xh.common.base.BaseDialogFragment
import com.xh.common.util.Utils

/**
 * 查看范例的提醒弹窗
 */
class ViewSampleRemindDialog : BaseDialogFragment(){

    private var isThinkAndCommunicate = false

    override fun getRootViewLayout(): Int {
        return R.layout.ancient_article2_layout_view_sample_remind
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read before delegating to super.onCreateView, so the flag is set whatever the base class
        // calls while building the view; missing arguments give false.
        isThinkAndCommunicate = arguments?.getBoolean("arg_is_think_and_communicate", false) ?: false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        val mIvRemind = mRootView.findViewById<ImageView>(R.id.iv_remind)
        val btnClose = mRootView.findViewById<TextView>(R.id.btn_close)
        mIvRemind.setImageResource(if (isThinkAndCommunicate) R.drawable.img_skyjl else R.drawable.img_caiyicai)
        btnClose.setOnClickListener {
            // Unlike a plain dismiss, this does not throw when the state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Network changes are ignored.
     */
    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {}

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun getDialogWidth(): Int {
        return Utils.getDimension(R.dimen.dp_480)
    }

    override fun getDialogHeight(): Int {
        // Height is dp_577 for the think-and-communicate variant and dp_483 otherwise, while the
        // width stays dp_480.
        return Utils.getDimension(if (isThinkAndCommunicate) R.dimen.dp_577 else R.dimen.dp_483)
    }

    /**
     * Called on a new instance. The bundle key must match the one read in onCreateView.
     */
    fun showViewSampleRemindDialog(
        activity: FragmentActivity,
        isThinkAndCommunicate: Boolean
    ) {
        val bundle = Bundle()
        bundle.putBoolean("arg_is_think_and_communicate", isThinkAndCommunicate)
        removeAndShowDialog(activity, "ViewSampleRemindDialog",bundle)
    }
}
