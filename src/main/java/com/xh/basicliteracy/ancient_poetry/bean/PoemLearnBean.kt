/*
 * Response wrapper that pairs PoemLearnData with a timestamp on top of BaseResBean.
 */
package com.xh.basicliteracy.ancient_poetry.bean

import com.xh.common.base.BaseResBean

data class PoemLearnBean(
    val data: PoemLearnData,
    val timestamp: Long
) : BaseResBean()
