package com.xh.basicliteracy.ssound.bean

/**
 * SSound结果bean
 */
data class SSoundResultBean(
    val rank: Int,
    val audioUrl: String
)
