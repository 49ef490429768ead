/*
 * Sends, deletes and fetches a user's guesses and comments for an article, publishing each server
 * reply through MutableLiveData that the page observes, and reports page progress for later
 * restoring. A caller fills one of the companion URL templates and passes the result to the
 * matching method. That method issues the request through HttpBusinessBaseReq, and its callback
 * either posts to a LiveData or hands failures to the shared HttpCallBackHandleHelper. Sending and
 * deleting wrap the request in the global progress dialog, and each callback hides it again; the
 * two list fetches show no dialog.
 */
package com.xh.basicliteracy.guwentong2.guess

import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.guwentong2.guess.bean.PageRestoredData
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.util.GsonUtil
import com.xh.common.util.HttpCallBackHandleHelper
import com.xh.networkclient.HttpRequest

import kotlinx.parcelize.Parcelize

/**
 * Each result field below is a separate channel. The send and delete-with-LiveData methods publish
 * the raw response bean, while the list fetches publish only its data or null.
 */
class TakeGuessViewModel: ViewModel() {

    companion object {
        val TAG = TakeGuessViewModel::class.simpleName

        /**
         * Templates are filled positionally with String.format. This one ends in %d, so the word
         * slot must be an integer: format(POST_SEND_MY_SAY, "u1", "a1", 3) gives
         * "/api/v1/guess/user/u1/article/a1/word/3". The delete template below takes the same slot
         * as a string.
         */
        const val POST_SEND_MY_SAY = "/api/v1/guess/user/%s/article/%s/word/%d"//发送猜词
        const val POST_SEND_MY_COMMENT = "/api/v1/comment/user/%s/module/%s/article/%s"//发送评论

        const val DELETE_DELETE_MY_SAY = "/api/v1/guess/user/%s/article/%s/word/%s"//删除猜词
        const val DELETE_DELETE_MY_COMMENT = "/api/v1/comment/user/%s/module/%s/article/%s/%s"//删除评论

        /**
         * Four %s slots; the last one is the word whose guesses are listed.
         */
        const val GET_GET_OTHER_SAY = "/api/v1/guess/user/%s/article/%s/word/%s/list"//获取猜词结果
        const val GET_GET_OTHER_COMMENT = "/api/v1/comment/user/%s/module/%s/article/%s/list"//获取评论列表
    }


    /**
     * 发表或更新猜词、发表或更新评论结果
     */
    val sendMyGuessOrCommentResult = MutableLiveData<BaseGuessResBean<SayOrCommentDataBean?>?>()

    /**
     * 删除我的猜词、删除我的评论结果
     */
    val deleteMyGuessOrCommentResult = MutableLiveData<BaseGuessResBean<String?>?>()

    /**
     * 获得猜词结果
     */
    val getOtherGuessResult = MutableLiveData<GetOtherSayResBean?>()

    /**
     * 获得评论结果
     */
    val getOtherCommentResult = MutableLiveData<GetOtherCommentsResBean?>()

    /**
     * 报告答题页面进度情况
     */
    fun postRecoverInfo(activity: FlowControlActivity, recoverSelectBean: RecoverSelectBean) {
        // Builds the recovery record with a fixed label and a null second argument, then lets
        // applyData fill it from the activity.
        val recoverInfo = RecoverInfo(
            "闯关",
            null
        ).applyData(activity)
        // The select bean becomes a JSON string stored inside recoverInfo, which is serialized
        // again below, so it travels as JSON nested within JSON.
        recoverInfo.recoverSelectBeanString = GsonUtil.toJsonStr(recoverSelectBean)

        // If CommonModel.gwtData is null, the recover id passed here is null.
        RecoverReqManager.startReportAnswerData(
            CommonModel.gwtData?.recoverId,
            GsonUtil.toJsonStr(recoverInfo)
        )
    }

    /**
     * 报告答题页面进度
     */
    data class RecoverSelectBean(
        var isThinkAndCommunicate: Boolean,
        var contentString: String,
        var articleId: String,
        //进度情况
        var pageRestoredDataList: MutableList<PageRestoredData>? = null
    )

    /**
     * 发表或更新猜词、发表或更新评论
     * @param requestUrl 请求URL
     * @param content 内容
     * @param word 词
     * @param isThinkAndCommunicate 为 false 时，空词或"\n"替换为"无"
     */
    fun sendMySayOrComment(requestUrl: String, content: String, word: String, isThinkAndCommunicate: Boolean) {
        Log.d(TAG, "发送猜词 请求url=${requestUrl} content: $content word: $word")
        /**
         * Only when isThinkAndCommunicate is false is the word normalised. An empty word, or the
         * two-character text backslash-n, becomes "无". For example, word = "" with false gives
         * "无", and with true it stays "".
         */
        val realWord = if(isThinkAndCommunicate) {
            word
        } else {
            if(TextUtils.isEmpty(word) || "\\n" == word)
                "无"
            else
                word
        }
        CommonDialogHelper.getInstance().showProgress()
        /**
         * The body is a SayReqDataBean when realWord is non-empty, otherwise the bare content
         * string. Because of the step above, the bare string is sent only when
         * isThinkAndCommunicate is true and the word is empty.
         */
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            requestUrl,
            if(!TextUtils.isEmpty(realWord))SayReqDataBean(content, realWord) else content,
            object : BaseRequestCallBack<BaseGuessResBean<SayOrCommentDataBean?>?>() {

                // On failure the LiveData is left untouched, so observers receive nothing for a
                // failed send; only the error helper reacts.
                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, null)
                }

