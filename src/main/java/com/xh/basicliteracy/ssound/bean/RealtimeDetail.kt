/*
 * Immutable record of one character's score, start, end, duration and dp_type.
 */
package com.xh.basicliteracy.ssound.bean

data class RealtimeDetail(
    val char: String,
    val dp_type: Int,
    val dur: Int,
    val end: Int,
    val score: Int,
    val start: Int
)
