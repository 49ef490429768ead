/*
 * Formats durations, pads numbers to two digits, converts dp to pixels and writes integers as
 * Chinese numerals.
 */
package com.xh.basicliteracy.utils

import android.util.DisplayMetrics
import com.xh.common.util.ContextMessage

object Utils {

    /**
     * 格式化时的单位
     */
    fun formatTime(time: Int): String {
        // For example, 125 seconds gives "02:05". Minutes are not wrapped into hours, so 3700
        // gives "61:40".
        val min = time / 60
        val sec = time % 60
        return fillZero(min) + ":" + fillZero(sec)
    }

    fun formatTimeStr(time: Int): String {
        val min = time / 60
        val sec = time % 60
        return fillZero(min) + "分" + fillZero(sec) + "秒"
    }

    fun formatTimeSFM(times: Long): String {
        var strTime = ""
        val hour = times / 3600 // 单位小时
        val last: Long = times % 3600
        val minute = last / 60 // 单位分钟
        val second = last % 60
        // Zero hours and zero minutes are left out while seconds always appear: 3725 gives 1小时2分5秒
        // and 3605 gives 1小时5秒.
        if (hour > 0) {
            strTime = "${hour}小时"
        }
        if (minute > 0) {
            strTime += "${minute}分"
        }
        strTime += "${second}秒"
        return strTime
    }

    fun fillZero(time: Int): String {
        return if (time < 10) {
            "0$time"
        } else {
            time.toString()
        }
    }

    fun getPixelsFromDp(value: Int): Int {
        val metrics = DisplayMetrics()
        ContextMessage.getTopActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // Scales by densityDpi over the 160 dpi baseline, so 10 dp at 320 dpi gives 20 pixels,
        // with integer division truncating.
        return value * metrics.densityDpi / 160
    }

    fun getChineseIndex(v: Int): String {
        val cnArr = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        val unitArr = arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")
        var value = v
        var i = 0
        var result = ""
        // Builds digit-plus-unit pairs from the lowest digit up. For example, 105 becomes 一百零十五,
        // and the first replacement below turns it into 一百零五. An input of zero or less skips the
        // loop and returns an empty string.
        while (value > 0) {
            result = cnArr[value % 10] + unitArr[i] + result
            i++
            value /= 10
        }
        result = result.replace("[零][千百十]".toRegex(), "零")
        result = result.replace("[零]+[万]".toRegex(), "万")
        result = result.replace("[零]+[亿]".toRegex(), "亿")
        result = result.replace("[亿][万]".toRegex(), "亿零")
        result = result.replace("[零]+".toRegex(), "零")
        // A trailing 零 is removed, so 10 goes from 一十零 to 一十.
        result = result.replace("[零]$".toRegex(), "")
        return result
    }
}
