/*
 * Holds one question and parcels its fields in constructor-parameter order. The optional
 * answer-file list goes first as a flag, a count and inline items, followed by three strings, the
 * system type behind a flag, the stem text, and the version behind a flag. createFromParcel reads
 * the same sequence, so adding or reordering a field means changing both methods together.
 * Instances are written inline as items of ViewWordDTO's list.
 */
package com.xh.basicliteracy.barrier.bean

import android.os.Parcel
import android.os.Parcelable

data class QueryQuestionRes(
    val answerFiles// 图片路径
    : List<AnswerFilesBean>?,
    val explainContent // 解析文字
            : String?,
    val listeningUrl // 听力mp3地址
            : String?,
    val questionId // 题目id
            : String?,
    val questionSystemType: Int?, // 题目体系
    val stemContent: String?, // 题目描述
    val versionId // 题目版本
            : Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            // A null list writes just 0. Otherwise the code writes 1, then the size, then each
            // AnswerFilesBean body with no per-item header, so the count alone tells the reader
            // how many bodies follow.
            if (answerFiles == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(answerFiles!!.size)
                answerFiles!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
            writeString(explainContent)
            writeString(listeningUrl)
            writeString(questionId)
            // Example of the flag pattern: a type of 2 writes 1 and then 2, while null writes 0.
            // The reader calls readInt a second time only when the flag is non-zero.
            if (questionSystemType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(questionSystemType?:0)
            }
            writeString(stemContent)
            if (versionId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(versionId?:0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QueryQuestionRes> {
        override fun createFromParcel(parcel: Parcel): QueryQuestionRes {
            return with(parcel){
                QueryQuestionRes(
                    // 图片路径
                    if (readInt() == 0) null else {
                        val count = readInt()
                        ArrayList<AnswerFilesBean>(count).apply {
                            for (i in 0 until count) {
                                // parcelableCreator looks up the CREATOR of AnswerFilesBean, and
                                // that creator must consume exactly the values the item's
                                // writeToParcel wrote.
                                add(kotlinx.parcelize.parcelableCreator<AnswerFilesBean>().createFromParcel(parcel))
                            }
                        }
                    },
                    readString(),  // 解析文字
                    readString(),  // 听力mp3地址
                    readString(),  // 题目id
                    if (readInt() == 0) null else readInt(),  // 题目体系
                    readString(),  // 题目描述
                    if (readInt() == 0) null else readInt()  // 题目版本
                )
            }
        }

        override fun newArray(size: Int): Array<QueryQuestionRes?> {
            return arrayOfNulls(size)
        }
    }
}
