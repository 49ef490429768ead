/*
 * Immutable request parameters for fetching a play list; every field may be null.
 */
package com.xh.basicliteracy.barrier.bean

data class GetCDPlayListReqBean(
        val label: String?,
        val  questionIds: List<String>?,
        val userId: Int?,
        val bookId: String?,
        val questionId: String?
)
