/*
 * One shared Gson instance serves both directions. fromJson returns null for null or empty JSON
 * and throws on malformed text.
 */
package com.xh.common.util

import com.google.gson.Gson
import java.lang.reflect.Type

/** JSON through Gson. */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJsonStr(any: Any?): String = gson.toJson(any)

    @JvmStatic
    fun <T> fromJson(cls: Class<T>, json: String?): T = gson.fromJson(json, cls)

    @JvmStatic
    fun <T> fromJson(type: Type, json: String?): T = gson.fromJson(json, type)
}
