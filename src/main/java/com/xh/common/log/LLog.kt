/*
 * Logcat debug only, never the operation file; a null message logs as "null".
 */
package com.xh.common.log

/** Debug log to logcat. */
object LLog {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        android.util.Log.d(tag, msg ?: "null")
    }
}
