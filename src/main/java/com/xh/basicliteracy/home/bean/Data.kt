/*
 * One home-list entry from DataBean.homeListRes. showLevel depends only on the user role and tag,
 * and haveLevel only on level, so neither implies the other.
 */
package com.xh.basicliteracy.home.bean

import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.config.ModuleType

data class Data(
    val name: String,
    val onlineCount: Int,
    val tag: Int,
    val time: Int,
    val reaminCompelete: Int, // 剩余完成量
    val unit: Int,
    val level: Int  =-1   // 级别，-1 表示没有级别
) {
    fun showLevel(): Boolean {
        // 审核人员不显示，其它情况只有 tag 为 4 时才显示
        return  !UserRoleConfig.isAuditor()&& tag==ModuleType.ANCIENT_ARTICLE2
    }
    fun haveLevel(): Boolean {
        return level!=-1
    }
}
