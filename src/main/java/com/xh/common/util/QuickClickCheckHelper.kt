/*
 * The singleton keeps one timestamp for the whole app, so an accepted click anywhere blocks any
 * other click inside the window.
 */
package com.xh.common.util

import android.os.SystemClock

/** Guards against double taps. */
class QuickClickCheckHelper private constructor() {
    private var lastClick = 0L

    /** True (drop the click) within 500 ms after the last click let through (a clock set back lets it through). */
    fun interceptQuickClickEvent(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Zero means no click has been let through yet. For example, after a click at 1000 ms, one
        // at 1300 is dropped and leaves lastClick at 1000, so one at 1500 passes.
        if (lastClick != 0L && now - lastClick in 0 until 500) return true
        lastClick = now
        return false
    }

    companion object {
        private val INSTANCE = QuickClickCheckHelper()

        @JvmStatic
        fun getInstance(): QuickClickCheckHelper = INSTANCE
    }
}
