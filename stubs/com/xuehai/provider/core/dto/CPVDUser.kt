// Stand-in for the platform's sign-in provider: the signed-in user's record.
package com.xuehai.provider.core.dto

data class CPVDUser(
    val userId: Long,
    val schoolId: Int,
    val schoolName: String,
    val username: String,
    val accessToken: String,
    /** 1 = production. */
    val environment: Int,
    val isDynamicCodeLogin: Boolean,
    /** 1 = student. */
    val userType: Int,
    val isTraining: Boolean
)
