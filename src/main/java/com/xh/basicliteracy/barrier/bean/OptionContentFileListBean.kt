/*
 * Parcels one answer option: the text as a nullable string, then the index behind a 0/1 presence
 * flag so that a null index survives the round trip.
 */
package com.xh.basicliteracy.barrier.bean

import android.os.Parcel
import android.os.Parcelable

data class OptionContentFileListBean(
    val optionContent: String?,
    val optionIndex: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(optionContent)
            // An index of 3 writes 1 and then 3. A null index writes only 0, and the reader then
            // skips the second readInt.
            if (optionIndex == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(optionIndex)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionContentFileListBean> {
        override fun createFromParcel(parcel: Parcel): OptionContentFileListBean {
            return with(parcel) {
                // Arguments evaluate left to right, so readString runs before the flag is read,
                // which matches the write order.
                OptionContentFileListBean(readString(), if (readInt() == 0) null else readInt())
            }
        }

        override fun newArray(size: Int): Array<OptionContentFileListBean?> {
            return arrayOfNulls(size)
        }
    }
}
