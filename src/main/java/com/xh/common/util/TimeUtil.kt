/*
 * Turns a millisecond count into clock text, formatted with Locale.US so the digits stay ASCII
 * whatever the device language.
 */
package com.xh.common.util

import java.util.Locale

/** Time texts. */
object TimeUtil {
    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun getGapTime(millis: Int): String {
        // Integer division drops the rest: 3725999 ms is 3725 s, so h is 1, m is 2 and s is 5,
        // giving "1:02:05"; 59999 ms gives "00:59".
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }
}
