/*
 * Wraps the home-screen REST calls: fetching the home list and recent promotions for the current
 * user, and removing or setting user permissions. Each call builds a path or body and sends it
 * through HttpBusinessBaseReq. A reply counts as success only when it is non-null with code 200;
 * anything else is rerouted into failedCallBack, so callers see a single error path. homeList
 * delivers through LiveData and the rest through lambdas. The last three also hide the shared
 * progress dialog once a reply arrives.
 */
package com.xh.basicliteracy.home.net

import androidx.lifecycle.MutableLiveData
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.home.bean.DataBean
import com.xh.basicliteracy.home.bean.HomeResBean
import com.xh.basicliteracy.modulehome.bean.RecentPromotionBean
import com.xh.basicliteracy.modulehome.bean.RecentPromotionDataBean
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest

object HomeRequest {

    /**
     * Used by both home-list calls; the other calls log under ModuleHomeRequest.TAG instead.
     */
    var TAG = javaClass.simpleName

    fun homeList(
        success: MutableLiveData<DataBean>,
        failed: MutableLiveData<String>
    ) {
        // The user id is read when the request is built, so it must already be set before the
        // call.
        val url = "/api/v2/home?stuId=" + UserInfoBean.mUserId
        HLog.d(TAG, "首页列表请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<HomeResBean>() {
                override fun successCallBack(baseResBean: HomeResBean?) {
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(TAG, "首页列表成功" + baseResBean.msg)
                        // Assigning LiveData.value is allowed only on the main thread, so this
                        // relies on the callback being delivered there.
                        success.value = baseResBean.data
                    } else {
                        // A null body becomes code -1 with an empty message; a non-200 body keeps
                        // its own code and msg.
                        failedCallBack(
                            baseResBean?.code ?: -1,
                            baseResBean?.msg ?: ""
                        )
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "首页列表失败" + code + " ," + msg)
                    failed.value = msg
                }
            })
    }

    /**
     * Sends the same request as homeList but hands the result to lambdas instead of LiveData, and
     * the error lambda also receives the code.
     */
    fun homeList2(
        callback: (DataBean) -> Unit,error: (Int, String) -> Unit
    ) {
        val url = "/api/v2/home?stuId=" + UserInfoBean.mUserId
        HLog.d(TAG, "首页列表请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<HomeResBean>() {
                override fun successCallBack(baseResBean: HomeResBean?) {
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(TAG, "首页列表成功" + baseResBean.msg)
                        callback(baseResBean.data)
                    } else {
                        failedCallBack(
                            baseResBean?.code ?: -1,
                            baseResBean?.msg ?: ""
                        )
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "首页列表失败" + code + " ," + msg)
                    error(code, msg)
                }
            })
    }


    //  获取用户最近晋级筛查
    fun getRecentPromotions(callback: (ArrayList<RecentPromotionDataBean>) -> Unit,error: (Int, String) -> Unit) {
        // %s puts the user id into the path, so id 42 gives
        // /api/v1/level/user/42/current_promotion.
        val url = String.format(
            "/api/v1/level/user/%s/current_promotion",
            UserInfoBean.mUserId
        )
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<RecentPromotionBean>() {
                override fun successCallBack(baseResBean: RecentPromotionBean?) {
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(ModuleHomeRequest.TAG, "getRecentPromotions" + baseResBean.msg)
                        callback(baseResBean.data)
                    } else {
                        failedCallBack(
                            baseResBean?.code ?: -1,
                            baseResBean?.msg ?: ""
                        )
                    }
                    // This runs after both branches of successCallBack, so the progress dialog is
                    // hidden once a reply arrives, whether it is accepted or not.
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(ModuleHomeRequest.TAG, "getRecentPromotions" + code + " ," + msg)
                    error(code, msg)
                }
            })
    }

    //解除权限
    fun deleteUserPermission(
         type: String,
         userIds: String,
         callback: () -> Unit,error: (Int, String) -> Unit
    ) {
        // POST body: permission is a one-element list, and userIds is the comma-separated string
        // split into a list, so "3,7" gives ["3","7"]. An empty string gives a list holding one
        // empty string.
        val map = hashMapOf<String, Any>(
            "permission" to listOf(type),
            "userIds" to userIds.split(",")
        )
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            "/api/v1/user/tag",
            map,
            object : BaseRequestCallBack<RecentPromotionBean>() {
                // Only code and msg of the parsed reply are read; the callback receives no data.
                override fun successCallBack(baseResBean: RecentPromotionBean?) {
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(ModuleHomeRequest.TAG, "deleteUserPermission" + baseResBean.msg)
                        callback()
                    } else {
                        failedCallBack(
                            baseResBean?.code ?: -1,
                            baseResBean?.msg ?: ""
                        )
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(ModuleHomeRequest.TAG, "deleteUserPermission" + code + " ," + msg)
                    error(code, msg)
                }
            })
    }

    //添加权限
    fun updateUserTag(
        userRole: String?,
        permissions: List<String>?,
        userIds: String,
        callback: () -> Unit,error: (Int, String) -> Unit
    ) {
        // Keys are added only when given: a null permissions or userRole leaves permission or
        // authority out of the PUT body, while userIds is always sent.
        var map = hashMapOf<String, Any>()
        permissions?.let {
            map.put("permission", it)
        }

        userRole?.let {
            map.put("authority", userRole)
        }
        map["userIds"] = userIds.split(",")
        // This uses the same path as deleteUserPermission, but with PUT instead of POST.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.PUT,
            "/api/v1/user/tag",
            map,
            object : BaseRequestCallBack<RecentPromotionBean>() {
                override fun successCallBack(baseResBean: RecentPromotionBean?) {
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(ModuleHomeRequest.TAG, "updateUserTag" + baseResBean.msg)
                        callback()
                    } else {
                        failedCallBack(
                            baseResBean?.code ?: -1,
                            baseResBean?.msg ?: ""
                        )
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                // Network-level failures arrive here directly, as do non-200 or null replies
                // rerouted from successCallBack.
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(ModuleHomeRequest.TAG, "updateUserTag" + code + " ," + msg)
                    error(code, msg)
                }
            })
    }
}
