/*
 * Shows a fixed 480 by 480 dp dialog built from the all-finish layout, with no header view. A
 * touch outside does not cancel it, so the close image is the dismiss path this code provides.
 */
package com.xh.basicliteracy.home.dialog

import android.view.View
import android.widget.ImageView
import com.xh.basic_literacy_business.R
import com.xh.common.base.BaseDialogFragment
import com.xh.xhcore.common.util.DensityUtil

class AllFinishDialog : BaseDialogFragment() {
    override fun getRootViewLayout(): Int {
        return R.layout.dialog_all_finish
    }

    override fun initView() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host has
        // saved its state.
        mRootView.findViewById<ImageView>(R.id.all_finish_close_iv).setOnClickListener(View.OnClickListener { dismissAllowingStateLoss() })
    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dp2px(480f)
    }

    override fun getDialogHeight(): Int {
        return DensityUtil.dp2px(480f)
    }

    override fun getOnCancelTouchOutside(): Boolean {
        return false
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }
}
