/*
 * A static entry to AppManager's finishAllActivity, the same call ExitApp.exitApp makes.
 */
package com.xh.common.util

import com.xh.common.base.AppManager

/** Activity helpers. */
object ActivityUtils {
    @JvmStatic
    fun finishAllActivities() = AppManager.getAppManager().finishAllActivity()
}
