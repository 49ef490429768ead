/*
 * Runs after an answer submission. When the response is a ResSubmit, it records promotionId and
 * levelUp on both the activity's result and its own intent. It then packs the fragment's score,
 * answer list, type and pass flag into a Bundle and moves to the result screen. For non-promotion
 * flows with order 2, a dialog is shown first, and either button opens the explanation screen with
 * the same bundle.
 */
package com.xh.basicliteracy.barrier

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.model.ResSubmit
import com.xh.common.dialog.CommonDialogHelper

internal class ShowResultCallback(
    private val activity: FlowControlActivity,
    private val result: Boolean,
    private val fragment: BarrierAnswerFragment
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val isSubmitSuccess = o is ResSubmit
        if (isSubmitSuccess) {
            activity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "promotionId",
                    if (result) o.data.promotionId else -2
                )
            )
            activity.intent.putExtra(
                "promotionId",
                if (result) o.data.promotionId else -2
            )
            activity.intent.putExtra("levelUp", o.data.levelUp)
        }
        activity.setCurStep("成绩")
        val bundle = Bundle()
        bundle.putInt("rightNum", fragment.rightNum)
        bundle.putParcelableArrayList(
            "barrierResults",
            fragment.barrierAnswerList as ArrayList<out Parcelable>
        )
        bundle.putInt("type", fragment.curType)
        bundle.putBoolean("result", result)
        // labelId and studyId are absent from the bundle when the response was not a ResSubmit.
        if (isSubmitSuccess) {
            bundle.putInt("labelId", o.data.labelId)
            bundle.putInt("studyId", o.data.studyId)
        }
        // Promotion mode is checked first, so it goes straight to results even when order is 2.
        if (activity.isPromotion) {
            fragment.navigate(R.id.result_fragment, bundle)
        } else if (activity.order == 2) {
            //第二关的结果是讲解
            CommonDialogHelper.getInstance()
                .setMsgContent("恭喜完成闯关！来听听老师讲解吧。")
                .setContentSize(22)
                .setFirstButtonText("<font color=#EC742E>确定</font>")
                .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                    override fun firstButtonClick() {
                        fragment.navigate(
                            R.id.gwt2_explain,
                            bundle
                        )
                    }

                    override fun secButtonClick() {
                        fragment.navigate(
                            R.id.gwt2_explain,
                            bundle
                        )
                    }
                })
                .showSingleDialog480(false)
        } else {
            fragment.navigate(R.id.result_fragment, bundle)
        }
    }
}
