// Stand-in for the platform's sign-in provider: the signed-in user, given by the settings
// literacy.user (id; unset or empty = nobody signed in), literacy.school (default 1) and
// literacy.user.name. The user is a student in the production environment.
package com.xuehai.provider.core.db

import android.content.Context
import com.xuehai.provider.core.dto.CPVDUser

object CPVDUserData {
    @Volatile
    private var cached: CPVDUser? = null

    fun getUser(context: Context?): CPVDUser? {
        cached?.let { return it }
        val id = System.getProperty("literacy.user")
        if (id.isNullOrEmpty()) return null
        val schoolId = System.getProperty("literacy.school")?.toIntOrNull() ?: 1
        return CPVDUser(
            userId = id.toLongOrNull() ?: 0,
            schoolId = schoolId,
            schoolName = "学校$schoolId",
            username = System.getProperty("literacy.user.name")?.takeIf { it.isNotEmpty() } ?: "学生$id",
            accessToken = "token-$id",
            environment = 1,
            isDynamicCodeLogin = false,
            userType = 1,
            isTraining = false
        ).also { cached = it }
    }

    fun saveUser(context: Context?, user: CPVDUser) {
        cached = user
    }

    /** Forgets the cached record, so the next getUser reads the settings again. */
    fun clearCache(field: String) {
        cached = null
    }
}
