/*
 * Each call logs to logcat, printing a null message as "null". It then hands the same text and a
 * level letter to OperationFileHelper, which drops it until init has given a path.
 */
package com.xh.common.log

/**
 * App log: to logcat and, once OperationFileHelper has a path, to the operation log file.
 */
object HLog {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        android.util.Log.d(tag, msg ?: "null")
        OperationFileHelper.getInstance().write("D", tag, msg)
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        android.util.Log.i(tag, msg ?: "null")
        OperationFileHelper.getInstance().write("I", tag, msg)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        android.util.Log.e(tag, msg ?: "null")
        OperationFileHelper.getInstance().write("E", tag, msg)
    }
}
