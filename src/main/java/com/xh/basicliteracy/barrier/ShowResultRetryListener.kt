/*
 * Dialog listener whose second button reruns fragment.showResult() and whose first button does
 * nothing.
 */
package com.xh.basicliteracy.barrier

import com.xh.common.dialog.CommonDialogHelper

internal class ShowResultRetryListener(private val fragment: BarrierAnswerFragment) :
    CommonDialogHelper.IDialogButtonOnClickListener {
    override fun firstButtonClick() {
    }

    override fun secButtonClick() {
        fragment.showResult()
    }
}
