/*
 * User level entry that builds a promotion message from userName and level.
 */
package com.xh.basicliteracy.modulehome.bean

data class UserLevelBean(
    val userId:Long,
    val userName:String,
    val level:Int
){
    fun getShowBrMsg():String{
        return "${userName}成功晋级${level}级"
    }
}
