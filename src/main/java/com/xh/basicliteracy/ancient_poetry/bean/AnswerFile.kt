/*
 * Immutable holder for one answer field of a question; no code here reads or checks its values.
 */
package com.xh.basicliteracy.ancient_poetry.bean

data class AnswerFile(
    val answerContent: String,
    val answerContentType: Int,
    val index: Int,
    val inputType: Int,
    val mkeyboardType: Int,
    val optionContentFileList: List<Any>,
    val optionNum: Int,
    val questionId: String,
    val score: Int
)
