/*
 * Flattens a study-list detail into a Parcel and rebuilds it. The two id string lists go first,
 * then the optional ViewWordDTO list, with each item written inline by its own writeToParcel and
 * read back through ViewWordDTO.CREATOR. The Parcel carries no field names, so reads must follow
 * the exact order of writes.
 */
package com.xh.basicliteracy.barrier.bean

import android.os.Parcel
import android.os.Parcelable

data class GetCDStudyListResDetailBean(
    var unMasterWordIdList: List<String>?,
    var viewIds: List<String>?,
    var viewWordDTOS: List<ViewWordDTO>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        with(parcel){
            // writeStringList records a null list itself, and createStringArrayList returns null
            // for it, so these two lists need no presence flag.
            writeStringList(unMasterWordIdList)
            writeStringList(viewIds)
            // The 0/1 flag keeps null apart from empty. Two items write 1, 2 and then both bodies,
            // while an empty list writes 1, 0 and reads back as an empty ArrayList.
            if (viewWordDTOS == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(viewWordDTOS!!.size)
                // The !! is needed because a var property cannot be smart-cast after the null
                // check.
                viewWordDTOS!!.forEach {
                    it.writeToParcel(parcel, flags)

                }
            }

        }
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetCDStudyListResDetailBean> {
        override fun createFromParcel(parcel: Parcel): GetCDStudyListResDetailBean {
            return with(parcel){
                GetCDStudyListResDetailBean(
                    createStringArrayList(),
                    createStringArrayList(),
                    if (readInt() == 0) null else {
                        val count = readInt()
                        ArrayList<ViewWordDTO>(count).apply {
                            for (i in 0 until count) {
                                add(ViewWordDTO.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }

                )
            }
        }

        override fun newArray(size: Int): Array<GetCDStudyListResDetailBean?> {
            return arrayOfNulls(size)
        }
    }


}
