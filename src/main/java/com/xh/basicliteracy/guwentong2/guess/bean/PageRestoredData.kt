/*
 * Holds the guess page's state so it can be restored. It is written to a Parcel by hand, and its
 * Creator reads the fields back in exactly the same order. Each nullable field is preceded by an
 * int marker: 0 means null, and 1 means the data follows.
 */
package com.xh.basicliteracy.guwentong2.guess.bean

import android.os.Parcel
import android.os.Parcelable
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel
import kotlinx.parcelize.parcelableCreator

data class PageRestoredData(
    var selectionInfoBean: SelectionInfoBean? = null,
    var state: Int = 0,
    var readPersonNum: Int = 0,
    var mySayContent: String = "",
    var contentId: Int = 0,
    var commentId: Int = 0,
    var sayBeanList: MutableList<TakeGuessViewModel.SayBean>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (selectionInfoBean == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // After marker 1, the bean writes its own fields straight into the same parcel.
            selectionInfoBean?.writeToParcel(dest, flags)
        }
        dest.writeInt(state)
        dest.writeInt(readPersonNum)
        dest.writeString(mySayContent)
        dest.writeInt(contentId)
        dest.writeInt(commentId)
        if (sayBeanList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the items so the reader knows how many SayBeans to read.
            dest.writeInt(sayBeanList!!.size) //  写入列表长度
            sayBeanList?.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    class Creator() : Parcelable.Creator<PageRestoredData> {
        override fun createFromParcel(source: Parcel): PageRestoredData {
            return PageRestoredData(
                if (source.readInt() == 0) null else
                    SelectionInfoBean.CREATOR.createFromParcel(source),
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                if (source.readInt() == 0) null else {
                    // For example, marker 1 and then size 3 give a list of three SayBeans read by
                    // the parcelize-generated creator.
                    val size = source.readInt()
                    ArrayList<TakeGuessViewModel.SayBean>(size).also {
                        repeat(size) { _ ->
                            it.add(parcelableCreator<TakeGuessViewModel.SayBean>().createFromParcel(source))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PageRestoredData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageRestoredData> = Creator()
    }
}
