/*
 * Holds the logged-in user's ids, token and flags as process-wide mutable fields, filled by
 * initUserInfo from the platform's user store. initUserInfo first records the organization id in
 * shared preferences, then loads and re-saves the user. It returns true only for a user with
 * non-zero user and school ids who is a student (role 1) or in training.
 */
package com.xh.basicliteracy.config

import android.content.Context

import com.xh.common.log.HLog
import com.xh.xhcore.common.util.XHSPUtil
import com.xuehai.provider.core.db.CPVDOrganizationData
import com.xuehai.provider.core.db.CPVDUserData

object UserInfoBean {
    var mUserId: String? = null
    var mSchoolId: String? = null
    var mSchoolName: String? = null
    var mToken: String? = null
    var mEnvironment = 1
    var userName: String? = null
    var avator: String? = "" //用户头像
    var mDynamicCodeLogin: Boolean = false
    var isFingerEnable: Boolean = false //学生是否指纹登陆
    /**
     * initUserInfo never writes avator, isFingerEnable or grade, so they keep these defaults
     * unless set elsewhere.
     */
    var grade: Int = 11

    /**
     * 方法功能：初始化用户信息
     *
     * @param context
     * @return true-初始化用户信息成功 false-初始化用户信息失败
     */
    fun initUserInfo(context: Context?): Boolean {
        val FILENAME = "UserInfoBean"
        if (context != null) {

            val organizationData = CPVDOrganizationData.get(context)
            var organizationId = 0
            if (organizationData != null) {
                organizationId = organizationData.organizationId
            }
            // Stores 0 when no organization data is found.
            XHSPUtil.put("organizationId", organizationId)

            HLog.d(FILENAME, "机构id organizationId： $organizationId")
        }
        val fieldName = "user"
        // From this point context is required; a null context fails at the !! on the user read
        // below.
        CPVDUserData.clearCache(fieldName)

        //清除之前存的缓存
        val bean = CPVDUserData.getUser(context!!)
        if (bean == null) {
            HLog.d("initUserInfo", "user 为空!")

            return false
        }
        HLog.d("initUserInfo", "userId: ${bean.userId} schoolId:${bean.schoolId} role:${bean.userType}")

        // The fetched user is saved back before any check, so it is stored even when this method
        // later returns false.
        CPVDUserData.saveUser(context, bean)
        val userId = bean.userId.toInt()
        val schoolId = bean.schoolId
        val userName = bean.username
        val token = bean.accessToken

        val environment = bean.environment
        val isDynamic = bean.isDynamicCodeLogin

        val role = bean.userType
        if (userId == 0 || schoolId == 0) {
            // 只记录令牌是否存在，不输出令牌本身
            HLog.d("initUserInfo", "userId: $userId schoolId:$schoolId accessToken:${if (token.isNullOrEmpty()) "empty" else "***"}")

            return false
        }
        // These fields are set before the role check, so a teacher account leaves them filled
        // while the method still returns false.
        mUserId = userId.toString()
        mSchoolId = schoolId.toString()
        mSchoolName = bean.schoolName
        mToken = token
        mEnvironment = environment
        this.userName = userName
        this.mDynamicCodeLogin = isDynamic
        if (bean.isTraining || role == 1) {
            HLog.d("initUserInfo", "学生端获取平台用户信息: userId:$userId schoolId:$schoolId role:$role")
        } else {
            HLog.d("initUserInfo", "用户角色role: 老师")

            return false
        }
        return true
    }
}
