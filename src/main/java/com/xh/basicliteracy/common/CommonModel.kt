/*
 * Network and state layer for the article practice modules, kept in one process-wide object plus a
 * lifecycle-aware request helper for activities. A practice fetch first makes sure the difficulty
 * data is cached (difficultList, or difficultList2 and currentDifficult), then posts or gets
 * start_practice. A successful fetch stores gwtData and qId and parses articleTitle from the first
 * question's stem HTML. submit depends on that stored state: it dereferences gwtData and builds
 * its URL from qId. For ANCIENT_ARTICLE2 it can replace currentDifficult after a level-up, which
 * changes the labels sent by the next getGwtData2 call. Every fetch and submit shows a progress
 * dialog and hides it in its callbacks.
 */
package com.xh.basicliteracy.common

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.daltezo.text.PowerTextCore
import com.daltezo.text.listener.ITagHandlerConfig
import com.xh.basicliteracy.base.recover.GetRecoverDataResDetailBean
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.model.ModuleDesc
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.ResBoolean
import com.xh.basicliteracy.model.ResSubmit
import com.xh.basicliteracy.modulehome.DifficultListImpl
import com.xh.basicliteracy.modulehome.bean.DifficultBean2
import com.xh.basicliteracy.modulehome.bean.DifficultData
import com.xh.basicliteracy.modulehome.bean.DifficultData2
import com.xh.basicliteracy.modulehome.bean.DifficultDataBean2
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.basicliteracy.ptc.tag.TagCustomP
import com.xh.basicliteracy.utils.logd
import com.xh.common.base.BaseActivity
import com.xh.common.base.BaseResBean
import com.xh.common.base.OnActivityLifeListener
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xh.common.util.ToastUtils
import com.xh.networkclient.HttpRequest

/**
 * The function is inline so that T can be reified, which lets the anonymous BaseRequestCallBack<T>
 * be created with the caller's concrete type. The request is started right away, and the lifecycle
 * listener is attached only afterwards.
 */
inline fun <reified T> BaseActivity<*, *>.request(
    method: String,
    url: String,
    param: Any? = null,
    noinline onSuccess: (result: T) -> Unit,
    noinline onFailed: (error: BaseResBean) -> Unit
) {
    // A captured local shared by the callbacks and the lifecycle listener. Once it is set to true,
    // both callbacks return Unit without calling onSuccess or onFailed.
    var isFinish: Boolean = false
    val proxy = HttpBusinessBaseReq.request(method, url, param, object : BaseRequestCallBack<T>() {
        override fun successCallBack(t: T) = if (!isFinish) onSuccess(t) else Unit
        override fun failedCallBack(code: Int, msg: String) = if (!isFinish) {
            onFailed(BaseResBean().also { it.code = code; it.msg = msg })
        } else Unit
    })
    // Drop the result and cancel the request once the activity is finishing
    addActivityLifeListener(
        object : OnActivityLifeListener {
            override fun onLifeCall(activity: Activity, lifeType: Int) {
                // Only pause and stop are checked, and only when the activity is actually
                // finishing.
                if (lifeType == BaseActivity.LIFE_PAUSE || lifeType == BaseActivity.LIFE_STOP) {
                    if (activity.isFinishing) {
                        isFinish = true
                        proxy?.cancel()
                    }
                }
            }
        }
    )
}

/**
 * A singleton, so every field holds state for the whole process. Values written by one screen's
 * fetch are what later submit and fetch calls read.
 */
object CommonModel {
    const val TAG = "CommonModel"
    /**
     * Assigned by each successful start_practice fetch. submit dereferences it with !!, so submit
     * must run after a fetch has succeeded.
     */
    var gwtData: QuestionBean.DataBean? = null
    var difficultList: List<DifficultData>? = null
    var difficultList2: List<DifficultData2>? = null
    /**
     * Filled together with difficultList2 on the first load. When it is non-null, its label and
     * labelIds override the ones chosen from difficultList2 in getGwtDataInner2. submit replaces
     * it after a level-up.
     */
    var currentDifficult: DifficultData2? = null
    var moduleDesc: ModuleDesc? = null //模块描述
    var taskId: Long = 0 //当前任务id
    /**
     * Set from the first question of the last fetch and placed in submit's record URL.
     */
    var qId = "" //当前文章
    var articleTitle: String? = null //当前文章标题
    var recoverDataResDetailBean: GetRecoverDataResDetailBean? = null

