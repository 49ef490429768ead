/*
 * Carries a range choice (indices, book id, catalogs, chapter ids, an article, a study flag, a
 * title and a count) across Android components through a hand-written Parcelable. writeToParcel
 * and createFromParcel must touch fields in exactly the same order. The nullable catalog list,
 * article and hadStudy are each preceded by a 0/1 presence int.
 */
package com.xh.basicliteracy.selectrange.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SelectRangeResult(
    //范围索引
    var rangeIndex: Int = 0,
    //选择年级索引
    var gradeIndex: Int = 0,
    //选择学期索引
    var termIndex: Int = 0,
    //选择版本id
    var bookId: String? = null,
    //选择的目录ids
    var catalogIds: ArrayList<Catalog>? = arrayListOf(),
    //选择的章ids
    var parentCatalogIds: MutableList<String>? = mutableListOf(),
    //文章数据
    var article: HadStudyData? = null,
    //是否已经学习
    var hadStudy: Boolean? = false,
    //标题
    var title: String? = null,
    //条目数量
    var count: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rangeIndex)
        parcel.writeInt(gradeIndex)
        parcel.writeInt(termIndex)
        parcel.writeString(bookId)
        // A 0 marker stands for null. A 1 is followed by the size and then each Catalog's own
        // parcel data, which createFromParcel reads back with the Catalog creator.
        if (catalogIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(catalogIds!!.size)
            catalogIds!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // A null list is written too, and createStringArrayList on the read side returns null for
        // it.
        parcel.writeStringList(parentCatalogIds)
        if (article == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            article?.writeToParcel(parcel, flags)
        }
        // When present, hadStudy takes two ints: the flag, then 1 for true or 0 for false, so
        // false writes 1, 0.
        if (hadStudy == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(if (hadStudy!!) 1 else 0)
        }
        parcel.writeString(title)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectRangeResult> {
        /**
         * Any field added or reordered in writeToParcel must be mirrored here, or every later read
         * shifts.
         */
        override fun createFromParcel(parcel: Parcel): SelectRangeResult {
            var rangeIndex = parcel.readInt()
            var gradeIndex = parcel.readInt()
            var termIndex = parcel.readInt()
            var bookId = parcel.readString()
            var catalogIds: ArrayList<Catalog>? = null
            if (parcel.readInt() == 0){
                catalogIds = null
            }else{
                var size = parcel.readInt()
                catalogIds = ArrayList(size)
                for (i in 0 until size){
                    catalogIds.add(parcelableCreator<Catalog>().createFromParcel(parcel))
                }
            }
            var parentCatalogIds = parcel.createStringArrayList()
            var article:HadStudyData? = null
            if (parcel.readInt() == 0){
                article = null
            }else{
                article = parcelableCreator<HadStudyData>().createFromParcel(parcel)
            }
            var hadStudy:Boolean? = null
            if (parcel.readInt() == 0){
                hadStudy = null
            }else{
                hadStudy = parcel.readInt() != 0
            }
            // Kotlin evaluates arguments left to right, so title is read before count, matching
            // the write order.
            return SelectRangeResult(
                rangeIndex,
                gradeIndex,
                termIndex,
                bookId,
                catalogIds,
                parentCatalogIds,
                article,
                hadStudy,parcel.readString(),parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SelectRangeResult?> {
            return arrayOfNulls(size)
        }
    }
}
