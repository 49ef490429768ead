/*
 * Forwards to ToastUtils.show with short length, false as the third argument, and center set.
 */
package com.xh.common.util

import android.widget.Toast

/** A short toast in the middle of the screen. */
object CustomToastUtil {
    @JvmStatic
    fun showToast(msg: String?) = ToastUtils.show(msg, Toast.LENGTH_SHORT, false, center = true)
}
