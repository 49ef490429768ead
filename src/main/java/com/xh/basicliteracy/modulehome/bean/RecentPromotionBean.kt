/*
 * Response whose data is a non-null list of recent promotion groups.
 */
package com.xh.basicliteracy.modulehome.bean

import com.xh.common.base.BaseResBean

import java.util.ArrayList

data class RecentPromotionBean(
    val data: ArrayList<RecentPromotionDataBean>
) : BaseResBean()
