/*
 * A singleton whose doHandleError logs the code, message and httpMsg through HLog. It shows the
 * message as a short toast, or a status text when the message is empty, then runs the optional
 * follow-up.
 */
package com.xh.common.util

import com.xh.common.log.HLog

/** Common handling of a failed request: logged with the request and shown as a toast. */
class HttpCallBackHandleHelper private constructor() {

    /** then runs after the handling, when given. */
    fun doHandleError(code: Int, msg: String?, httpMsg: String?, then: Runnable?) {
        HLog.e("HttpCallBackHandleHelper", "$httpMsg failed: $code $msg")
        ToastUtils.showShort(if (msg.isNullOrEmpty()) "请求失败($code)" else msg)
        then?.run()
    }

    companion object {
        private val INSTANCE = HttpCallBackHandleHelper()

        @JvmStatic
        fun getInstance(): HttpCallBackHandleHelper = INSTANCE
    }
}
