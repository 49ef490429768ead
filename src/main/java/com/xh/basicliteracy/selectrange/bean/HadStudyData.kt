/*
 * Parcelable studied-article entry with a mutable isSelect flag that defaults to false.
 */
package com.xh.basicliteracy.selectrange.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HadStudyData(
    val articleId: String,
    val articleTitle: String?,
    var isSelect: Boolean = false
) : Parcelable
