/*
 * Book id and name with its catalog list and a showTag flag.
 */
package com.xh.basicliteracy.selectrange.bean

data class SelectRangeData(
    val bookId: String,
    val bookName: String,
    val catalogs: List<Catalog>,
    val showTag: Boolean
)
