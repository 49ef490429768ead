/*
 * Carries a list of ShowTaskBean with a success flag and timestamp, on top of BaseResBean.
 */
package com.xh.basicliteracy.modulehome.bean

import com.xh.common.base.BaseResBean

data class GetTaskResBean(
    val data: List<ShowTaskBean>,
    val success: Boolean,
    val timestamp: Long
) : BaseResBean()
