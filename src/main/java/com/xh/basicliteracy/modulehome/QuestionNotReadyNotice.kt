/*
 * A stateless function object that works on the shared CommonDialogHelper instance, so a spinner
 * shown through that helper is replaced by this notice; the message and the button text carry
 * inline font colour tags.
 */
package com.xh.basicliteracy.modulehome

import com.xh.common.dialog.CommonDialogHelper

/**
 * The String argument is ignored. The progress dialog is hidden first, then a fixed single-button
 * notice is shown.
 */
internal object QuestionNotReadyNotice : (String) -> Unit {
  override fun invoke(it: String) {
    CommonDialogHelper.getInstance().hideProgress()
    CommonDialogHelper.getInstance().setMsgContent("<font color='#33000000'>题目资源还在准备中，换一篇试试吧</font>")
      .setFirstButtonText("<font color='#EC742E'>确定</font> ")
      .setCallBackListener(null)
      .setSingleLine(false)
      .showSingleDialog(false)
  }
}
