/*
 * Sends this module's two history requests through HttpBusinessBaseReq and returns results by
 * setting MutableLiveData objects the caller passes in. getHistory picks an endpoint by module
 * type and pages through records; getHistoryResult fetches one record's detail and decodes its
 * embedded answer JSON. In both, code 200 fills data, while any other code or a failed request
 * fills failMsg, so callers must observe both. Both build their URLs from the userId held by this
 * object.
 */
package com.xh.basicliteracy.history.model

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.history.bean.HistoryDetailResBean
import com.xh.basicliteracy.history.bean.HistoryResBean
import com.xh.basicliteracy.history.bean.HistoryResData
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import java.lang.reflect.Type

object HistoryModel {
    /**
     * Copied once when the object is first initialised. A later change to UserInfoBean.mUserId is
     * not seen unless this var is reassigned.
     */
    var userId: String? = UserInfoBean.mUserId

    //获取答题的历史记录
    fun getHistory(
        type: Int?,
        pageIndex: Int,
        pageSize: Int,
        data: MutableLiveData<HistoryResData>,
        failMsg: MutableLiveData<String>
    ) {
        // A null or unlisted type gives an empty string, and the request below is still sent with
        // it.
        val url = when(type){
            ModuleType.ANCIENT_ARTICLE ->{ //古文答题历史记录
                "/api/v1/prose/user/$userId/records?page=$pageIndex&size=$pageSize"
            }
            ModuleType.ANCIENT_POETRY ->{        //古词答题历史记录
                "/api/v1/ancient/users/$userId/record?page=$pageIndex&size=$pageSize"
            }
            ModuleType.TEXT_DICTATION ->{  //单词答题历史记录
                "/api/v1/word/users/$userId/record?page=$pageIndex&size=$pageSize"
            }
            ModuleType.ANCIENT_ARTICLE2 -> {       //新人教版
                "/api/v3/prose/user/$userId/records?page=$pageIndex&size=$pageSize"
            }

            else -> ""
        }

        HLog.d("xhhyj", "获取历史记录url:$url")
        HttpBusinessBaseReq.request("get", url, null, object :
            BaseRequestCallBack<HistoryResBean>() {
            override fun successCallBack(resBean: HistoryResBean) {
                // Only 200 is treated as success; any other code sends msg to failMsg and leaves
                // data untouched.
                if (resBean.code == 200) {
                    data.value = resBean.data
                } else {
                    failMsg.value = resBean.msg
                }
            }

            // A failed request stores msg in failMsg even when msg is null.
            override fun failedCallBack(code: Int, msg: String?) {
                HLog.d("xhhyj", "获取历史记录失败！code:$code,msg:$msg")
                failMsg.value = msg
            }

        })
    }

    //获取历史记录的答题详情
    fun getHistoryResult(
        type: Int?,
        id: Int?,
        articleId: String?,
        data: MutableLiveData<List<BarrierResult>>,
        failMsg: MutableLiveData<String>,
        articleContent: MutableLiveData<String>,
    ) {
        /**
         * @param query model    闯关类型
         *              id       闯关记录的id
         *             articleId  闯关文章的id
         */
        val url = "/api/v2/literacy/user/getStudyDetail?model=$type&id=$id&articleId=$articleId"
        HLog.d("xhhyj", "获取历史记录url:$url")
        HttpBusinessBaseReq.request("get", url, null, object : BaseRequestCallBack<HistoryDetailResBean>(){
            override fun successCallBack(resBean: HistoryDetailResBean) {
                if (resBean.code == 200) {
                    with(resBean.data) {
                        // TypeToken keeps the List<BarrierResult> element type that erasure would
                        // drop. This local type hides the type parameter inside the callback.
                        val type: Type = object : TypeToken<List<BarrierResult>>() {}.type
                        data.value = GsonUtil.fromJson(type,historyDetail)
                        // The this. prefix selects the HistoryDetailData field. A bare
                        // articleContent would resolve to the LiveData parameter, because
                        // parameters take precedence over the with receiver.
                        articleContent.value = this.articleContent
                    }
                } else {
                    failMsg.value = resBean.msg
                }
            }

            override fun failedCallBack(code: Int, msg: String?) {
                HLog.d("xhhyj", "获取历史记录详情失败！code:$code,msg:$msg")
                failMsg.value = msg
            }

        })

    }

}
