/*
 * Task record whose completion count is capped on read and decides the state value.
 */
package com.xh.basicliteracy.modulehome.bean

data class ShowTaskBean(
    val bookId: String,
    val hasScope: Boolean,
    val studyGoal: Int,
    val taskId: Long,
    val taskScopes: List<TaskScope>,
    val unit: Int,
    val createFrom: Int
) {
    /**
     * Reads are capped at studyGoal: with a goal of 5 and a stored 7, this returns 5.
     */
    var complete: Int = 0
        get() = if (field > studyGoal) studyGoal else field
    // 40 once the study goal is reached, otherwise 30
    var state: Int = 0
        get() = if (complete >= studyGoal) 40 else 30
}
