/*
 * Gson target for the connect block: a command string with a Param nesting the Sdk.
 */
package com.xh.basicliteracy.ssound.bean

/**
 * "connect" of RealTimeCallBackBean: the engine's connect command with its SDK description. The
 * speech stand-in sends none, so Gson leaves it null.
 */
data class Connect(
    val cmd: String,
    val param: Param
) {
    data class Param(
        val sdk: Sdk
    )
}
