/*
 * Shows the outcome of a promotion from the UserLevelDetailDataBean given to the constructor.
 * onCreateView inflates the data-binding layout and keeps the binding in bind. onViewCreated then
 * fills it, so the views exist before they are set. The close icon dismisses the dialog.
 */
package com.xh.basicliteracy.modulehome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.DialogPromotionResultBinding
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.common.base.BaseDialogFragment

class PromotionResultDialog(promotionResult: UserLevelDetailDataBean? = null) : BaseDialogFragment() {
    var bind: DialogPromotionResultBinding? = null
    private var userLevelDetailDataBean: UserLevelDetailDataBean? = promotionResult
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with no parent and not attached; the fragment adds the returned root itself.
        bind = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            getRootViewLayout(),
            null,
            false
        )
        return bind?.root
    }

    override fun getRootViewLayout() = R.layout.dialog_promotion_result

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bind?.apply {
            // A promotionMark of 1 counts as success and selects the success image. Any other
            // value, null included, shows the failed image. Only 2 hides llSuccess; other values
            // leave its visibility as the layout sets it.
            val success = userLevelDetailDataBean?.promotionMark == 1

            if (success) {
                llSuccess?.visibility = View.VISIBLE
            } else if (userLevelDetailDataBean?.promotionMark == 2) {
                llSuccess?.visibility = View.GONE
            }
            tvLevel?.text = userLevelDetailDataBean?.level.toString()

            ivResult?.setImageResource(
                if (success) com.xh.basic_literacy_main_module.R.mipmap.bg_promotion_success
                else com.xh.basic_literacy_main_module.R.mipmap.bg_promotion_failed
            )

            ivClose?.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun initView() {
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
    }

    override fun getDialogDimen() = 0.5f
}
