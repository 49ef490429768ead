/*
 * Bundles per-character realtime details with eof, result type and description text.
 */
package com.xh.basicliteracy.ssound.bean

data class Result(
    val eof: Int,
    val realtime_details: List<RealtimeDetail>,
    val result_desc: String,
    val result_type: Int
)
