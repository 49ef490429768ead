/*
 * One catalog in a task's scope, with a mutable success count starting at zero.
 */
package com.xh.basicliteracy.modulehome.bean

data class TaskScope(
    val catalogId: String,
    val catalogName: String,
    var successNum: Int=0
)
