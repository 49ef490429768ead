/*
 * Logs msg at error level under tag; JvmStatic lets Java call it as a static method.
 */
package com.daltezo.text.utils

import android.util.Log

object PTCLogUtils {
    @JvmStatic
    fun eTag(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
