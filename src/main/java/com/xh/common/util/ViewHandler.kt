/*
 * Runs work on the main thread: at once when the caller is already there, otherwise posted to a
 * Handler on the main looper.
 */
package com.xh.common.util

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object ViewHandler {
    private val handler get() = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMain(runnable: Runnable) {
        // A caller on the main thread sees the work done when this returns; from any other thread
        // the work runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else handler.post(runnable)
    }
}
