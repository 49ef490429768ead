// Stand-in for the maker's core library (xhcore): screen size in pixels.
package com.xh.xhcore.common.util

import com.xh.common.base.BusinessApp

object XHScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = BusinessApp.mContext.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = BusinessApp.mContext.resources.displayMetrics.heightPixels
}
