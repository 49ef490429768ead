/*
 * Only a companion factory is added, which returns a fresh helper on every call. Its settings and
 * dialog field therefore belong to one caller, while the spinner stays shared.
 */
package com.xh.common.dialog

/**
 * CommonDialogHelper with a new helper for every getInstance call, so its dialog stays while the
 * shared helper shows others.
 */
class CommonNewInstanceDialogHelper : CommonDialogHelper() {

    interface IDialogButtonOnClickListener : CommonDialogHelper.IDialogButtonOnClickListener

    companion object {
        @JvmStatic
        fun getInstance(): CommonNewInstanceDialogHelper = CommonNewInstanceDialogHelper()
    }
}
