/*
 * Fetches the current user's difficulty directory with an HTTP GET and passes its list to a
 * callback, showing a progress dialog while the request runs. The URL embeds UserInfoBean.mUserId
 * as read at call time. The callback runs only for a non-null response with code 200; every other
 * outcome is just logged.
 */
package com.xh.basicliteracy.modulehome.net

import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.modulehome.IDifficultList
import com.xh.basicliteracy.modulehome.bean.DifficultBean
import com.xh.basicliteracy.modulehome.bean.DifficultData
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest

class DifficultRequest : IDifficultList {

    override fun difficultList(callback: (List<DifficultData>) -> Unit) {
        val url = String.format("/api/v2/prose/user/%s/directory", UserInfoBean.mUserId)
        HLog.d(
            ModuleHomeRequest.TAG,
            "难度列表请求url: $url"
        )
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, object : BaseRequestCallBack<DifficultBean>() {
            override fun successCallBack(data: DifficultBean?) {
                if (data == null || data.code != 200){
                    // A null body or a non-200 code goes to failedCallBack, which reports -1 and
                    // an empty message when the body is null.
                    failedCallBack(data?.code ?: -1, data?.msg ?: "")
                } else {
                    HLog.d(
                        ModuleHomeRequest.TAG,
                        "难度列表成功" + data.msg
                    )
                    callback.invoke(data.data.lists)
                }
                // This runs after both branches, so the dialog is hidden on success and on
                // business errors alike.
                CommonDialogHelper.getInstance().hideProgress()
            }

            override fun failedCallBack(code: Int, msg: String) {
                HLog.d(
                    ModuleHomeRequest.TAG,
                    "难度列表失败" + code + " ," + msg
                )
                CommonDialogHelper.getInstance().hideProgress()
            }

        })
    }

}
