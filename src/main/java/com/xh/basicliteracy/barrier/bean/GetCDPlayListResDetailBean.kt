/*
 * Parcelable response detail that pairs a replaceable question list with a fixed recoverId; both
 * may be null.
 */
package com.xh.basicliteracy.barrier.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetCDPlayListResDetailBean(
        var lists: MutableList<QueryQuestionRes>?,
        val recoverId: String?
) : Parcelable
