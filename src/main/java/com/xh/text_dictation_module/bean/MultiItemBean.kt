/*
 * Holds one multi-type list row: its itemType, a title and WordDetailBean entries.
 */
package com.xh.text_dictation_module.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MultiItemBean(
       override val itemType: Int,
       val titleText :String,
       val contentList: MutableList<WordDetailBean>?
) : MultiItemEntity{

}
