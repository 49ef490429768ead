// Stand-in for the maker's core library (xhcore): error log lines to logcat.
package com.xh.xhcore.common.http.strategy

object LogUtils {
    @JvmStatic
    fun e(msg: String?) {
        android.util.Log.e("LogUtils", msg ?: "null")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        android.util.Log.e(tag, msg ?: "null")
    }
}
