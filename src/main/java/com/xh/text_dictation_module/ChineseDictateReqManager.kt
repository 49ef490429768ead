/*
 * Sends the dictation game's three POST requests: the study word list, the play word list and
 * answer submission. Each method builds its URL from a path template and query parameters, shows
 * the shared progress dialog, and hides it again in both the success and failure callbacks. A
 * response counts as successful only when it is non-null and its code is 200. Other outcomes go
 * through failRequestResult, which logs the error and shows a toast. getStudyWordList and
 * saveSingleWordPlayAnswer also report failures to the caller; getPlayWordList has only a success
 * callback.
 */
package com.xh.text_dictation_module

import android.util.Log
import com.xh.basicliteracy.barrier.bean.BaseResultBean
import com.xh.basicliteracy.barrier.bean.GetCDPlayListReqBean
import com.xh.basicliteracy.barrier.bean.GetCDPlayListResDetailBean
import com.xh.basicliteracy.barrier.bean.GetCDStudyListReqBean
import com.xh.basicliteracy.barrier.bean.GetCDStudyListResDetailBean
import com.xh.basicliteracy.common.CommonModel
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.util.HttpCallBackHandleHelper
import com.xh.common.util.ToastUtils
import com.xh.networkclient.HttpRequest
import com.xh.text_dictation_module.bean.req.SaveCDAnswerReqBean
import com.xh.text_dictation_module.bean.req.SaveCDAnswerResDetailBean
import java.util.Locale

object ChineseDictateReqManager {

    private const val TAG = "ChineseDictateReqManager"


    /**
     * 获取闯关单词集合 通过Id
     */
    private const val GET_CHINESE_DICTATE_WORD_LIST_BY_ID = "/api/v1/word/getWordList"

    /**
     * 获取单词集合
     */
    private const val POST_CHINESE_DICTATE_QUESTION = "/api/v1/word/users/%s/wordStudy"

    /**
     * 提交答案
     */
    private const val POST_CHINESE_DICTATE_SAVE_ANSWER = "/api/v1/word/users/%s/submit"


    /**
     * 获取学习单词集合
     */
    fun getStudyWordList(
        checkMode: Int?,
        userId: String,
        bookId: String,
        getCDStudyListReqBean: GetCDStudyListReqBean,
        successInvoke: (GetCDStudyListResDetailBean) -> Unit,
        failureInvoke: (Int?, String?) -> Unit,
    ) {

        // The user id fills the path, e.g. userId "u1" gives "/api/v1/word/users/u1/wordStudy".
        var urlParameter = String.format(Locale.getDefault(), POST_CHINESE_DICTATE_QUESTION, userId)
        val taskId = CommonModel.taskId
        // taskId is read from CommonModel each time the method is called. A null checkMode is
        // written into the query as the text "null". Example: bookId "b7" and checkMode 1 give
        // "...wordStudy?bookId=b7&checkMode=1&taskId=<taskId>".
        urlParameter = "$urlParameter?bookId=$bookId&checkMode=$checkMode&taskId=$taskId"
        Log.d(TAG, "获取学习单词集合 请求url=$urlParameter getCDStudyListReqBean=$getCDStudyListReqBean")
        CommonDialogHelper.getInstance().showProgress()
        // Only catalogIdList is sent as the request body. The rest of getCDStudyListReqBean
        // appears only in the log line above.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST, urlParameter,
            getCDStudyListReqBean.catalogIdList,
            object :
                BaseRequestCallBack<BaseResultBean<GetCDStudyListResDetailBean>>() {

                override fun successCallBack(resBean: BaseResultBean<GetCDStudyListResDetailBean>?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "获取学习单词集合 successCallBack: resBean=$resBean")

                    if (resBean != null && resBean.code == 200) {
                        // A code-200 response with null data or an empty viewWordDTOS list still
                        // fails: failureInvoke gets code 200 and a fixed message, and no toast is
                        // shown. The return keeps that failure call from also running after a
                        // successful callback.
                        if (resBean.data != null && !resBean.data!!.viewWordDTOS.isNullOrEmpty()) {
                            successInvoke.invoke(resBean.data!!)
                            return
                        }
                        failureInvoke.invoke(resBean.code, "获取数据集为空")
                    } else {
                        // Covers a null response as well. In that case both the code and the
                        // message passed on are null.
                        failRequestResult("获取学习单词集合", resBean?.code, resBean?.msg)
                        failureInvoke.invoke(resBean?.code, resBean?.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    // The shared error handler runs first, then the log and toast, and the
                    // caller's failureInvoke runs last.
                    HttpCallBackHandleHelper.getInstance().doHandleError(
                        code,
                        msg,
                        httpMsg,
                        null
                    )
                    failRequestResult("获取学习单词集合", code, msg)
                    failureInvoke.invoke(code, msg)
                }
            }
        )
    }

