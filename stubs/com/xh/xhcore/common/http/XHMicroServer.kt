// Stand-in for the maker's core library (xhcore): service discovery. The backend address is the
// setting literacy.server (a Java system property, e.g. http://127.0.0.1:18080); unset = the
// service list cannot be had.
package com.xh.xhcore.common.http

import android.os.Handler
import android.os.Looper

class XHMicroServer private constructor() {

    /** The backend address without a trailing slash, or null when unset. */
    val serverAddress: String?
        get() = System.getProperty("literacy.server")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** Answers the backend address on the main thread, or fails when none is set. */
    fun getMicroServiceIPList(callBack: XHRequestCallBack.HttpCallBack<String>) {
        val address = serverAddress
        Handler(Looper.getMainLooper()).post {
            if (address != null) callBack.success(address) else callBack.failed(-1, "获取服务地址失败")
        }
    }

    companion object {
        private val INSTANCE = XHMicroServer()

        @JvmStatic
        fun getInstance(): XHMicroServer = INSTANCE
    }
}
