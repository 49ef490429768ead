/*
 * Reaches resources and package facts through the application context from BusinessApp.mContext,
 * so callers need no Context of their own; each method fetches that context again on every call.
 */
package com.xh.common.util

import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import com.xh.common.base.BusinessApp

/** Resources and facts of the app. */
object Utils {
    @JvmStatic
    fun getContext(): Context = BusinessApp.mContext

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(getContext(), id)

    /** A dimension in whole pixels. */
    @JvmStatic
    fun getDimension(id: Int): Int = getContext().resources.getDimension(id).toInt()

    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = getContext().getString(id, *args)

    @JvmStatic
    fun getAppVersionCode(): String {
        val context = getContext()
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // From API 28 the long version code is read; older systems only have the int versionCode,
        // which is widened here.
        return (if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()).toString()
    }
}
