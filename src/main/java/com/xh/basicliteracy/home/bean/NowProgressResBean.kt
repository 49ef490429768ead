/*
 * Progress response envelope: status code, messages and a ProgressInfoBean payload, with no
 * timestamp.
 */
package com.xh.basicliteracy.home.bean

data class NowProgressResBean(
    val code: Int,
    val data: ProgressInfoBean,
    val desc: String,
    val msg: String
)
