/*
 * Holds one text selection's range in the original content, its current drag range, clicked index,
 * pinyin flag and four SelectSpan styles, and lets it pass through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order. Each SelectSpan writes and reads itself through its own writeToParcel and
 * CREATOR.
 */
package com.xh.basicliteracy.guwentong2.guess.bean

import android.os.Parcel
import android.os.Parcelable
import com.xh.basicliteracy.guwentong2.guess.utils.SelectSpan

/**
 * SelectionInfoBean
 *
 * 选择信息
 */
data class SelectionInfoBean(
    var startIndex: Int,// 在原始内容中的起始位置索引
    var endIndex: Int, // 在原始内容中的结束位置索引
    var selectionContent: String,// 选中的内容
    var selectStartIndex: Int = startIndex, // 当前选中的起始索引位置
    var selectEndIndex: Int = startIndex,// 当前选中的结束索引位置
    var dragSelectStyle: SelectSpan,//拖拽选中时的样式
    var selectIndex: Int = 0, // 被点击选中时的索引位置
    var clickSelectStyle: SelectSpan,//点击选中时的样式
    var clickNormalStyle: SelectSpan,// 点击时的普通样式
    var clickNormalCompStyle: SelectSpan,
    var isContainPinyin: Boolean = false // 是否包含拼音的选中
) : Parcelable {
    /**
     * The write order here must match the read order in createFromParcel exactly, or every later
     * value shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(startIndex)
            writeInt(endIndex)
            writeString(selectionContent)
            writeInt(selectStartIndex)
            writeInt(selectEndIndex)
            dragSelectStyle.writeToParcel(out, flags)
            writeInt(selectIndex)
            clickSelectStyle.writeToParcel(out, flags)
            clickNormalStyle.writeToParcel(out, flags)
            clickNormalCompStyle.writeToParcel(out, flags)
            // The flag is stored as an int, 1 for true and 0 for false.
            writeInt(if (isContainPinyin) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SelectionInfoBean> {

        override fun createFromParcel(parcel: Parcel): SelectionInfoBean {
            // Arguments are read in constructor order, so they mirror writeToParcel.
            return SelectionInfoBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                SelectSpan.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                SelectSpan.CREATOR.createFromParcel(parcel),
                SelectSpan.CREATOR.createFromParcel(parcel),
                SelectSpan.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SelectionInfoBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectionInfoBean> = Creator()
    }
}
