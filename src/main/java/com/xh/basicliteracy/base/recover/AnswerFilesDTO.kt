/*
 * Holds one answered question's saved answer data; every field is nullable, so each value needs a
 * check before use.
 */
package com.xh.basicliteracy.base.recover

data class AnswerFilesDTO(
    val answerContent: String?, // 文字题输入框内容
    val answerContentType: Int?, // 答案格式类型
    val index: Int?, // 已答题列表显示题号
    val inputType: Int?, // 输入类型
    val mkeyboardType: Int?, // 键盘类型
    val optionContentFileList: List<OptionContentFileListDTO?>?,
    val optionNum: Int?, // 实际作答的选项个数(选择题)
    val questionId: String?,
    val score: Int? // 该题的成绩
)
