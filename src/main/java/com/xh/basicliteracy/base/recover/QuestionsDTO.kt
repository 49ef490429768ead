/*
 * Holds one question's data in an immutable class where every field, and each entry of the
 * answer-file list, may be null, so callers must null-check before use.
 */
package com.xh.basicliteracy.base.recover

/**
 * As a data class, equality, hashing, toString and copy all use the 19 constructor properties, so
 * two instances with identical values compare equal.
 */
data class QuestionsDTO(
    val answerFiles: List<AnswerFilesDTO?>?,
    val description: String?,
    val difficulty: Int?,
    val explainContent: String?,
    val explainContentType: Int?,
    val listeningLength: Int?,
    val listeningName: String?,
    val listeningUrl: String?,
    val newQuestionId: String?,
    val oldQuestionId: Int?,
    val otherField: OtherFieldDTO?,
    val parentQuestionId: String?,
    val questionId: String?,
    val questionIndex: Int?,
    val questionSystemType: Int?,
    val questionUserType: Int?,
    val sonQuestionIds: String?,
    val stemContent: String?,
    val stemContentType: Int?
)
