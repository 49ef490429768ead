/*
 * Response envelope whose payload is a single Boolean in data, alongside the code, messages and
 * success flag.
 */
package com.xh.basicliteracy.model

data class ResBoolean(
    /**
     * 返回码
     */
    var code: Int,

    var data: Boolean,

    /**
     * 返回信息
     */
    var desc: String,

    /**
     * 返回详情
     */
    var msg: String,

    var success: Boolean
)
