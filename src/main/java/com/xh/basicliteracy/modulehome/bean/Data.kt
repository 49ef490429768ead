/*
 * Holds the list of DifficultData entries that DifficultBean carries.
 */
package com.xh.basicliteracy.modulehome.bean

data class Data(
    val lists: List<DifficultData>
)