    /**
     * 获取古文案
     */
    fun  getGwtData(difficulty: Int, data: MutableLiveData<QuestionBean>, error: (BaseResBean.() -> Unit)? = null) {
        // The cast is valid because the success paths invoke the lambda with the QuestionBean they
        // received.
        getGwtData(difficulty, { data.value = this as QuestionBean }, error)
    }
    /**
     * Loads difficultList once through DifficultListImpl and reuses it after that. If
     * DifficultListImpl.instance is null, nothing is requested and neither callback runs.
     */
    fun getGwtData(difficulty: Int, success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        if (difficultList == null){
            DifficultListImpl.instance?.difficultList {
                difficultList = it
                getGwtDataInner(difficulty, success, error)
            }
        }else{
            getGwtDataInner(difficulty, success, error)
        }
    }

    fun getGwtData2(difficulty: Int, data: MutableLiveData<QuestionBean>, error: (BaseResBean.() -> Unit)? = null){
        getGwtData2(difficulty, { data.value = this as QuestionBean }, error)
    }
    fun getGwtData2(difficulty: Int, success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        // The directory is reloaded only when both cached values are null. If either one is set,
        // the inner fetch runs with whatever is already cached.
        if (difficultList2 == null && currentDifficult == null){
            difficultList2 {
                difficultList2 = currentList
                currentDifficult = currentDTO
                getGwtDataInner2(difficulty, success, error)
            }
        }else{
            getGwtDataInner2(difficulty, success, error)
        }
    }

    private fun getGwtDataInner2(difficulty: Int, success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        val url = "/api/v2/prose/user/${UserInfoBean.mUserId}/start_practice?taskId=$taskId"
        
        val params: MutableMap<String, Any?> = HashMap()
        // The labeled run block lets return@breaking leave the forEach at the first entry whose
        // labelId equals difficulty.
        run breaking@ {
            difficultList2?.forEach {
                if (it.labelId == difficulty) {
                    params["label"] = it.label
                    params["labelIds"] = arrayOf(it.labelId)
                    params["taskId"] = taskId
                    return@breaking
                }
            }
        }
        // This block runs after the list lookup, so it wins. For example, a match on labelId 3
        // gives labelIds [3], but a currentDifficult with labelId 5 and empty labelIds changes
        // that to [5] and replaces the label too.
        currentDifficult?.run {
            params["label"] = this.label
            if(this.labelIds.isNullOrEmpty()){
                params["labelIds"] = arrayOf(this.labelId)
            }else{
                params["labelIds"] = this.labelIds
            }
            params["taskId"] = taskId
        }

        // This logs only; the request is still sent without labelIds.
        if (params["labelIds"] == null) logd("${difficultList2} ${currentDifficult}")

        // The progress dialog is hidden in both callbacks, including the empty-list path, which
        // goes through failedCallBack.
        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.request(
            "post", url, params, object : BaseRequestCallBack<QuestionBean>() {
                override fun successCallBack(t: QuestionBean) {
                    CommonDialogHelper.getInstance().hideProgress()
                    if (t.code == 200) {
                        // An empty or null question list is sent to failedCallBack with code -1,
                        // so the error lambda runs instead of success.
                        if (t.data.questionList.isNullOrEmpty()) {
                            ToastUtils.showShort("没有数据")
                                failedCallBack(-1, "没有数据")
                                return
                        }
                        else {
                            // The requested difficulty is stored in desc as a string on the
                            // response passed to success.
                            t.desc = difficulty.toString()
                            val question = t.data.questionList[0]
                            // Parses the first question's stem so that articleTitle is set before
                            // success runs.
                            CommonModel.getTitle(question)
                            // newQuestionId is preferred; questionId is used only when
                            // newQuestionId is null or empty.
                            qId = question.newQuestionId
                            if (TextUtils.isEmpty(qId)){
                                qId = question.questionId
                            }
                            gwtData = t.data
                            success?.invoke(t)
                        }
                    } else failedCallBack(t.code, t.msg)
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    CommonDialogHelper.getInstance().hideProgress()
                    error?.invoke (BaseResBean().apply { this.code = code; this.msg = msg ?: "" })
                }
            })
    }


