/*
 * Reports whether the current user is in production (environment == 1), loading the user through
 * CPVDUserData on first need and caching it; with no user it returns false.
 */
package com.xh.basicliteracy.utils

import com.xuehai.provider.core.db.CPVDUserData
import com.xuehai.provider.core.dto.CPVDUser

//调用方法 user 会自动拿到对应的用户 不用判空
object UserEnvironment {

    var user: CPVDUser? = null

    /**
     * 获取当前环境
     * @return true 生产环境
     */
    fun isProduction(): Boolean {
        if (user == null) {
            user = CPVDUserData.getUser(com.xh.common.util.Utils.getContext())
        }

        return user?.let {
            it.environment == 1
        } ?: false
    }
}
