package com.xh.common.util

import android.os.SystemClock

/** Guards against double taps. */
class QuickClickCheckHelper private constructor() {
    private var lastClick = 0L

    /** True (drop the click) within 500 ms of the last click let through. */
    fun interceptQuickClickEvent(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500) return true
        lastClick = now
        return false
    }

    companion object {
        private val INSTANCE = QuickClickCheckHelper()

        @JvmStatic
        fun getInstance(): QuickClickCheckHelper = INSTANCE
    }
}
