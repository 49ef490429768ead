/*
 * A singleton that reads the active network from the system ConnectivityManager, using the context
 * from Utils. noNetWorkCheck wraps isConnected and shows a short toast when there is no network.
 */
package com.xh.common.util

import android.content.Context
import android.net.ConnectivityManager

/** Network state through ConnectivityManager. */
class NetWorkCheckHelper private constructor() {

    fun isConnected(): Boolean {
        val manager = Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** True when there is no network, after telling the user so. */
    fun noNetWorkCheck(): Boolean {
        if (isConnected()) return false
        ToastUtils.showShort("网络异常，请检查网络")
        return true
    }

    companion object {
        private val INSTANCE = NetWorkCheckHelper()

        @JvmStatic
        fun getInstance(): NetWorkCheckHelper = INSTANCE
    }
}
