// Stand-in for the maker's core library (xhcore): dp/sp to pixels on the app's display.
package com.xh.xhcore.common.util

import com.xh.common.base.BusinessApp

object DensityUtil {
    private val metrics get() = BusinessApp.mContext.resources.displayMetrics

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * metrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun getDensityScale(): Float = metrics.density
}
