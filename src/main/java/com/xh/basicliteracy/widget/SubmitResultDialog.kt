/*
 * Shows a small answer-result prompt. The "isSuccess" argument picks a right or wrong icon and
 * message. When the bundle or the key is missing, the value is false and the wrong-answer version
 * is shown. initView looks up the icon and text views from mRootView. setContentInfo uses safe
 * calls, so it leaves views that are still null untouched. The size comes from dimension
 * resources, and the base class's head view and network callback are not used.
 */
package com.xh.basicliteracy.widget

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.xh.basic_literacy_business.R
import com.xh.common.base.BaseDialogFragment
import com.xh.common.util.Utils

/**
 * 答题提交结果提示框
 */
class SubmitResultDialog : BaseDialogFragment() {
    var ivIcon: ImageView? = null
    var tvContent: TextView? = null

    override fun getRootViewLayout(): Int {
        return R.layout.layout_submit_result_dialog
    }

    override fun initView() {
        // The !! throws if mRootView is still null when initView runs.
        ivIcon = mRootView!!.findViewById(R.id.iv_icon)
        tvContent = mRootView!!.findViewById(R.id.tv_content)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isRight = arguments?.getBoolean("isSuccess")?: false
        setContentInfo(isRight)
    }

    /**
     * Width and height come from the dp_264 and dp_72 dimension resources.
     */
    override fun getDialogWidth(): Int {
        return Utils.getDimension(R.dimen.dp_264)
    }

    override fun getDialogHeight(): Int {
        return Utils.getDimension(R.dimen.dp_72)
    }

    private fun setContentInfo(isRight: Boolean) {
        if(isRight){
            ivIcon?.setImageResource(R.drawable.ic_answer_right)
            tvContent?.text = "恭喜你！回答正确"
        }else{
            ivIcon?.setImageResource(R.drawable.ic_answer_wrong)
            tvContent?.text = "很遗憾！回答错误"
        }
    }

    /**
     * Returning false tells the base class to leave out its head view.
     */
    override fun isNeedHeadView(): Boolean {
        return false
    }

    /**
     * Network changes have no effect on this dialog.
     */
    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }
}
