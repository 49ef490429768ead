/*
 * Wraps three user-scoped HTTP calls used to report errors. Each call puts the current user id
 * into a path template and sends it through the shared business request helper. The callback
 * result is then turned into plain Kotlin lambdas. queryMyTodayReport shows a progress dialog and,
 * when today's quota still allows it, calls its lambda without hiding the dialog.
 * queryAllErrorInfo hides a dialog it never shows, so the two are meant to run in that order.
 * Every failure is logged and shown as a toast through failRequestResult.
 */
package com.xh.basicliteracy.reporterror

import android.util.Log
import com.xh.basicliteracy.barrier.bean.BaseResultBean
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.util.HttpCallBackHandleHelper
import com.xh.common.util.ToastUtils
import com.xh.networkclient.HttpRequest
import java.util.Locale

/**
 * 上报错误 请求接口manager
 */
object ReportErrorReqManager {
    /**
     * Log tag shared by every request and failure message in this object.
     */
    private const val TAG = "ReportErrorReqManager"

    /**
     * 获取用户每日报错信息 url
     */
    private const val GET_QUERY_MY_TODAY_REPORT_INFO = "/api/v1/resource/user/%s/own_error"

    /**
     * 查询所有错误原因 url
     */
    private const val GET_QUERY_ALL_ERROR_INFO = "/api/v1/resource/user/%s/all_error"

    /**
     * 上报错误信息 url
     */
    private const val POST_REPORT_ERROR_MSG = "/api/v1/resource/user/%s/error_manage"

    /**
     * 获取用户每日报错信息
     */
    fun queryMyTodayReport(successInvoke: () -> Unit) {
        // The !! on mUserId throws before any dialog or request if no user id is set; the same
        // holds for the other two URL builders.
        val url = String.format(
            Locale.getDefault(),
            GET_QUERY_MY_TODAY_REPORT_INFO,
            UserInfoBean.mUserId!!
        )
        Log.d(TAG, "获取用户每日报错信息 请求url=$url")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<BaseResultBean<TodayReportResBean>>() {
                override fun successCallBack(resultBean: BaseResultBean<TodayReportResBean>?) {
                    Log.d(TAG, "获取用户每日报错信息 successCallBack: resBean=$resultBean")
                    if (resultBean != null &&
                        resultBean.code == 200
                    ) {
                        // A missing data object or a missing field becomes 0; a limit of 0
                        // therefore always blocks reporting.
                        val todayDailyReportLimitCount = resultBean.data?.dailyLimitCount ?: 0
                        val todayLeftReportErrorCount = resultBean.data?.dailyErrorCount ?: 0
                        // Reporting is allowed only while the day's error count is below the
                        // limit. For example, limit 5 and count 4 allows one more report, while
                        // count 5 shows the toast.
                        if (todayDailyReportLimitCount > 0 &&
                            todayLeftReportErrorCount < todayDailyReportLimitCount
                        ) {
                            // The progress dialog is deliberately not hidden here and is carried
                            // into the next request.
                            successInvoke()
                        } else {
                            CommonDialogHelper.getInstance().hideProgress()
                            ToastUtils.showShort("今日不可再上报了...")
                        }
                    } else {
                        CommonDialogHelper.getInstance().hideProgress()
                        failRequestResult("获取用户每日报错信息", resultBean?.code, resultBean?.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    // Passes the callback's httpMsg to the common error handler before showing
                    // this object's own failure toast.
                    HttpCallBackHandleHelper.getInstance()
                        .doHandleError(code, msg, httpMsg, null)
                    failRequestResult("获取用户每日报错信息", code, msg)
                }
            }
        )
    }

    /**
     * 查询所有错误原因
     */
    fun queryAllErrorInfo(successInvoke: (list: List<ErrorInfoResBean>?) -> Unit, failureInvoke: () -> Unit) {
        val url = String.format(
            Locale.getDefault(),
            GET_QUERY_ALL_ERROR_INFO,
            UserInfoBean.mUserId!!
        )
        // The filters are appended as a raw query string to the formatted path.
        val getUrl = url+"?status=1&type=8" //查询条件
        Log.d(TAG, "查询所有错误原因 请求url=$getUrl")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            getUrl,
            null,
            object : BaseRequestCallBack<BaseResultBean<List<ErrorInfoResBean>?>>() {
                override fun successCallBack(resultBean: BaseResultBean<List<ErrorInfoResBean>?>?) {
                    // This hides the dialog left open by queryMyTodayReport, even though this
                    // method shows none itself.
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "查询所有错误原因 successCallBack: resBean=$resultBean")
                    if (resultBean != null && resultBean.code == 200) {
                        // The list is passed as received, so it can be null or empty when the code
                        // is 200.
                        successInvoke(resultBean.data)
                    } else {
                        failRequestResult("查询所有错误原因", resultBean?.code, resultBean?.msg)
                        // failureInvoke runs after the toast, for both a non-200 result and a
                        // transport failure.
                        failureInvoke()
                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HttpCallBackHandleHelper.getInstance()
                        .doHandleError(code, msg, httpMsg, null)
                    failRequestResult("查询所有错误原因", code, msg)
                    failureInvoke()
                }
            }
        )
    }

    /**
     * 上报问题
     */
    fun postReportErrorMsg(reportErrorReqBean: ReportErrorReqBean, successInvoke: () -> Unit) {
        val url = String.format(
            Locale.getDefault(),
            POST_REPORT_ERROR_MSG,
            UserInfoBean.mUserId!!
        )
        Log.d(TAG, "上报错误信息 请求url=$url")
        // Shown here and hidden in both callbacks, whatever the outcome.
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            url,
            reportErrorReqBean,
            object : BaseRequestCallBack<BaseResultBean<Any>>() {
                override fun successCallBack(resultBean: BaseResultBean<Any>?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "上报错误信息 successCallBack: resBean=$resultBean")
                    if (resultBean != null && resultBean.code == 200) {
                        successInvoke()
                    } else {
                        // There is no failure lambda, so the caller only ever hears about success.
                        failRequestResult("上报错误信息", resultBean?.code, resultBean?.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HttpCallBackHandleHelper.getInstance()
                        .doHandleError(code, msg, httpMsg, null)
                    failRequestResult("上报错误信息", code, msg)
                }
            }
        )
    }

    /**
     * s names the request in the toast text; a null code or msg appears as the text "null".
     */
    private fun failRequestResult(s: String?, code: Int?, msg: String?) {
        Log.d(TAG, "failRequestResult: s=$s code=$code msg=$msg")
        ToastUtils.showShort("$s 请求失败 code=$code msg=$msg")
    }
}
