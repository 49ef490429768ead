/*
 * Home response payload: task state, nullable reassignable id lists, and the Data entries for the
 * list.
 */
package com.xh.basicliteracy.home.bean

data class DataBean(
    val doing: Boolean,
    val force: Boolean,
    val taskId: Long,
    var subTaskIds: List<Int>?,
    var taskIds: List<Int>?,
    val homeListRes: List<Data>,
    val allTaskComplete: Boolean
)
