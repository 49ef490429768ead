/*
 * Catalog node of a unit tree; @Parcelize generates its Parcelable code, and itemType always
 * returns TYPE_UNIT for multi-item adapters.
 */
package com.xh.basicliteracy.selectrange.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.parcelize.Parcelize

@Parcelize
data class Catalog(
    val catalogId: String,
    val catalogIndex: Int,
    val catalogName: String,
    val parentCatalogId: String,
    var childs: MutableList<Catalog>?,
    var isSelect: Boolean = false,
    var successNum: Int = 0
) : Parcelable, MultiItemEntity {

    //单元
    override val itemType: Int
        get() {
            return TYPE_UNIT
        }
}
