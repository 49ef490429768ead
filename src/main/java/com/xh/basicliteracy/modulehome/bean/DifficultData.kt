/*
 * Labeled entry with several label ids and a mutable isSelect flag.
 */
package com.xh.basicliteracy.modulehome.bean

data class DifficultData(
    val index: Int,
    val label: String,
    val labelDesc: String,
    val labelId: List<Int>,
    var isSelect: Boolean = false
)
