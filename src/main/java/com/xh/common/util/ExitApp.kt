/*
 * Delegates to AppManager's finishAllActivity; the exit and sign-in receiver calls this.
 */
package com.xh.common.util

import com.xh.common.base.AppManager

/** Leaves the app by finishing every activity (the process stays). */
object ExitApp {
    @JvmStatic
    fun exitApp() = AppManager.getAppManager().finishAllActivity()
}
