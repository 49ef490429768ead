/*
 * Same shape as DifficultBean, but the payload is a DifficultDataBean2.
 */
package com.xh.basicliteracy.modulehome.bean

import com.xh.common.base.BaseResBean

data class DifficultBean2(
    val data: DifficultDataBean2,
    val success: Boolean,
    val timestamp: Long
) : BaseResBean()
