/*
 * Carries a Data payload plus a success flag and timestamp, on top of BaseResBean.
 */
package com.xh.basicliteracy.modulehome.bean

import com.xh.common.base.BaseResBean

data class DifficultBean(
    val data: Data,
    val success: Boolean,
    val timestamp: Long
) : BaseResBean()
