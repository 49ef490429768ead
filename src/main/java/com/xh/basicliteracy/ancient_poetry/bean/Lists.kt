/*
 * Holds one question record as an immutable value, bundling its stem and explanation content,
 * listening audio, answer files, scoring, publishing and review status, version links and the ids
 * and times of its creation and last change.
 */
package com.xh.basicliteracy.ancient_poetry.bean

/**
 * Every one of the 45 properties is non-null and has no default, so every value must be supplied
 * to build an instance. Equality, hashing and copy cover all of them, so two records with the same
 * questionId but different versionId are not equal. Child question ids arrive as one String in
 * sonQuestionIds, not as a list.
 */
data class Lists(
    val answerFiles: List<AnswerFile>,
    val checkType: Int,
    val costTime: Int,
    val createTime: Long,
    val createUserId: Int,
    val description: String,
    val difficulty: Int,
    val drawingUrl: String,
    val errorRate: Int,
    val explainContent: String,
    val explainContentType: Int,
    val layoutType: Int,
    val listeningLength: Int,
    val listeningName: String,
    val listeningUrl: String,
    val lockInputType: Int,
    val maxVersionId: Int,
    val modifyTime: Long,
    val modifyUserId: Int,
    val newQuestionId: String,
    val oldQuestionId: Int,
    val originalId: String,
    val parentQuestionId: String,
    val parentVersionId: Int,
    val publishStatus: Int,
    val questionId: String,
    val questionIndex: Int,
    val questionSystemType: Int,
    val questionUserType: Int,
    val role: String,
    val schoolId: Int,
    val score: Int,
    val sonQuestionIds: String,
    val source: Int,
    val sourceBookId: String,
    val sourceCatalogId: String,
    val standardFlag: Boolean,
    val status: Int,
    val stemContent: String,
    val stemContentType: Int,
    val subjectId: Int,
    val totalScores: Int,
    val updateNumber: Int,
    val verifyStatus: Int,
    val versionId: Int
)
