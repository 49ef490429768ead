package com.xh.basicliteracy.ssound.bean

/**
 * 实时回调数据bean
 */
data class RealTimeCallBackBean(
    val applicationId: String,
    val audioUrl: String,
    val cloud_platform: CloudPlatform,
    val connect: Connect,
    val dtLastResponse: String,
    val eof: Int,
    val params: Params,
    val recordId: String,
    val refText: String,
    val request_id: String,
    val result: Result
)