    /**
     * Uses the same lazy directory load as getGwtData2, but the practice is selected by bookId and
     * catalogId in the URL instead of by labels.
     */
    fun getGwtDataAdmin(bookId: String, catalogId: String, success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        if (difficultList2 == null && currentDifficult == null){
            difficultList2 {
                difficultList2 = currentList
                currentDifficult = currentDTO
                getGwtDataInnerAdmin(bookId, catalogId, success, error)
            }
        }else{
            getGwtDataInnerAdmin(bookId, catalogId, success, error)
        }
    }
    /**
     * The callback runs with the response's data as its receiver, and only when the code is 200.
     * On any other code or a transport failure, the failure is only logged and the progress is
     * hidden, so a caller waiting in the callback never continues.
     */
    fun difficultList2(callback: (DifficultDataBean2.() -> Unit)) {
        val url = String.format("/api/v3/prose/user/%s/directory", UserInfoBean.mUserId)

        HLog.d(TAG, "难度列表请求url: $url")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "", HttpRequest.RequestMethod.GET,
            url, null, object : BaseRequestCallBack<DifficultBean2?>() {
                override fun successCallBack(baseResBean: DifficultBean2?) {
                    // A null body or a code other than 200 is turned into failedCallBack, with -1
                    // and an empty message standing in for missing values.
                    if (baseResBean != null && baseResBean.code == 200) {
                        HLog.d(TAG, "难度列表成功" + baseResBean.msg)
                        callback(baseResBean.data)

                    } else {
                        failedCallBack(
                            baseResBean?.code ?: -1,
                            baseResBean?.msg ?: ""
                        )
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "难度列表失败$code ,$msg")
                    CommonDialogHelper.getInstance().hideProgress()

                }
            })
    }

    private fun getGwtDataInnerAdmin(bookId: String, catalogId: String, success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        // This is a GET with no body, and every selector is in the query string. Unlike
        // getGwtDataInner2, it does not set desc.
        val url = "/api/v3/prose/user/${UserInfoBean.mUserId}/start_practice?taskId=$taskId&bookId=$bookId&catalogId=$catalogId"
        
        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.request("get", url, null, object : BaseRequestCallBack<QuestionBean>(){
            override fun successCallBack(t: QuestionBean) {
                CommonDialogHelper.getInstance().hideProgress()
                if (t.code == 200){
                    if (t.data.questionList.isNullOrEmpty()) {
                        ToastUtils.showShort("没有数据")
                        failedCallBack(-1, "没有数据")
                        return
                    }
                    else {
                        val question = t.data.questionList[0]
                        CommonModel.getTitle(question)
                        qId = question.newQuestionId
                        if (TextUtils.isEmpty(qId)){
                            qId = question.questionId
                        }
                        gwtData = t.data
                        success?.invoke(t)
                    }
                }else failedCallBack(t.code, t.msg)
            }

            override fun failedCallBack(code: Int, msg: String?) {
                CommonDialogHelper.getInstance().hideProgress()
                error?.invoke (BaseResBean().apply { this.code = code; this.msg = msg ?: "" })
            }
        })
    }

    /**
     * 获取古文案
     */
    private fun getGwtDataInner(difficulty: Int, success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        val url = "/api/v2/prose/user/${UserInfoBean.mUserId}/start_practice?taskId=$taskId"
        
        val params: MutableMap<String, Any?> = HashMap()
        // Here difficulty is used as a position in difficultList, not matched against labelId as
        // in getGwtDataInner2. labelIds is sent as a single value, not an array.
        val difficultData: DifficultData? = difficultList?.get(difficulty)
        params["label"] = difficultData?.label
        params["labelIds"] = difficultData?.labelId
        params["taskId"] = taskId


        CommonDialogHelper.getInstance().showProgress(false)
        HttpBusinessBaseReq.request("post", url, params, object : BaseRequestCallBack<QuestionBean>(){
            override fun successCallBack(t: QuestionBean) {
                CommonDialogHelper.getInstance().hideProgress()
                if (t.code == 200){
                    if (t.data.questionList.isNullOrEmpty()) {
                        ToastUtils.showShort("没有数据")
                        failedCallBack(-1, "没有数据")
                        return
                    }
                    else {
                        t.desc = difficulty.toString()
                        val question = t.data.questionList[0]
                        CommonModel.getTitle(question)
                        qId = question.newQuestionId
                        if (TextUtils.isEmpty(qId)){
                            qId = question.questionId
                        }
                        gwtData = t.data
                        success?.invoke(t)
                    }
                }else failedCallBack(t.code, t.msg)
            }

            override fun failedCallBack(code: Int, msg: String?) {
                CommonDialogHelper.getInstance().hideProgress()
                error?.invoke (BaseResBean().apply { this.code = code; this.msg = msg ?: "" })
            }
        })
    }

    /**
     * Renders stemContent through a throwaway builder with fixed metrics (colors 0, size 20f,
     * width 800f) only to collect the title that the p tag handler gathers. Nothing is displayed.
     */
    fun getTitle(q: QuestionBean.QuestionListBean){
        // 获取资源
        val creator = TagCustomBuilder(0, 0, 20f, 800f, TagHandlerCustomFactory<ITagHandlerConfig>(4))
        // 遍历所有标签
        val body = PowerTextCore.initBodyElement(q.stemContent)
        body.filter(creator)
        // 获取标题内容
        val p = creator.getHandler("p") as TagCustomP<ITagHandlerConfig>
        articleTitle = p.title?.trim()?.toString()

        // A blank or missing title falls back to a fixed placeholder, so articleTitle is never
        // empty after this call.
        if (TextUtils.isEmpty(articleTitle)) articleTitle = "无"
        HLog.d("wwz", "标题: "+articleTitle)
    }

    fun getGwtDesc(): ModuleDesc.Data? {
        // Returns null when moduleDesc or its data is null. When the list exists but has no
        // ANCIENT_ARTICLE2 entry, first throws NoSuchElementException.
        return moduleDesc?.data?.first { it.id == ModuleType.ANCIENT_ARTICLE2 }
    }

    /**
     * Caches the response in moduleDesc before invoking success, so getGwtDesc can read it
     * afterwards.
     */
    fun queryModuleDesc(success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        val url = "/api/v1/home/module/desc"
        HttpBusinessBaseReq.request("get", url, null, object : BaseRequestCallBack<ModuleDesc>() {
            override fun successCallBack(t: ModuleDesc) {
                moduleDesc = t
                success?.invoke(t)
            }

            override fun failedCallBack(code: Int, msg: String?) {
                error?.invoke (BaseResBean().apply { this.code = code; this.msg = msg ?: "" })
            }
        })
    }

    fun submit(ignoreLevel: Boolean, type: Int, correctNum: Int, mistakeNum: Int, result: Int, costTime: Int, studyDetail: String,
               labelId: Int=0, challengeType: Int = 0,
               success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null) {
        CommonDialogHelper.getInstance().showProgress(false)
        // Only the first question of the stored practice is used, both for the title and as the
        // record's subject, through qId.
        val data = gwtData!!
        val question = data.questionList[0]

        // Parses the title again so that articleTitle matches gwtData's first question, even if
        // another screen changed it.
        getTitle(question)

        val userId = UserInfoBean.mUserId

        
        // ANCIENT_ARTICLE and ANCIENT_ARTICLE2 post to versioned record URLs that contain qId.
        // Every other type, ANCIENT_POETRY included, goes to the shared save endpoint.
        val url: String =  when (type) {
            ModuleType.ANCIENT_ARTICLE -> "/api/v1/prose/user/${userId}/article/${qId}/record"
            ModuleType.ANCIENT_ARTICLE2 -> "/api/v3/prose/user/${userId}/article/${qId}/record"
            else -> "/api/v1/ancient/save"
        }
        val params: MutableMap<String, Any> = HashMap()


        // Only ANCIENT_POETRY adds articleId and userId; the user id falls back to 0 when it is
        // null. Only ANCIENT_ARTICLE2 adds the label and challenge fields. The common fields below
        // go into every request.
        when(type){
            ModuleType.ANCIENT_POETRY -> {
                params["articleId"] = qId
                params["userId"] = userId?.toInt()?:0
            }
            ModuleType.ANCIENT_ARTICLE2 -> {
                params["labelId"] = labelId
                params["type"] = challengeType
                params["ignoreLevel"] = ignoreLevel
            }
        }
        params["articleTitle"] = articleTitle?:"无"
        params["costTime"] = costTime
        params["correctNum"] = correctNum
        params["mistakeNum"] = mistakeNum
        params["result"] = result
        params["taskId"] = taskId
        params["studyDetail"] = studyDetail

        // The body is received as a raw String and parsed here. ANCIENT_ARTICLE2 parses it as
        // ResSubmit and every other type as ResBoolean, and success gets the parsed ResSubmit or
        // the raw string respectively.
        HttpBusinessBaseReq.request("post", url, params, object : BaseRequestCallBack<String>() {
            override fun successCallBack(t: String) {

                if (type == ModuleType.ANCIENT_ARTICLE2) {
                    val resSubmit = GsonUtil.fromJson<ResSubmit>(ResSubmit::class.java, t)
                    if (resSubmit.code == 200){
                        val upLabelIds = resSubmit.data.upLabelIds
                        // On a level-up, currentDifficult is rebuilt from the first raised id. For
                        // example, upLabelIds [7, 8] gives label "7", labelId 7 and labelIds [7,
                        // 8], which the next getGwtData2 then sends. If the list is empty, the
                        // current difficulty is kept.
                        if (resSubmit.data.levelUp ) {
                            if (!upLabelIds.isNullOrEmpty()) currentDifficult = DifficultData2("${upLabelIds[0]}","",upLabelIds[0], upLabelIds)
                        }

                        // The progress dialog is hidden only after success returns; on a non-200
                        // code it is hidden by failedCallBack.
                        success?.invoke(resSubmit)
                        CommonDialogHelper.getInstance().hideProgress()
                    }  else failedCallBack(resSubmit.code, resSubmit.msg)
                } else {
                    val resBoolean = GsonUtil.fromJson<ResBoolean>(ResBoolean::class.java, t)
                    if (resBoolean.code == 200){
                        success?.invoke(t)
                        CommonDialogHelper.getInstance().hideProgress()
                    }else failedCallBack(resBoolean.code, resBoolean.msg)
                }
            }

            // Any non-empty message is shown as a toast before the error lambda runs, and the
            // progress dialog is hidden last.
            override fun failedCallBack(code: Int, msg: String?) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg)
                }
                error?.invoke(BaseResBean().apply { this.code = code; this.msg = msg })
                CommonDialogHelper.getInstance().hideProgress()
            }
        })
    }

    /**
     * Shows a progress dialog, but only ANCIENT_ARTICLE2 sends the level request. For any other
     * module, no request is sent and neither callback runs.
     */
    fun levelDefine(module: Int, studyId: Int, labelId: Int, success: (Any.() -> Unit)? = null, error: (BaseResBean.() -> Unit)? = null){
        CommonDialogHelper.getInstance().showProgress(false)
        val userId = UserInfoBean.mUserId
        if (module == ModuleType.ANCIENT_ARTICLE2){
            
            val url = "/api/v1/level/user/${userId}/module/${module}/define"
            val params: MutableMap<String, Any> = HashMap()
            params["studyId"] = studyId
            params["labelId"] = labelId
            HttpBusinessBaseReq.request("post", url, params, object : BaseRequestCallBack<BaseResBean>() {

                override fun successCallBack(res: BaseResBean) {
                    HLog.d(TAG, "定级接口返回：$res")
                    if (res.code == 200) {
                        success?.invoke(res)
                    }
                    else failedCallBack(res.code, "失败: ${res.msg}")
                }

                override fun failedCallBack(code: Int, msg: String?) {
                    HLog.d(TAG, "定级接口失败返回：$code，$msg")
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort("code:$code,msg:$msg")
                    }
                    error?.invoke(BaseResBean().apply { this.code = code; this.msg = msg })
                    CommonDialogHelper.getInstance().hideProgress()
                }
            })
        }
    }
}
