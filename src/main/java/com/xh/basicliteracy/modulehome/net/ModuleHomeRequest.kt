/*
 * Wraps the home-module HTTP calls. Each method builds a path scoped to UserInfoBean.mUserId,
 * sends it through HttpBusinessBaseReq, and passes the payload to a caller lambda only when the
 * response code is 200. Any other code, or a null body, is routed into the same callback object's
 * failedCallBack, so logging, toasts and error lambdas are handled in one place per request.
 * getTaskList stores the fetched tasks in taskList, and getNextTaskId later reads that list and
 * changes it in place, so getTaskList must succeed before getNextTaskId can return anything other
 * than 0.
 */
package com.xh.basicliteracy.modulehome.net

import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.modulehome.ResCalendar
import com.xh.basicliteracy.modulehome.bean.DifficultBean
import com.xh.basicliteracy.modulehome.bean.DifficultBean2
import com.xh.basicliteracy.modulehome.bean.DifficultData
import com.xh.basicliteracy.modulehome.bean.DifficultDataBean2
import com.xh.basicliteracy.modulehome.bean.GetTaskResBean
import com.xh.basicliteracy.modulehome.bean.RankReqBean
import com.xh.basicliteracy.modulehome.bean.RankResBean
import com.xh.basicliteracy.modulehome.bean.ShowTaskBean
import com.xh.basicliteracy.modulehome.bean.ShowTaskResBean
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailBean
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.basicliteracy.utils.logd
import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils
import com.xh.networkclient.HttpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ModuleHomeRequest {

    /**
     * Log tag shared by every request in this object; it is the simple class name of the object.
     */
    var TAG = this.javaClass.simpleName


    /**
     * 获取难度列表
     */
    fun difficultList(type:Int?,callback: (list: List<DifficultData>) -> Unit) {
        // A null type falls into the else branch, so only ANCIENT_ARTICLE2 gets the v3 directory;
        // every other value, null included, gets v2.
        val url = when(type){
            ModuleType.ANCIENT_ARTICLE2 ->{String.format("/api/v3/prose/user/%s/directory", UserInfoBean.mUserId)}
            else ->{String.format("/api/v2/prose/user/%s/directory", UserInfoBean.mUserId)}
        }
        HLog.d(TAG, "难度列表请求url: $url")
        // The progress dialog is shown before the request and hidden on both the success and the
        // failure path below.
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,
            null,
            object : BaseRequestCallBack<DifficultBean>() {
                override fun successCallBack(baseResBean: DifficultBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "难度列表成功" + baseResBean.msg)
                        // Only the lists field of the data reaches the caller, not the rest of the
                        // response.
                        callback(baseResBean.data.lists)
                    } else {
                        // A non-200 code or a null body becomes code -1 when the code is missing.
                        // The caller's lambda is never called in that case; the failure is only
                        // logged.
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                    // Runs after either branch, so the dialog is hidden whatever the response code
                    // was.
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "难度列表失败" + code + " ," + msg)
                    CommonDialogHelper.getInstance().hideProgress()
                }

            })
    }
    /**
     * 获取难度列表
     */
    fun difficultList2(callback: (data: DifficultDataBean2) -> Unit) {
        // The user's role picks the endpoint version: auditors get v4 and everyone else gets v5.
        // The whole data object is returned rather than a list.
        val url = if (UserRoleConfig.isAuditor()){
            String.format("/api/v4/prose/user/%s/directory", UserInfoBean.mUserId)
        }else{
            String.format("/api/v5/prose/user/%s/directory", UserInfoBean.mUserId)
        }
        HLog.d(TAG, "难度列表请求url: $url")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url,
            null,
            object : BaseRequestCallBack<DifficultBean2>() {
                override fun successCallBack(baseResBean: DifficultBean2?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "难度列表成功" + baseResBean.msg)
                        callback(baseResBean.data)
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "难度列表失败" + code + " ," + msg)
                    CommonDialogHelper.getInstance().hideProgress()
                }

            })
    }

    /**
     * 获取任务展示列表
     */
    fun showTaskList(type: Int,taskId:Long, callback: (data: ShowTaskBean) -> Unit) {
        // The model type fills the second path segment, so type 3 gives .../model/3/task.
        val url = String.format("/api/v1/literacy/task/users/%s/model/%s/task",UserInfoBean.mUserId,type)
        // The parent task id is sent as a request parameter named parentTaskId, not as part of the
        // path.
        val map = mapOf("parentTaskId" to taskId)
        HLog.d(TAG, "任务列表展示请求url: $url")
        CommonDialogHelper.getInstance().showProgress()
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url,
            map,true,
            object : BaseRequestCallBack<ShowTaskResBean>() {
                override fun successCallBack(baseResBean: ShowTaskResBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "任务列表展示成功" + baseResBean.msg)
                        callback(baseResBean.data)
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "任务列表展示失败" + code + " ," + msg)
                    CommonDialogHelper.getInstance().hideProgress()
                }
            })
    }
    /**
     * Cache of the last task list returned by getTaskList. It is null until the first successful
     * fetch, and getNextTaskId changes the complete counts of its elements in place.
     */
    var taskList: List<ShowTaskBean>? = null

    /**
     * Returns the task to continue with after one study round of curTaskId. It returns 0 if
     * taskList is null, if curTaskId is not in the list, or if no fallback task has a state other
     * than 40. Each call also adds one to the cached complete count, so calling it twice for one
     * round counts two.
     */
    fun getNextTaskId(curTaskId:Long):Long{
        var nextTaskId =0L
        taskList?.find { it.taskId==curTaskId }?.let {
            //找到了当前任务，更新当前任务完成数
            it.complete = it.complete+1
            // With complete 2 and studyGoal 3, the count becomes 3 and the goal is met, so the
            // search moves on. With complete 0 and studyGoal 3, the count becomes 1 and the
            // current id is kept.
            if (it.complete>=it.studyGoal){
                //优先在同组中找状态不为40的任务
                val groupTask = taskList?.filter { task->
                    task.createFrom ==it.createFrom
                }?.find { task->
                    task.state != 40
                }
                // The group is all tasks sharing the current task's createFrom, searched in list
                // order. The current task is part of its own group, so it can be returned again if
                // its state is not 40.
                if (groupTask != null){
                    nextTaskId = groupTask.taskId
                }else{
                    //同组中没找到，则取整个列表中第一个状态不为40的任务
                    taskList?.find { task->
                        task.state != 40
                    }?.let { newTask->
                        nextTaskId = newTask.taskId
                    }
                }
            }else{
                // The study goal is not yet reached, so the caller keeps working on the same task.
                nextTaskId = curTaskId
            }
        }
        logd("nextTaskId $nextTaskId")
        return nextTaskId
    }

    /**
     * 获取任务列表
     */
    fun getTaskList(modelId: Int, onSuccess: (List<ShowTaskBean>) -> Unit) {
        // Same user and model path scheme as showTaskList, but on the v2 tasks endpoint, which
        // returns a list.
        val url = "/api/v2/literacy/task/users/${UserInfoBean.mUserId}/model/$modelId/tasks"
        CommonDialogHelper.getInstance().showProgress()
        // Sent through request() with the method given as the string "get" rather than the
        // RequestMethod enum.
        HttpBusinessBaseReq.request("get", url, null,
            object : BaseRequestCallBack<GetTaskResBean>() {
                override fun successCallBack(baseResBean: GetTaskResBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "任务列表展示成功" + baseResBean.msg)
                        // The cache is written before onSuccess runs, so code inside the callback
                        // can already call getNextTaskId against the new list.
                        taskList = baseResBean.data
                        onSuccess(baseResBean.data)
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "任务列表展示失败" + code + " ," + msg)
                    CommonDialogHelper.getInstance().hideProgress()
                }
            })
    }


    /**
     * 获取任务日历
     */
    fun getTaskCalendar(currentTime:Long,startTime:Long,endTime: Long,
                        onSuccess: (ResCalendar.Data) -> Unit,
                        onFailed:((baseResBean:BaseResBean)->Unit)?=null){
        // Unlike the task calls above, this request shows no progress dialog.
        val url = "/api/v2/literacy/task/users/${UserInfoBean.mUserId}/calendar"
        // The current time and the start and end of the range are sent as three request
        // parameters, passed through exactly as the caller gives them.
        val params = mapOf("currentTime" to currentTime,
            "endTime" to endTime,
            "startTime" to startTime)
        HttpBusinessBaseReq.request("get", url, params,
            object : BaseRequestCallBack<ResCalendar>() {
                override fun successCallBack(baseResBean: ResCalendar?) {
                    if (baseResBean?.code == 200) {
                        onSuccess(baseResBean.data)
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                }

                // Every failure, whether from the server or rerouted from a non-200 code, is
                // logged and shown as a short toast, even when no onFailed was supplied.
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "任务列表展示失败" + code + " ," + msg)
                    ToastUtils.showShort(msg)
                    if (onFailed!=null){
                        // The caller receives a new BaseResBean that carries only the code and
                        // message, not the original response.
                        val base = BaseResBean()
                        base.code = code
                        base.msg = msg
                        onFailed(base)
                    }
                }

            })
    }
    /**
     * 获取排行榜
     */
    fun getRankList(rankReqBean: RankReqBean, callback: ((data: RankResBean) -> Unit),error: ((code: Int, msg: String) -> Unit)) {
        // The rank type picks the endpoint: ANCIENT_ARTICLE2 reads pointRank and every other type
        // reads ranking. The whole request bean is then sent as the request data.
        val nurl = when(rankReqBean.rankType){
            ModuleType.ANCIENT_ARTICLE2 ->{ "/api/v1/home/pointRank"}
            else ->{ "/api/v1/home/ranking"}
        }
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, nurl,
            rankReqBean,
            object : BaseRequestCallBack<RankResBean>() {
                override fun successCallBack(baseResBean: RankResBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "getRankList" + baseResBean.msg)
                        // The full response bean is handed over, not just its data field.
                        callback(baseResBean)
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                // Failures go only to the caller's error lambda and do not touch the progress
                // dialog.
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "getRankList" + code + " ," + msg)
                    error(code,msg)
                }

            })
    }
    /**
     * 重置在公示等级状态
     */
    fun resetLevel(type: Int,callback: ((baseBean: BaseResBean) -> Unit),
                     error: ((code: Int, msg: String) -> Unit)) {
        val requestMethod = HttpRequest.RequestMethod.PUT
        // A PUT with no body to the user's module "empty" path. %d requires type to be an integer,
        // so type 2 gives .../module/2/empty.
        val url = String.format("/api/v1/level/user/%s/module/%d/empty",UserInfoBean.mUserId,type)
        HttpBusinessBaseReq.baseHttpBusinessRequest("", requestMethod, url, null,
            object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(baseResBean: BaseResBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "resetLevel" + baseResBean.msg)
                        // On success the callback is delayed by about 2000 ms in GlobalScope and
                        // then switched to the main dispatcher, so the caller runs on the UI
                        // thread about two seconds after the server replied. Failures are reported
                        // straight away with no delay.
                        GlobalScope.launch {
                            delay(2000)
                            withContext(Dispatchers.Main){
                                callback(baseResBean)
                            }

                        }
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }

                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "resetLevel" + code + " ," + msg)
                    error(code,msg)
                }

            })
    }
    /**
     * 获取用户等级信息
     */
    fun getUserLevel(type: Int?,callback: ((baseBean: UserLevelDetailDataBean) -> Unit),
                    error: ((code: Int, msg: String) -> Unit)) {
        val requestMethod = HttpRequest.RequestMethod.GET
        // The nullable type is formatted with %d into the path, which reads /moudle/, spelled as
        // it stands.
        val url = String.format("/api/v2/level/user/%s/moudle/%d/detail",UserInfoBean.mUserId,type)
        HttpBusinessBaseReq.baseHttpBusinessRequest("", requestMethod, url, null,
            object : BaseRequestCallBack<UserLevelDetailBean>() {
                override fun successCallBack(baseResBean: UserLevelDetailBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "getUserLevel" + baseResBean.msg)
                        // Only the data part reaches the callback. checkPromotionStatus below
                        // parses the same response type.
                        callback(baseResBean.data)
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "getUserLevel" + code + " ," + msg)
                    error(code,msg)
                }

            })
    }


    /**
     * 验证领取升段状态
     */
    fun checkPromotionStatus(promotionId: Int?,callback: ((baseBean: UserLevelDetailDataBean) -> Unit),
                     error: ((code: Int, msg: String) -> Unit)) {
        val requestMethod = HttpRequest.RequestMethod.GET
        // promotionId is formatted with %s into the promotion detail path. The response is read as
        // a UserLevelDetailBean, the same type getUserLevel uses.
        val url = String.format("/api/v1/level/user/%s/promotion/%s/detail",UserInfoBean.mUserId,promotionId)
        HttpBusinessBaseReq.baseHttpBusinessRequest("", requestMethod, url, null,
            object : BaseRequestCallBack<UserLevelDetailBean>() {
                override fun successCallBack(baseResBean: UserLevelDetailBean?) {
                    if (baseResBean?.code == 200) {
                        HLog.d(TAG, "checkPromotionStatus" + baseResBean.msg)
                        callback(baseResBean.data)
                    } else {
                        failedCallBack(baseResBean?.code?:-1, baseResBean?.msg?:"")
                    }
                    CommonDialogHelper.getInstance().hideProgress()
                }

                // As in the other level calls, errors only log and forward the code and message to
                // the caller.
                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d(TAG, "checkPromotionStatus" + code + " ," + msg)
                    error(code,msg)
                }

            })
    }



}
