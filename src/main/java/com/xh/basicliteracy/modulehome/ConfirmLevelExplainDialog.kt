/*
 * Fixed-size dialog without a head view that shows level counts taken from the given
 * UserLevelDetailDataBean. It closes when confirm is tapped. Tapping the level text opens a
 * LevelTipDialog with the same type and bean. All views are wired in onViewCreated, while initView
 * and netWorkChange do nothing.
 */
package com.xh.basicliteracy.modulehome

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.common.base.BaseDialogFragment
import com.xh.xhcore.common.util.DensityUtil

class ConfirmLevelExplainDialog(
    var type: Int,
    var userLevelDetailDataBean: UserLevelDetailDataBean
) : BaseDialogFragment() {

    override fun netWorkChange(
        hasNetWork: Boolean,
        netWorkType: Int
    ) {
    }

    override fun getRootViewLayout(): Int {
        return R.layout.dialog_confirm_level_explain_layout
    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dp2px(576f)
    }

    override fun getDialogHeight(): Int {
        return DensityUtil.dp2px(600f)
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
        }

        // The remaining count is maxDefineNum minus currentDefineRate, so 10 and 3 give 7.
        requireView().findViewById<TextView>(R.id.tv_remain_num).text =
            (userLevelDetailDataBean.maxDefineNum - userLevelDetailDataBean.currentDefineRate).toString()
        // The current number is one-based, so a currentDefineRate of 3 shows 4.
        requireView().findViewById<TextView>(R.id.tv_current_num).text =
            (userLevelDetailDataBean.currentDefineRate + 1).toString()
        requireView().findViewById<TextView>(R.id.tv_level).setOnClickListener {
            // Shown with childFragmentManager, so the tip dialog is attached to this dialog.
            LevelTipDialog(
                type,
                userLevelDetailDataBean,
            ).show(childFragmentManager, "LevelTipDialog")
        }
    }

    override fun initView() {

    }
}
