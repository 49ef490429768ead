/*
 * Sends the two GET requests for ancient-poem study questions and hands results to optional
 * LiveData and callbacks. Each call shows the shared progress dialog first, and each response path
 * hides it again. A response counts as a success only when it is non-null with code 200. Otherwise
 * the success handler calls its own failedCallBack, so both kinds of failure end in one path. Only
 * the first request reports failures to its callers.
 */
package com.xh.basicliteracy.ancient_poetry.net

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.selectrange.net.SelectRangeRequest
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest

/**
 * 请求古诗相关API
 */
object StudyPoemRequest {

    /**
     * 获取开始学习问题题目
     *
     * @param success 成功的的liveData
     * @param fail 失败的的liveData
     * @param successBack 成功回调
     * @param failMsg 失败回调
     * @param articleId	文章id
     */
    fun getAncientPoemQuestion(
        success: MutableLiveData<QuestionBean.DataBean>? = null,
        fail: MutableLiveData<String>? = null,
        bookId: String, //古诗所属课本
        catalogId: String, //课（单元）
        articleId: String, //古诗id
        successBack: ((QuestionBean.DataBean) -> Unit)? = null,
        failMsg: ((String) -> Unit)? = null
    ) {
        val url = "/api/v1/ancient/ancientLearning"

        // articleId is sent only when catalogId is blank. For example, catalogId "12" with
        // articleId "7" sends an empty articleId, while an empty catalogId sends "7". userId and
        // taskId are read from shared global state at call time.
        val params = mapOf(
            "userId" to UserInfoBean.mUserId,
            "catalogId" to catalogId,
            "articleId" to if (catalogId.isNotBlank()) "" else articleId, //传了 catalogId 时 articleId 传空
            "bookId" to bookId, //课本id
            "taskId" to CommonModel.taskId
        )

        HLog.d(SelectRangeRequest.TAG, "获取古诗通题目请求url: $url")

        // Each branch of the callback below calls hideProgress, so these show and hide calls must
        // stay paired.
        CommonDialogHelper.getInstance().showProgress()
        // The callback's code, msg and data fields of QuestionBean are the only parts of the
        // response read below.
        HttpBusinessBaseReq.baseHttpMapRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            params,
            true,
            object : BaseRequestCallBack<QuestionBean>() {
                override fun successCallBack(baseResBean: QuestionBean?) {
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(SelectRangeRequest.TAG, "获取古诗通题目成功$baseResBean")
                        // Both outputs default to null, so callers may pass either one or both,
                        // and each one given is filled.
                        success?.value = baseResBean.data
                        successBack?.invoke(baseResBean.data)
                    } else {
                        // For a null body the message is empty and the code becomes -1. fail and
                        // failMsg get this raw message here, then failedCallBack sends them a
                        // second value, so observers see two values for one failed response.
                        val errMsg = baseResBean?.msg ?: ""
                        fail?.value = errMsg
                        failMsg?.invoke(errMsg)
                        failedCallBack(baseResBean?.code ?: -1, errMsg)
                    }
                    // On the failure branch failedCallBack has already hidden the dialog, so
                    // hideProgress runs twice there.
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(SelectRangeRequest.TAG, "获取古诗通题目失败$code ,$msg")
                    var errMsg = msg
                    // An empty message, for example from a null body, is replaced with a default
                    // failure text before it reaches fail and failMsg.
                    if (TextUtils.isEmpty(msg)) {
                        errMsg = "获取古诗通题目失败"
                    }
                    fail?.value = errMsg
                    failMsg?.invoke(errMsg)
                    CommonDialogHelper.getInstance().hideProgress()
                }
            }
        )
    }

    /**
     * 再来一篇古诗题目
     */
    fun getAncientPoemQuestionAnother(
        bookId: String, //课本id
        catalogId: String, //课（单元）
        parentCatalogId: String, //单元（课）
        success: MutableLiveData<QuestionBean.DataBean>
    ) {
        // The user id goes into the path, not the query; for example, user "u1" gives
        // /api/v1/ancient/users/u1/another.
        val url = String.format("/api/v1/ancient/users/%s/another", UserInfoBean.mUserId)

        // Unlike the first request, no userId or taskId is sent, and the three ids are passed on
        // unchanged.
        val params = mapOf(
            "bookId" to bookId,
            "catalogId" to catalogId,
            "parentCatalogId" to parentCatalogId
        )

        HLog.d(SelectRangeRequest.TAG, "获取再来一篇古诗通题目请求url: $url")

        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpMapRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            params,
            true,
            object : BaseRequestCallBack<QuestionBean>() {
                override fun successCallBack(baseResBean: QuestionBean?) {
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(SelectRangeRequest.TAG, "获取再来一篇古诗通题目成功$baseResBean")
                        success.value = baseResBean.data
                    } else {
                        val errMsg = baseResBean?.msg ?: ""
                        failedCallBack(baseResBean?.code ?: -1, errMsg)
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                // Here a failure only writes a log line and hides the progress dialog; no caller
                // receives a value.
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(SelectRangeRequest.TAG, "获取再来一篇古诗通题目失败$code ,$msg")
                    CommonDialogHelper.getInstance().hideProgress()
                }
            }
        )
    }
}
