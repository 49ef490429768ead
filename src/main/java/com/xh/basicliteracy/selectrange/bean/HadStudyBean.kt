/*
 * Response wrapper holding a list of studied articles and a timestamp.
 */
package com.xh.basicliteracy.selectrange.bean

import com.xh.common.base.BaseResBean

data class HadStudyBean(
    val data: List<HadStudyData>,
    val timestamp: Long
) : BaseResBean()
