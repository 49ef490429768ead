package com.xh.basicliteracy.ssound.bean

/**
 * "params" of RealTimeCallBackBean: the start request echoed back by the engine.
 */
data class Params(
    val request: Request
)
