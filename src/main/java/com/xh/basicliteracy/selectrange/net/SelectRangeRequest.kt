/*
 * Sends the GET requests that load grade labels, the learned-volume list and the selectable book
 * ranges, then hands the results to caller-supplied LiveData objects or, in the last method, to a
 * lambda. Each method shows the shared progress dialog before its request and hides it in both the
 * success and failure callbacks. A response counts as a success only when its code is 200; any
 * other code sends its msg down the failure path instead. The grade and mUserId values are read
 * from UserInfoBean when each call is made. Because these callbacks set LiveData.value, they must
 * arrive on the main thread.
 */
package com.xh.basicliteracy.selectrange.net

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.xh.basicliteracy.barrier.bean.BaseResultBean
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.selectrange.bean.HadStudyBean
import com.xh.basicliteracy.selectrange.bean.HadStudyData
import com.xh.basicliteracy.selectrange.bean.LabelBean
import com.xh.basicliteracy.selectrange.bean.LabelResBean
import com.xh.basicliteracy.selectrange.bean.SelectRangeData
import com.xh.basicliteracy.selectrange.bean.SelectRangeResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils
import com.xh.networkclient.HttpRequest

object SelectRangeRequest {
    var TAG = SelectRangeRequest::class.java.simpleName

    /**
     * 年级标签列表
     */
    fun getLabelList(success: MutableLiveData<LabelBean>,fail: MutableLiveData<String>){
        // String.format with no arguments returns the path unchanged.
        val url = String.format("/api/v1/label")
        val params: MutableMap<String, Any> = HashMap()
        // The grade is taken from UserInfoBean rather than from a parameter, so the caller must
        // set it before this call.
        params["grade"] = UserInfoBean.grade
        HLog.d(TAG, "年级标签列表请求url: $url")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, params, true,
            object : BaseRequestCallBack<LabelResBean>(){
                override fun successCallBack(baseResBean: LabelResBean?) {
                    // A code of 200 also proves baseResBean is not null, so its data needs no safe
                    // call below. Any other code, or a null body, takes the failure branch.
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "年级标签列表成功$baseResBean")
                        success.value = baseResBean.data
                    } else {
                        HLog.d(TAG, "年级标签列表失败 code:" + baseResBean?.code + " msg" + baseResBean?.msg)
                        fail.value = baseResBean?.msg
                    }
                    // The dialog is hidden after both branches, so a non-200 code still clears it.
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    // Only the transport failure shows a toast here; a non-200 code in the success
                    // callback is only logged.
                    ToastUtils.showShort("年级标签列表失败 code:$code msg$msg")
                    fail.value = msg
                    HLog.d(TAG, "年级标签列表失败 code:$code msg$msg")
                    CommonDialogHelper.getInstance().hideProgress()
                }

            })
    }

    /**
     * 已学各册列表
     */
    fun hadStudyList(success: MutableLiveData<List<HadStudyData>>,fail: MutableLiveData<String>,page:Int){
        val url = String.format("/api/v1/ancient/users/%s/Learned", UserInfoBean.mUserId)
        // LinkedHashMap keeps page ahead of size in the order they were inserted.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["page"] = page.toString()
        // Each page asks for up to 400 entries, and both values are sent as strings.
        params["size"] = "400"
        HLog.d(TAG, "已学各册列表请求url: $url")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, params, true,
            object : BaseRequestCallBack<HadStudyBean>(){
                override fun successCallBack(baseResBean: HadStudyBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "已学各册成功$baseResBean")
                        success.value = baseResBean.data
                    } else {
                        HLog.d(TAG, "已学各册失败 code:" + baseResBean?.code + " msg" + baseResBean?.msg)
                        fail.value = baseResBean?.msg
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    fail.value = msg
                    ToastUtils.showShort("已学各册列表失败 code:$code msg$msg")
                    HLog.d(TAG, "已学各册失败 code:$code msg$msg")
                    CommonDialogHelper.getInstance().hideProgress()
                }

            })
    }

    /**
     * 选择范围接口
     */
    fun selectRangeList(success: MutableLiveData<SelectRangeData>, fail: MutableLiveData<String>, tag:Int, range:Int, grade:Int, term:Int){
        HLog.d(TAG, "选择范围列表请求url: /api/v2/books/resource")
        CommonDialogHelper.getInstance().showProgress()
        // The parameters are renamed on the wire: range goes out as scope, term as semester and
        // tag as model. For example, tag=1, range=2, grade=3 and term=1 sends grade=3, scope=2,
        // semester=1 and model=1, plus the current userId.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, "/api/v2/books/resource", mapOf("grade" to grade,"scope" to range, "semester" to term,"model" to tag,"userId" to UserInfoBean.mUserId),
            true,
            object : BaseRequestCallBack<SelectRangeResBean>(){
                override fun successCallBack(baseResBean: SelectRangeResBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "选择范围列表成功$baseResBean")
                        success.value = baseResBean.data
                    } else {
                        // A null msg becomes an empty string, so fail receives "" rather than
                        // null.
                        val msg : String = baseResBean?.msg ?: ""
                        ToastUtils.showShort("选择范围列表失败 code:${baseResBean?.code?: -1} msg$msg")
                        fail.value = msg
                        // Calling failedCallBack here sets fail a second time and shows a second
                        // toast. It also hides the dialog before the hideProgress call below runs.
                        failedCallBack(baseResBean?.code?: -1, msg)
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }
                override fun failedCallBack(code: Int, msg: String) {
                    fail.value = msg
                    ToastUtils.showShort("选择范围列表失败 $code ,$msg")
                    HLog.d(TAG, "选择范围列表失败$code ,$msg")
                    CommonDialogHelper.getInstance().hideProgress()
                }

            })
    }

    /**
     * 按标签ID查询选择范围列表
     */
    fun queryGwtSelectRangeList(
        labelId: String,
        successInvoke: (GwtSelectRangeBean?) -> Unit
    ) {
        // labelId is placed in the query string as given, which is why null is passed as the
        // params map below.
        val requestUrl = "/api/v3/books/resource?labelId=$labelId"
        HLog.d(TAG, "选择范围列表请求url: $requestUrl")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            requestUrl,
            null,
            object : BaseRequestCallBack<BaseResultBean<GwtSelectRangeBean>>() {
                override fun successCallBack(baseResBean: BaseResultBean<GwtSelectRangeBean>?) {
                    Log.d(TAG, "successCallBack: baseResBean=$baseResBean")
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "选择范围列表成功$baseResBean")
                        // data can still be null on a 200 code, so the lambda accepts a nullable
                        // bean.
                        successInvoke.invoke(baseResBean.data)
                    } else {
                        val msg: String = baseResBean?.msg ?: ""
                        ToastUtils.showShort("选择范围列表失败 code:${baseResBean?.code ?: -1} msg$msg")
                        // On failure the lambda is never invoked, so the caller sees only the
                        // toasts.
                        failedCallBack(baseResBean?.code ?: -1, msg)
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    ToastUtils.showShort("选择范围列表失败 $code ,$msg")
                    HLog.d(TAG, "选择范围列表失败$code ,$msg")
                    CommonDialogHelper.getInstance().hideProgress()
                }
            })
    }

    /**
     * Holds the data of a v3 books/resource response: one book with its catalog list. bookId may
     * be null.
     */
    data class GwtSelectRangeBean(
        var bookId: String?,
        var bookName: String,
        var catalogs: List<GwtCatalogsBean>,
        var showTag: Boolean
    )

    /**
     * Holds one catalog entry of a GwtSelectRangeBean. Every field is var, so values such as
     * isChecked can be changed in place after the response is parsed.
     */
    data class GwtCatalogsBean(
        var catalogId: String,
        var catalogIndex: Int,
        var catalogName: String,
        var parentCatalogId: String,
        var successNum: String,
        var toAudit: Boolean,
        var isChecked: Boolean
    )
}
