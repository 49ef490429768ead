/*
 * Uses Resources.getSystem(), so dp2px needs no context and follows the device density.
 */
package com.daltezo.text.utils

import android.content.res.Resources

object SizeUtils {
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** Drops the fraction and raises an odd result to the next even number: 201.6 gives 202. */
    fun oddIntToUpperEven(value: Float): Float {
        val i = value.toInt()
        // Negatives also rise: -3.5 truncates to -3, and the remainder -1 lifts it to -2.
        return (if (i % 2 != 0) i + 1 else i).toFloat()
    }
}
