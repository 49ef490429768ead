/*
 * Response wrapping a non-null UserLevelDetailDataBean payload.
 */
package com.xh.basicliteracy.modulehome.bean

import com.xh.common.base.BaseResBean

data class UserLevelDetailBean(
    val data: UserLevelDetailDataBean
) : BaseResBean()
