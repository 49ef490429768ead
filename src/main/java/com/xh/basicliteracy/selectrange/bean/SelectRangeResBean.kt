/*
 * Wraps a book's catalog data with a timestamp, and links a flat catalog list into a tree,
 * returning its root catalogs.
 */
package com.xh.basicliteracy.selectrange.bean

import com.xh.common.base.BaseResBean

data class SelectRangeResBean(
    val data: SelectRangeData,
    val timestamp: Long
) : BaseResBean()

val TYPE_UNIT = 1; //单元

/**
 * 转化bean,构建树
 */
fun transformBean(list: MutableList<Catalog>): MutableList<Catalog> {
    var caList = mutableListOf<Catalog>()
    val sourceList = mutableListOf<Catalog>()
    for (cl in list) {
        if ("0" == cl.parentCatalogId) {
            caList.add(cl)
        }
        sourceList.add(cl)
    }
    // Appends each catalog to the childs of its parent, e.g. A(id 1, parent "0") and B(parent 1)
    // give A childs [B], and only A is returned.
    for (cl in sourceList) {
        for (li in list) {
            if (cl.parentCatalogId == li.catalogId) {
                if (li.childs == null) {
                    li.childs = mutableListOf()
                }
                li.childs!!.add(cl)
            }
        }
    }
    return caList
}
