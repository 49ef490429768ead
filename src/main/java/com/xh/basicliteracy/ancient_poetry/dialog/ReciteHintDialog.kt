/*
 * Shows a fixed 480 by 360 dp hint dialog that closes itself three seconds after its view is set
 * up. Touching outside does not cancel it, it has no header view, and it ignores network changes.
 */
package com.xh.basicliteracy.ancient_poetry.dialog

import com.xh.ancient_poetry.R
import com.xh.common.base.BaseDialogFragment
import com.xh.xhcore.common.util.DensityUtil

/**
 * 背诵提示框，3秒后自动关闭
 */
class ReciteHintDialog : BaseDialogFragment() {
    override fun getRootViewLayout() = R.layout.dialog_recite_hint

    override fun getDialogWidth() =
        DensityUtil.dp2px(480f)

    override fun getDialogHeight() =
        DensityUtil.dp2px(360f)

    override fun getOnCancelTouchOutside(): Boolean {
        return false
    }

    override fun initView() {
        // dismissAllowingStateLoss lets the delayed close run even if the state has already been
        // saved when the 3000 ms are over.
        mRootView.postDelayed({
            dismissAllowingStateLoss()
        }, 3000)
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }
}
