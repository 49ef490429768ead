/*
 * Single-id entry whose labelIds defaults to null, isSelect to false and canChoose to true.
 */
package com.xh.basicliteracy.modulehome.bean

data class DifficultData2(
    val label: String,
    val labelDesc: String,
    val labelId: Int,
    val labelIds: List<Int>? = null,
    var isSelect: Boolean = false,
    var canChoose: Boolean = true //是否可点击
)
