/*
 * Fetches the current student's profile with a GET request and copies grade, avatar, name, role
 * tag and permissions into the shared UserInfoBean and UserRoleConfig singletons. The caller only
 * learns a Boolean through the callback: true after the fields are stored, false for a transport
 * failure, a missing body or a non-200 code.
 */
package com.xh.basicliteracy.start.model

import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.config.bean.UserInfo
import com.xh.basicliteracy.start.presenter.StartPagePresenter
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest

class StartModel(var presenter: StartPagePresenter) {

    val TAG = "StartModel"

    fun getUserInfo(callback: (success: Boolean) -> Unit) {

        // The student id is read from UserInfoBean each time this runs, not captured when the
        // model is built.
        val  url = "/api/v1/user/get?stuId=${UserInfoBean.mUserId}"
        HLog.d(TAG, "用户信息url: $url ")

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,
            null, object : BaseRequestCallBack<UserInfo>() {
                override fun successCallBack(baseResBean: UserInfo?) {
                    // The profile fields are written before the callback fires, so the caller
                    // already sees them updated when it gets true.
                    if( baseResBean != null && baseResBean.code == 200 ) {

                        // Missing data or a missing grade stores 0; the other fields may be stored
                        // as null.
                        UserInfoBean.grade = baseResBean.data?.grade ?: 0
                        UserInfoBean.avator = baseResBean.data?.avator
                        UserInfoBean.userName = baseResBean.data?.userName
                        UserRoleConfig.setUserRoleTag(baseResBean.data?.authorityTag)
                        UserRoleConfig.setPermission(baseResBean.data?.permission)

                        HLog.d(TAG, "用户信息成功" + baseResBean + " ")

                        callback.invoke(true)

                    } else {
                        // A null body becomes code -1 with an empty message, so both rejected
                        // cases end in callback false.
                        failedCallBack(baseResBean?.code ?: -1, baseResBean?.msg ?: "")
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "用户信息成功" + code + " ," + msg + " ")

                    callback.invoke(false)
                }

            })
    }

}
