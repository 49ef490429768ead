/*
 * Response body that pairs the nullable user Data with a timestamp and extends BaseResBean.
 */
package com.xh.basicliteracy.config.bean

import com.xh.common.base.BaseResBean

data class UserInfo(
    val data: Data?,
    val timestamp: Long
) : BaseResBean()
