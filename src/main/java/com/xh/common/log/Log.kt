/*
 * Debug and verbose logging to logcat only, with a null message printed as "null".
 */
package com.xh.common.log

/** Log to logcat. */
object Log {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        android.util.Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        android.util.Log.v(tag, msg ?: "null")
    }
}
