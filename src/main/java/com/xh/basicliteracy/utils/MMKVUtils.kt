/*
 * Thin wrappers over MMKV.defaultMMKV(), so MMKV must be initialised before any call.
 */
package com.xh.basicliteracy.utils

import com.tencent.mmkv.MMKV

/**
 * Strings kept in the default MMKV store.
 */
object MMKVUtils {
    /** Last range chosen for poetry: "range-grade-term" indexes. */
    const val POEM_RANGE_GRADE_TERM = "poem_range_grade_term"

    /** Last range chosen for dictation, in the same form. */
    const val DICTATION_RANGE_GRADE_TERM = "dictation_range_grade_term"

    fun getString(key: String, default: String): String {
        // Gives default when the key was never stored.
        return MMKV.defaultMMKV().decodeString(key, default)
    }

    fun putString(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }
}
