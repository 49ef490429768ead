/*
 * Every public call goes through show, which drops null or empty text and builds the toast on the
 * main thread with the application context, so callers on any thread need no Context.
 */
package com.xh.common.util

import android.view.Gravity
import android.widget.Toast

/** Toasts from any thread. */
object ToastUtils {
    @JvmStatic
    fun showShort(msg: String?) = show(msg, Toast.LENGTH_SHORT, false)

    @JvmStatic
    fun showLong(msg: String?) = show(msg, Toast.LENGTH_LONG, false)

    @JvmStatic
    fun showBottomShort(msg: String?) = show(msg, Toast.LENGTH_SHORT, true)

    internal fun show(msg: String?, duration: Int, bottom: Boolean, center: Boolean = false) {
        if (msg.isNullOrEmpty()) return
        ViewHandler.runOnMain {
            val toast = Toast.makeText(Utils.getContext(), msg, duration)
            // Bottom toasts sit 100 px up from the bottom edge; if center were also set, its later
            // setGravity call would win.
            if (bottom) toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 100)
            if (center) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
