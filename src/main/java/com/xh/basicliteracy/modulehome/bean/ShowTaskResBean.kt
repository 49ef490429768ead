/*
 * Response carrying one non-null task, a success flag and a timestamp.
 */
package com.xh.basicliteracy.modulehome.bean

import com.xh.common.base.BaseResBean

data class ShowTaskResBean(
    val data: ShowTaskBean,
    val success: Boolean,
    val timestamp: Long
) : BaseResBean()
