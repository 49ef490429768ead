/*
 * Holds one lecture record as an immutable data class, so equality and copy cover every field, and
 * each field is nullable.
 */
package com.xh.basicliteracy.base.recover

/**
 * No property has a default, so callers must pass all seventeen arguments, using null where a
 * value is absent.
 */
data class LectureDTO(
     val auditStatus: Int?,
     val createTime: Long?,
     val createUserId: Int?,
     val defaultType: Int?,
     val fineStatus: Int?,
     val lectureId: String?,
     val lectureLength: Int?,
     val lectureName: String?,
     val lectureUrl: String?,
     val parentQuestionId: String?,
     val publicType: Int?,
     val questionId: String?,
     val schoolId: Int?,
     val schoolName: String?,
     val source: Int?,
     val totalPlayTimes: Int?,
     val userName: String?
)
