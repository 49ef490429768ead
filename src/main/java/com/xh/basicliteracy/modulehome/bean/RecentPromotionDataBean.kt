/*
 * One module's promotions and a mutable brMsg list, both null by default.
 */
package com.xh.basicliteracy.modulehome.bean

import java.util.ArrayList

data class RecentPromotionDataBean(
    val module: Int=0,
    val promotions: List<UserLevelBean>? = null,
    var brMsg: ArrayList<String>? = null
)
