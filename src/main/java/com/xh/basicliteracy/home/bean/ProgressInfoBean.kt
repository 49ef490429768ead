/*
 * Current task progress: the task fields of DataBean without force, the entry list or the
 * completion flag.
 */
package com.xh.basicliteracy.home.bean

data class ProgressInfoBean(
    val doing: Boolean,
    val taskId: Long,
    var subTaskIds: List<Int>?,
    var taskIds: List<Int>?
)
