/*
 * Response wrapper carrying a LabelBean, a success flag and a timestamp.
 */
package com.xh.basicliteracy.selectrange.bean

import com.xh.common.base.BaseResBean

data class LabelResBean(
    val data: LabelBean,
    val success: Boolean,
    val timestamp: Long
) : BaseResBean()
