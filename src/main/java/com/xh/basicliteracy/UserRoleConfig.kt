/*
 * Holds the current user's role tag and permission list in process-wide mutable state, and answers
 * role and permission checks from them.
 */
package com.xh.basicliteracy

class UserRoleConfig {
    companion object {
        const val PERMISSION_VIDEO = "video"
        const val PERMISSION_USER_SET = "dev"
        //普通用户
        const val TAG_USER_NORMAL = "user"
        // 体验账号
        const val TAG_USER_AUDITOR = "auditor"
        // 管理员
        const val TAG_USER_ADMIN = "admin"
        // 用户角色的权限
        private var userRoleTag:String?  = TAG_USER_NORMAL
        /**
         * Starts empty; a null list set later makes havePermission return false.
         */
        private var permission:List<String>? = emptyList()

        fun getUserRoleTag():String?{
            return userRoleTag
        }
        fun setUserRoleTag(role:String?) { userRoleTag = role }

        fun getPermission():List<String>? { return permission }

        fun setPermission(permissions: List<String>?) { permission = permissions }

        fun isAuditor():Boolean = getUserRole() == UserRole.ROLE_AUDITOR
        fun isAdmin():Boolean = getUserRole() == UserRole.ROLE_ADMIN
        fun isNormal():Boolean = getUserRole() == UserRole.ROLE_NORMAL

        fun havePermission(type:String) = getPermission()?.contains(type) ?: false

        /**
         * A null or unknown tag counts as a normal user, so isNormal is true and isAuditor and
         * isAdmin are false; for example, a tag of "guest" gives ROLE_NORMAL.
         */
        private fun getUserRole():UserRole{
            return when(userRoleTag){
                TAG_USER_NORMAL -> UserRole.ROLE_NORMAL
                TAG_USER_AUDITOR -> UserRole.ROLE_AUDITOR
                TAG_USER_ADMIN -> UserRole.ROLE_ADMIN
                else -> {UserRole.ROLE_NORMAL}
            }
        }
    }
}
