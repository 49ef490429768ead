/*
 * Shows a promotion prompt whose texts come from a user-level bean, with two buttons that report
 * to callBack and then close the dialog. onCreateView inflates the layout into bind, and initView
 * and onViewCreated read bind to fill in texts and listeners. Both initView and onViewCreated
 * write tvContent, so whichever of them runs last decides what it shows.
 */
package com.xh.basicliteracy.modulehome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.DialogPromotionTipBinding
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.common.base.BaseDialogFragment

/**
 * Buttons report through callBack: true for the promotion test, false for the other test. A
 * dialog the system recreates has neither bean nor callBack, so its buttons only close it.
 */
class PromotionTipDialog(private var userLevelDetailDataBean: UserLevelDetailDataBean? = null,private var callBack: CallBack? = null) :BaseDialogFragment()  {

    var bind: DialogPromotionTipBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootViewLayout resolves through getRootViewLayout below; the view is inflated without a
        // parent and is not attached here.
        bind = DataBindingUtil.inflate(LayoutInflater.from(activity), rootViewLayout, null, false)
        return bind?.root
    }

    override fun getRootViewLayout(): Int {
        return R.layout.dialog_promotion_tip
    }

    override fun initView() {
        bind?.tvContent?.text = userLevelDetailDataBean?.limitPromotionNum?.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (bind != null) {
            bind?.tvPromotion?.setOnClickListener {
                callBack?.callBack(true)
                dismissAllowingStateLoss()
            }
            bind?.tvTest?.setOnClickListener {
                callBack?.callBack(false)
                dismissAllowingStateLoss()
            }
            // remaining promotion attempts
            bind?.tvContent?.text = userLevelDetailDataBean?.let { it.limitPromotionNum.minus(it.currentPromotionNum) }.toString()
            // The button label shows used over allowed attempts, e.g. "(1/3)".
            bind?.tvPromotion?.text = "晋级测试(${userLevelDetailDataBean?.currentPromotionNum}/${userLevelDetailDataBean?.limitPromotionNum})"
        }

    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }

    override fun getDialogDimen(): Float {
        return 0.5F
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }
}
