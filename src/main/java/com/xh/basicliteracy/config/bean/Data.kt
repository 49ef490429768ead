/*
 * Holds the user profile fields carried inside a UserInfo response.
 */
package com.xh.basicliteracy.config.bean

data class Data(
    val grade: Int,
    val userName: String?,          //用户名称
    val avator: String?,             //用户头像
    val authorityTag: String?,      //权限标签 会员标签
    val permission: List<String>?
)
