/*
 * Groups the grade, scope and semester label lists of one response.
 */
package com.xh.basicliteracy.selectrange.bean

data class LabelBean(
    val grade: List<Grade>,
    val scope: List<Scope>,
    val semester: List<Semester>
)
