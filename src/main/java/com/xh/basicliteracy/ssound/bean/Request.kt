/*
 * Immutable request settings: core type, reference text, rank, feedback and request_id.
 */
package com.xh.basicliteracy.ssound.bean

data class Request(
    val attachAudioUrl: Int,
    val coreType: String,
    val feedback: Int,
    val rank: Int,
    val refText: String,
    val request_id: String
)
