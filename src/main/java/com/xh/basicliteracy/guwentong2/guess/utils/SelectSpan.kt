/*
 * Holds a paint style, a text color and a background color as a data class that can be sent
 * through a Parcel; either color defaults to 0.
 */
package com.xh.basicliteracy.guwentong2.guess.utils

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

data class SelectSpan(
    val style: Paint.Style,
    val textColor: Int = 0,
    var background: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(style.name)
        out.writeInt(textColor)
        out.writeInt(background)
    }

    companion object CREATOR : Parcelable.Creator<SelectSpan> {
        /**
         * Reads the style name first, then textColor, then background, matching the order
         * writeToParcel uses.
         */
        override fun createFromParcel(parcel: Parcel): SelectSpan {
            return SelectSpan(
                Paint.Style.valueOf(parcel.readString()),
                parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SelectSpan?> {
            return arrayOfNulls(size)
        }
    }
}