                override fun successCallBack(resBean: BaseGuessResBean<SayOrCommentDataBean?>?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "发送猜词 successCallBack: resBean=$resBean")
                    // LiveData.setValue must run on the main thread, so this callback has to be
                    // delivered there.
                    sendMyGuessOrCommentResult.setValue(resBean)
                }
            }
        )
    }

    /**
     * 删除猜词、删除评论
     * @param requestUrl 请求URL
     */
    fun deleteSayOrComment(requestUrl: String) {
        // Publishes the whole response whatever its code, leaving observers to judge success from
        // code or success.
        Log.d(TAG, "删除猜词 请求url=${requestUrl}")

        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.DELETE,
            requestUrl,
            null,
            object : BaseRequestCallBack<BaseGuessResBean<String?>?>() {
                override fun successCallBack(resBean: BaseGuessResBean<String?>?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "删除猜词 successCallBack: resBean=$resBean")
                    deleteMyGuessOrCommentResult.setValue(resBean)
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, null)
                }

            }
        )
    }

    /**
     * 删除猜词、删除评论
     * @param requestUrl 请求URL
     */
    fun deleteSayOrComment(requestUrl: String, successInvoke: () -> Unit) {
        // Overload that skips the LiveData: successInvoke runs only when the response code is
        // exactly 200. Any other code, or a null response, just hides the dialog with no further
        // signal.
        Log.d(TAG, "删除猜词 请求url=${requestUrl}")

        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.DELETE,
            requestUrl,
            null,
            object : BaseRequestCallBack<BaseGuessResBean<String?>?>() {
                override fun successCallBack(resBean: BaseGuessResBean<String?>?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    Log.d(TAG, "删除猜词 successCallBack: resBean=$resBean")
                    if(resBean?.code == 200) {
                        successInvoke()
                    }
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, null)
                }

            }
        )
    }

    /**
     * 获得猜词结果
     * @param requestUrl 请求URL
     * @param wordOfGuess 猜的词
     */
    fun getOtherSayList(requestUrl: String, wordOfGuess: String) {
        Log.d(TAG, "获取猜词结果 请求url=${requestUrl}")
        // The guess word is posted as the raw request body. On success with success == true the
        // data part is published; a false or null success flag and a transport failure both
        // publish null, so observers treat null as "no result" on every path.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.POST,
            requestUrl,
            wordOfGuess,
            object : BaseRequestCallBack<BaseGuessResBean<GetOtherSayResBean?>?>() {

                override fun successCallBack(resBean: BaseGuessResBean<GetOtherSayResBean?>?) {
                    Log.d(TAG, "获取猜词结果 successCallBack: resBean=$resBean")
                    if(resBean?.success == true)
                        getOtherGuessResult.setValue(resBean.data)
                    else
                        getOtherGuessResult.setValue(null)
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    getOtherGuessResult.setValue(null)
                    HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, null)
                }

            }
        )
    }

    /**
     * 获得评论结果
     * @param requestUrl 请求URL
     */
    fun getOtherCommentList(requestUrl: String) {
        // A GET with no body. It follows the same convention as the guess list: data only when
        // success is true, null otherwise and on failure.
        Log.d(TAG, "获取评论结果 请求url=${requestUrl}")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            requestUrl,
            null,
            object : BaseRequestCallBack<BaseGuessResBean<GetOtherCommentsResBean?>?>() {
                override fun successCallBack(resBean: BaseGuessResBean<GetOtherCommentsResBean?>?) {
                    Log.d(TAG, "获取评论结果 successCallBack: resBean=$resBean")
                    if(resBean?.success == true)
                        getOtherCommentResult.setValue(resBean.data)
                    else
                        getOtherCommentResult.setValue(null)
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    getOtherCommentResult.setValue(null)
                    HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, null)
                }

            }
        )
    }

    //最新进度反馈
    val progressChangeData = MutableLiveData<List<PageRestoredData>?>()

//------------------------------数据模型begin---------------------------------------------------------//

    data class BaseGuessResBean<T>(
        val code: Int?,
        val data: T?,
        val desc: String?,
        val msg: String?,
        val success: Boolean?,
        val timestamp: Long?
    )

    /**
     * Request body for a guess, serialized as the content and word fields.
     */
    data class SayReqDataBean(
        val content: String,
        val word: String
    )

    /**
     * Response payload for a send; both fields are nullable, so readers must handle absent values.
     */
    data class SayOrCommentDataBean(
        val id: Int?,
        val total: Int?
    )

    /**
     * 其他人猜词结果数据
     */
    data class GetOtherSayResBean(
        val total: Int,
        val words: List<SayBean>?
    )

    /**
     * 评论结果数据
     */
    data class GetOtherCommentsResBean(
        val total: Int,
        val comments: List<SayBean>?
    )

    @Parcelize
    data class SayBean(
        var id: Int = 0,
        var userId: Int = 0,
        var content: String,
        var isViewOther: Int = 0,
        var userName: String,
        var avator: String
    ) : Parcelable

}
