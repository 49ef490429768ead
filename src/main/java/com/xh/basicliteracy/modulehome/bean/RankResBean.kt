/*
 * Response carrying an optional RankBean payload, which is null when absent.
 */
package com.xh.basicliteracy.modulehome.bean

import com.xh.common.base.BaseResBean

data class RankResBean(
    val data: RankBean? = null
) : BaseResBean() {}
