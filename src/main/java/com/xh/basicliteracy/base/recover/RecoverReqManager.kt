/*
 * Wraps the server calls that save, fetch, report and delete a learner's resumable challenge
 * progress. Each method builds a relative URL from a path constant plus a query parameter and
 * passes it to HttpBusinessBaseReq.baseHttpBusinessRequest with an anonymous BaseRequestCallBack
 * that handles the outcome. Only the fetch method returns results to its caller, through two
 * lambdas, and only it shows a progress dialog. The (type, bookId) overload of saveReport builds a
 * request bean from CommonModel.gwtData, CommonModel.qId and UserInfoBean.mUserId, then hands it
 * to the bean overload, which POSTs it.
 */
package com.xh.basicliteracy.base.recover

import android.text.TextUtils
import android.util.Log
import com.xh.basicliteracy.barrier.bean.BaseResultBean
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.common.util.HttpCallBackHandleHelper
import com.xh.networkclient.HttpRequest

object RecoverReqManager {
    private const val PUT_REPORT_ANSWER_DATA = "/api/v1/literacy/user/report"
    private const val GET_PLAY_REPORT_ANSWER_DATA = "/api/v1/literacy/user/getRecover"
    private const val GET_CANCEL_RECOVER_ANSWER_DATA = "/api/v1/literacy/user/deleteRecover"
    private const val SAVE_RECOVER_ANSWER_DATA = "/api/v1/literacy/user/save"
    internal const val TAG = "RecoverReqManager"

    /**
     * Intent extra key that StartFlowControlActivityHelper sets to true when it launches a resumed
     * challenge.
     */
    const val IS_RECOVER_MODE = "is_recover_mode"

    /**
     * 闯关上报数据
     * @param detail 学习记录详情
     */
    fun startReportAnswerData(recoverId: String?, detail: String) {
        // A null or empty recoverId sends no request and only writes a log line.
        if (TextUtils.isEmpty(recoverId)){
            Log.d(TAG, "闯关上报数据 recoverId=$recoverId")
            return
        }
        // recoverId goes in the query string, while detail is sent as the PUT body.
        val reportUrl = "$PUT_REPORT_ANSWER_DATA?recoverId=$recoverId"
        Log.d(TAG, "闯关上报数据 请求url=$reportUrl detail=$detail")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.PUT, reportUrl, detail,
            object : BaseRequestCallBack<BaseResultBean<Any?>?>() {
                // The result is only logged, so callers get no feedback either way.
                override fun successCallBack(resBean: BaseResultBean<Any?>?) {
                    Log.d(TAG, "闯关上报数据 successCallBack: resBean=$resBean")
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    Log.d(TAG, "闯关上报数据 failedCallBack: code=$code msg=$msg")
                }
            })
    }

    /**
     * 获取闯关上报数据
     */
    fun getReportAnswerData(successInvoke: (GetRecoverDataResDetailBean) -> Unit, failedInvoke: (code: Int?, msg: String?)->Unit){
        // Without a user id the method returns before showing the dialog, and neither lambda is
        // ever invoked.
        if (TextUtils.isEmpty(UserInfoBean.mUserId)){
            return
        }
        val reportUrl = "$GET_PLAY_REPORT_ANSWER_DATA?userId=${UserInfoBean.mUserId}"
        Log.d(TAG, "获取闯关上报数据 请求url=$reportUrl")
        // Both callbacks hide this dialog, so any new exit path added after this point must hide
        // it too.
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET, reportUrl, null,
            object : BaseRequestCallBack<BaseResultBean<GetRecoverDataResDetailBean?>?>() {
                override fun successCallBack(resBean: BaseResultBean<GetRecoverDataResDetailBean?>?) {
                    Log.d(TAG, "获取闯关上报数据 successCallBack: resBean=$resBean")
                    CommonDialogHelper.getInstance().hideProgress()
                    // Success needs both code 200 and non-null data. A reply with code 200 but
                    // null data goes to failedInvoke(200, msg).
                    if (resBean?.code == 200 && resBean.data != null){
                        successInvoke(resBean.data!!)
                    }else{
                        failedInvoke(resBean?.code, resBean?.msg)
                    }
                }

                // Transport failures reach the caller through the same failedInvoke signature as
                // server-side errors.
                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    failedInvoke(code, msg)
                    HLog.d(TAG, "获取闯关上报数据 failedCallBack: code=$code msg=$msg")
                }
            })
    }

    /**
     * 删除闯关上报数据
     */
    fun deleteReportAnswerData(recoverId: String){
        // Deletion is sent as a GET, with recoverId in the query string.
        val reportUrl = "$GET_CANCEL_RECOVER_ANSWER_DATA?recoverId=$recoverId"
        Log.d(TAG, "取消闯关上报数据 请求url=$reportUrl")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET, reportUrl, null,
            object : BaseRequestCallBack<BaseResultBean<Any?>?>() {
                override fun successCallBack(resBean: BaseResultBean<Any?>?) {
                    Log.d(TAG, "取消闯关上报数据 successCallBack: resBean=$resBean")
                    if (resBean?.code?.equals(200) == true){

                    }else{

                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    // Failures go to the shared error handler before being logged; nothing is
                    // reported back to the caller.
                    HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, null)
                    Log.d(TAG, "取消闯关上报数据 failedCallBack: code=$code msg=$msg")
                }
            })
    }

    /**
     * 保存上报数据（封装）
     */
    fun saveReport(type: Int, bookId: String){
        // When gwtData is null, nothing is saved.
        CommonModel.gwtData?.let {
            // Takes lectures, questions and recoverId from the current gwtData, plus the given
            // type and bookId, the current CommonModel.qId, and the user id parsed to Int (null
            // when there is no user id).
            val parameters = GetRecoverDataResDetailBean(it.lectures, type, it.questionList, it.recoverId, "", bookId, CommonModel.qId, UserInfoBean.mUserId?.toInt())
            saveReport(parameters)
        }
    }

    /**
     * 保存上报数据
     */
    fun saveReport(params: GetRecoverDataResDetailBean){
        // The bean is sent as the POST body to a fixed path with no query parameters.
        Log.d(TAG, "保存闯关上报数据 请求url=$SAVE_RECOVER_ANSWER_DATA")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST, SAVE_RECOVER_ANSWER_DATA, params,
            object : BaseRequestCallBack<BaseResultBean<Any?>?>() {
                override fun successCallBack(resBean: BaseResultBean<Any?>?) {
                    Log.d(TAG, "保存闯关上报数据 successCallBack: resBean=$resBean")
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, null)
                    Log.d(TAG, "保存闯关上报数据 failedCallBack: code=$code msg=$msg")
                }
            })
    }
}
