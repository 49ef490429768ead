/*
 * Carries one error-reason record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order: id, code, name, type, level, index, status.
 * Each nullable Int is written as a 0/1 flag, followed by the value only when the flag is 1. The
 * Parcel constructor reads in exactly that order, so changing the order on either side shifts
 * every later field.
 */
package com.xh.basicliteracy.reporterror

import android.os.Parcel
import android.os.Parcelable

/**
 * 错误数据
 */
data class ErrorInfoResBean(
    var id: String? = null,
    var wrongReasonTypeCode: Int? = null,
    var wrongReasonTypeName: String? = null,
    var type: Int? = null,
    var wrongReasonTypeLevel: Int? = null,
    var index: Int? = null,
    var status: Int? = null
) : Parcelable {
    // 可空整数先读一个标记位：0 表示 null，否则紧跟实际值
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The property is copied to a local so the null check smart-casts it to Int. For example,
        // 5 writes 1 then 5, while null writes only 0, and the reader then skips the second read.
        val wrongReasonTypeCode = wrongReasonTypeCode
        if (wrongReasonTypeCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(wrongReasonTypeCode)
        }
        parcel.writeString(wrongReasonTypeName)
        val type = type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        val wrongReasonTypeLevel = wrongReasonTypeLevel
        if (wrongReasonTypeLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(wrongReasonTypeLevel)
        }
        val index = index
        if (index == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(index)
        }
        val status = status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
    }

    companion object CREATOR : Parcelable.Creator<ErrorInfoResBean> {
        override fun createFromParcel(parcel: Parcel): ErrorInfoResBean {
            return ErrorInfoResBean(parcel)
        }

        override fun newArray(size: Int): Array<ErrorInfoResBean?> {
            // Returns an array of nulls for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
