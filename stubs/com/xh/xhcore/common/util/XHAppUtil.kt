// Stand-in for the maker's core library (xhcore): facts of the running app.
package com.xh.xhcore.common.util

import com.xh.common.base.BusinessApp

object XHAppUtil {
    @JvmStatic
    fun getPackageName(): String = BusinessApp.mContext.packageName
}
