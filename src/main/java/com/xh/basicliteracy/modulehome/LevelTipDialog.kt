/*
 * Shows the user's level card in a dialog and offers a one-time level reset while resets remain.
 * The secondary constructor stores the level type and the detail bean. onCreateView inflates the
 * data-binding layout, and onViewCreated wires both buttons and then fills the card through
 * setLevelInfo. Reset first asks for confirmation through CommonDialogHelper, then calls
 * ModuleHomeRequest.resetLevel with the stored type. On success it hides progress, runs
 * resetCallBack so the host can reload the level, and closes; on failure it only shows the
 * returned message and stays open.
 */
package com.xh.basicliteracy.modulehome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.DialogLevelTipBinding
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.common.base.BaseDialogFragment
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xuehai.provider.core.font.FontProvider
import com.xuehai.provider.core.font.FontType

class LevelTipDialog : BaseDialogFragment {
    /**
     * Set in onCreateView. Every later access goes through a safe call, so when the binding is
     * absent the view updates silently do nothing.
     */
    var bind: DialogLevelTipBinding? = null
    /**
     * Sent to resetLevel. Stays 0 when the no-argument constructor is used.
     */
    private var type = 0
    private var userLevelDetailBean: UserLevelDetailDataBean? = null
    /**
     * Runs only after a successful reset and before the dialog is dismissed; the activity uses it
     * to fetch the level again.
     */
    var resetCallBack: (() -> Unit)? = null

    /**
     * Leaves type at 0 and the bean null. With a null bean, setLevelInfo takes the ranked branch
     * and shows zero values and "LV.0".
     */
    constructor()

    constructor(type: Int, userLevelDetailDataBean: UserLevelDetailDataBean?) : this() {
        userLevelDetailBean = userLevelDetailDataBean
        this.type = type
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with no parent and not attached, so the returned root is left for the fragment
        // to attach.
        bind = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            getRootViewLayout(), null, false
        )
        return bind?.root
    }

    override fun getRootViewLayout(): Int {
        return R.layout.dialog_level_tip
    }

    override fun getDialogDimen(): Float {
        return 0.5f
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun initView() {

    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bind?.let { bind ->
            bind.btnKnow.setOnClickListener {
                dismissAllowingStateLoss()
            }
            bind.tvReset.setOnClickListener {
                CommonDialogHelper.getInstance().setMsgContent("重置等级机会只有一次，积分及记录将被清除。")
                    .setFirstButtonText("取消").setSecButtonText("重置")
                    .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                        override fun secButtonClick() {
                            showProgress(false.toString())
                            ModuleHomeRequest.resetLevel(type, {
                                hideProgress()
                                resetCallBack?.invoke()
                                dismissAllowingStateLoss()
                            }) { _, msg ->
                                hideProgress()
                                ToastUtils.showLong(msg)
                            }
                        }

                        override fun firstButtonClick() {

                        }
                    }).show()
            }
            // Called only inside the binding check, after both listeners are set, so the card is
            // filled only when the layout exists.
            setLevelInfo()
        }
    }

    private fun setLevelInfo() {
        // A missing bean is treated as ranked; only level -1 means "not ranked yet"
        val haveLevel = !(userLevelDetailBean?.level == -1)
        if (haveLevel) {
            bind?.llLevel?.setBackgroundResource(R.drawable.shape_have_level)
            bind?.levelPro?.visibility = View.VISIBLE
            bind?.clLevel?.visibility = View.VISIBLE
            // The reset link is shown only while used resets are below the limit. For example, 0
            // of 1 shows it; at 1 of 1 it keeps whatever visibility the layout gives it. A missing
            // bean counts as 0 of 0, which does not show it.
            if ((userLevelDetailBean?.currentResetNum ?: 0) < (userLevelDetailBean?.limitResetNum ?: 0)) {
                bind?.tvReset?.visibility = View.VISIBLE
            }
            // The maximum is set before anim runs, so a currentRate of 30 with a limitRate of 100
            // animates to 30 out of 100.
            bind?.levelPro?.maxProgress = userLevelDetailBean?.limitRate ?: 0
            bind?.tvCurrentRate?.text =
                (userLevelDetailBean?.currentRate ?: 0).toString()
            bind?.tvLimitRate?.text =
                (userLevelDetailBean?.limitRate ?: 0).toString()
            bind?.levelPro?.anim(userLevelDetailBean?.currentRate ?: 0)
        } else {
            bind?.levelPro?.visibility = View.GONE
            bind?.clLevel?.visibility = View.GONE
            bind?.tvReset?.visibility = View.GONE
            bind?.llLevel?.setBackgroundResource(R.drawable.shape_not_level)
        }

        // Icon and title follow the same haveLevel flag: ranked users get "LV.n" in bold and dark
        // text, unranked users get "未定级" in gray with the default typeface.
        if (haveLevel) {
            bind?.ivLevel?.setImageResource(R.drawable.icon_level_have)
        } else {
            bind?.ivLevel?.setImageResource(R.drawable.icon_level_not)
        }
        if (haveLevel) {
            bind?.tvLevel?.text =
                "LV." + (userLevelDetailBean?.level ?: 0)
            bind?.tvLevel?.setTextColor(Utils.getColor(R.color.color_4A0E08))
            bind?.tvLevel?.typeface = FontProvider.getTypeface(FontType.SANS_BOLD)
        } else {
            bind?.tvLevel?.setTextColor(Utils.getColor(R.color.color_a4a8ab))
            bind?.tvLevel?.typeface = null
            bind?.tvLevel?.text = "未定级"
        }
    }
}
