/*
 * Formats dates for display, with a new SimpleDateFormat for each call because that class is not
 * thread-safe.
 */
package com.xh.basicliteracy.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** Date and time to the minute, e.g. 2024-03-05 14:08. */
    fun getDate2MStr2(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)
    }
}
