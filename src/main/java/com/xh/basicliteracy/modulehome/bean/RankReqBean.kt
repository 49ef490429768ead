package com.xh.basicliteracy.modulehome.bean

/**
 * userId: 用户id
 * gradeId: 年级
 * rankType: 排行榜类型
 * period: 榜单周期
 **/
data class RankReqBean(
    val gradeId: Int,
    val period: Int,
    val rankType: Int,
    val userId: String?
)
