/*
 * Carries the detail returned for recovering study data: lecture, questions and identifiers, all
 * nullable. studyDetail is the only field that can be reassigned.
 */
package com.xh.basicliteracy.base.recover

import com.xh.basicliteracy.model.QuestionBean

data class GetRecoverDataResDetailBean(
    val lecture: QuestionBean.LectureBean?,
    val model: Int?,
    val questions: List<QuestionBean.QuestionListBean>?,
    val recoverId: String?,
    var studyDetail: String?,
    val bookId: String?,
    val questionId: String?,//注意可能为空
    val userId: Int?
)