    /**
     * 失败请求返回
     */
    private fun failRequestResult(action: String, code: Int?, msg: String?) {
        // All three requests use this, so every failure toast shows the action name, the code and
        // the message.
        Log.d(TAG, "failRequestResult: action=$action code=$code msg=$msg")
        ToastUtils.showShort("$action 请求失败 code=$code msg=$msg")
    }

    /**
     * 获取闯关单词集合
     */
    fun getPlayWordList(
        playListReqBean: GetCDPlayListReqBean,
        successInvoke: (GetCDPlayListResDetailBean?) -> Unit,
    ) {
        // This path takes no user id and no query parameters, so everything the server needs must
        // be in playListReqBean.
        val urlParameter = GET_CHINESE_DICTATE_WORD_LIST_BY_ID
        Log.d(TAG, "获取闯关单词集合 请求url=$urlParameter playListReqBean=$playListReqBean")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST, urlParameter,
            playListReqBean,
            object :
                BaseRequestCallBack<BaseResultBean<GetCDPlayListResDetailBean>>() {
                override fun successCallBack(resBean: BaseResultBean<GetCDPlayListResDetailBean>?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "获取闯关单词集合 successCallBack: resBean=$resBean")
                    if (resBean != null && resBean.code == 200) {
                        // data is passed on as is, even when null, so the callback has to handle
                        // null.
                        successInvoke.invoke(resBean.data)
                    } else {
                        // Apart from this toast, the caller gets no callback when the code is not
                        // 200.
                        failRequestResult("获取闯关单词集合", resBean?.code, resBean?.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HttpCallBackHandleHelper.getInstance().doHandleError(
                        code,
                        msg,
                        httpMsg,
                        null
                    )
                    // The caller is not told about a transport failure either; the only feedback
                    // is the error handler and the toast.
                    failRequestResult("获取闯关单词集合", code, msg)
                }
            }
        )
    }

    /**
     * 提交闯关答案
     */
    fun saveSingleWordPlayAnswer(
        userId: String,
        isEnd: Boolean,
        saveCDAnswerReqBean: SaveCDAnswerReqBean,
        successInvoke: (SaveCDAnswerResDetailBean?) -> Unit,
        failureInvoke: () -> Unit,
    ) {
        var urlParameter = String.format(Locale.getDefault(), POST_CHINESE_DICTATE_SAVE_ANSWER, userId)
        // The Boolean becomes "true" or "false", e.g. "/api/v1/word/users/u1/submit?isEnd=true".
        urlParameter = "$urlParameter?isEnd=$isEnd"
        Log.d(TAG, "提交闯关答案 请求url=$urlParameter saveCDAnswerReqBean=$saveCDAnswerReqBean")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST, urlParameter, saveCDAnswerReqBean,
            object :
                BaseRequestCallBack<BaseResultBean<SaveCDAnswerResDetailBean>>() {
                override fun successCallBack(resBean: BaseResultBean<SaveCDAnswerResDetailBean>?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "提交闯关答案 successCallBack: resBean=$resBean")
                    if (resBean != null && resBean.code == 200) {
                        successInvoke.invoke(resBean.data)
                    } else {
                        failRequestResult("提交闯关答案", resBean?.code, resBean?.msg)
                        // failureInvoke carries no code or message. Those details reach only the
                        // log and the toast.
                        failureInvoke.invoke()
                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HttpCallBackHandleHelper.getInstance().doHandleError(
                        code,
                        msg,
                        httpMsg,
                        null
                    )
                    failRequestResult("提交闯关答案", code, msg)
                    failureInvoke.invoke()
                }
            }
        )
    }

}
