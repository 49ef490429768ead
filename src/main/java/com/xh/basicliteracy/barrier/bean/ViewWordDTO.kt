/*
 * Groups questions under one catalog and parcels them: the id and name as strings, then the
 * question list as a 0/1 flag, a count and each QueryQuestionRes body inline.
 * GetCDStudyListResDetailBean writes this object inline as well, so its reads must stop exactly
 * where its writes ended, or the outer list loses alignment.
 */
package com.xh.basicliteracy.barrier.bean

import android.os.Parcel
import android.os.Parcelable

data class ViewWordDTO(
    var catalogId: String?, // 字典id
    var catalogName: String?, // 字典名字
    var lists: List<QueryQuestionRes>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(catalogId)
            writeString(catalogName)

            // Empty differs from null here: an empty list writes 1, 0 and is rebuilt as an empty
            // ArrayList rather than null.
            if (lists == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(lists!!.size)
                lists!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ViewWordDTO> {
        override fun createFromParcel(parcel: Parcel): ViewWordDTO {
            return with(parcel){
                ViewWordDTO(
                    readString(),  // 字典id
                    readString(), // 字典名字
                    if (readInt() == 0) null else {
                        val count = readInt()
                        ArrayList<QueryQuestionRes>(count).apply {
                            for (i in 0 until count) {
                                // Each item is decoded through QueryQuestionRes.CREATOR, which
                                // leaves the Parcel positioned at the next item's first value.
                                add(QueryQuestionRes.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<ViewWordDTO?> {
            return arrayOfNulls(size)
        }
    }


}
