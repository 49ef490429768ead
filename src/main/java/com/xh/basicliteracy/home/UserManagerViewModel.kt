/*
 * Forwards user role and permission changes to HomeRepository and reports each outcome as a long
 * toast, either the fixed success text or the message from the error callback; it holds no
 * observable state.
 */
package com.xh.basicliteracy.home

import androidx.lifecycle.ViewModel
import com.xh.basicliteracy.home.repository.HomeRepository
import com.xh.common.util.ToastUtils

class UserManagerViewModel : ViewModel() {
    var homeRepository = HomeRepository()
    fun updateUserTag(userRole: String?, permissions: List<String>?, etUserIds: String) {
        homeRepository.updateUserTag(userRole, permissions, etUserIds, {
            ToastUtils.showLong("操作成功")
        }, { code, msg ->
            ToastUtils.showLong(msg)
        })
    }

    fun deleteUserPermission(permissionVideo: String, etUserIds: String) {
        homeRepository.deleteUserPermission(permissionVideo, etUserIds, {
            ToastUtils.showLong("操作成功")
        }, { code, msg ->
            ToastUtils.showLong(msg)
        })

    }
}
