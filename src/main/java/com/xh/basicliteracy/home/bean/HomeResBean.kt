/*
 * Home response envelope: status code, messages, timestamp, and the DataBean payload.
 */
package com.xh.basicliteracy.home.bean

data class HomeResBean(
    val code: Int,
    val data: DataBean,
    val desc: String,
    val msg: String,
    val timestamp: Long
)
