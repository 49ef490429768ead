package com.xh.basicliteracy.selectrange.bean

import com.xh.common.base.BaseResBean

/**
 * Same wrapper shape as HadStudyBean, with SelectRangeData as data.
 */
data class SelectRangeResBean(
    val data: SelectRangeData,
    val timestamp: Long
) : BaseResBean()
