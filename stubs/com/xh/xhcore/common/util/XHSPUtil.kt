// Stand-in for the maker's core library (xhcore): key-value settings over SharedPreferences.
package com.xh.xhcore.common.util

import android.content.Context
import com.xh.common.base.BusinessApp

object XHSPUtil {
    private val prefs get() = BusinessApp.mContext.getSharedPreferences("xh_sp", Context.MODE_PRIVATE)

    /** Stores an Int, Long, Float, Boolean or String (anything else as its text). */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** The stored value of the default's type, or the default. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        val p = prefs
        if (!p.contains(key)) return default
        return when (default) {
            is Int -> p.getInt(key, default)
            is Long -> p.getLong(key, default)
            is Float -> p.getFloat(key, default)
            is Boolean -> p.getBoolean(key, default)
            else -> p.getString(key, default as String?)
        } as T
    }
}
