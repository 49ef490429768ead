/*
 * Immutable Parcelable answer record holding text content, per-option files and a score, all of
 * which may be null.
 */
package com.xh.basicliteracy.barrier.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnswerFilesBean(
        val answerContent: String?,
        val optionContentFileList: MutableList<OptionContentFileListBean>?,
        val score: Int?
) : Parcelable
