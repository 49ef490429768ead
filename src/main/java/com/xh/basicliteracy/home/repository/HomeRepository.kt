/*
 * Passes home-screen requests straight to HomeRequest and adds no logic of its own. Each method
 * hands over a success callback and an error callback taking an Int and a String, so results come
 * back through those lambdas rather than as return values.
 */
package com.xh.basicliteracy.home.repository

import com.xh.basicliteracy.home.bean.DataBean
import com.xh.basicliteracy.home.net.HomeRequest
import com.xh.basicliteracy.modulehome.bean.RecentPromotionDataBean

class HomeRepository {

    fun homeList(callback: (DataBean) -> Unit, error: (Int, String) -> Unit) {
        // Forwards to homeList2, not to a method named homeList.
        HomeRequest.homeList2(callback,error)
    }

    /**
     * 获取当前人员最近开始推广阅读的书籍
     */
    fun getRecentPromotions( callback: (ArrayList<RecentPromotionDataBean>) -> Unit,error: (Int, String) -> Unit){
        HomeRequest.getRecentPromotions(
            callback = callback,
            error = error
        )
    }

    /**
     * type:多个之间用逗号拼接
     */
    fun deleteUserPermission(
        type: String,
        userIds: String,
        callback: () -> Unit,
        error: (Int, String) -> Unit
    ) {
        HomeRequest.deleteUserPermission(type, userIds, callback, error)
    }

    /**
     * 专注力不足人员标签修改接口
     * userRole:角色。0正常人员，1专注力不足，2阅读理解困难人员。列表以‘，’分割（没有角色了传入0）
     * permissions：权限，多个之间用逗号拼接
     */
    fun updateUserTag(
        userRole: String?,
        permissions: List<String>?,
        etUserIds: String,
        callback: () -> Unit,
        error: (Int, String) -> Unit
    ) {
        // Both nullable arguments reach HomeRequest as given, with no default filled in and no
        // joining of the permissions list here.
        HomeRequest.updateUserTag(userRole, permissions, etUserIds, callback, error)
    }
}
