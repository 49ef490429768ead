/*
 * Polls the server every five seconds for the current student's task progress and shows a dialog
 * when task IDs appear that were not in the previous poll. startPolling cancels any pending poll,
 * sets isStarting and schedules getNowProgress. Each response either schedules the next poll or,
 * when a new ID is found, shows the dialog and stops scheduling. subTaskIds holds the IDs from the
 * last poll, taken from subTaskIds when taskId is nonzero and from taskIds otherwise. stopPolling
 * clears isStarting so a response still in flight does not restart the loop.
 */
package com.xh.basicliteracy.utils

import android.content.Intent
import android.os.Handler
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.home.HomeActivity
import com.xh.basicliteracy.home.bean.NowProgressResBean
import com.xh.common.base.AppManager
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest

object ProgressPolling {
    var isStarting: Boolean = false
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that first
     * initializes this object.
     */
    var handler = Handler()
    var taskId: Long? = 0L
    var subTaskIds: List<Int>? = ArrayList()
    fun startPolling() {
        // Clearing pending callbacks first keeps at most one delayed poll queued, even when
        // startPolling is called repeatedly.
        stopPolling()
        isStarting = true
        handler.postDelayed({
            getNowProgress()
        }, 5000)
    }

    fun stopPolling() {
        isStarting = false
        handler.removeCallbacksAndMessages(null)
    }

    private fun getNowProgress() {
        val url =
            "/api/v2/home/nowProgress?schoolId=${UserInfoBean.mSchoolId}&stuId=${UserInfoBean.mUserId}"
        HLog.d("xhhyj", "轮询任务请求url: $url")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "",
            HttpRequest.RequestMethod.GET,
            url,
            null,
            object : BaseRequestCallBack<NowProgressResBean>() {
                override fun successCallBack(baseResBean: NowProgressResBean?) {
                    // A response that arrives after stopPolling falls through to failedCallBack,
                    // which also skips rescheduling because isStarting is false.
                    if (baseResBean != null && baseResBean.code == 200 && isStarting) {
                        HLog.d("xhhyj", "轮询任务成功${baseResBean.data}  当前的任务：$subTaskIds")
                        if (baseResBean.data.doing) {
                            if (baseResBean.data.taskId != 0L) {
                                if (checkNewTask(subTaskIds, baseResBean.data.subTaskIds)) {
                                    // No poll is scheduled after the dialog, so polling resumes
                                    // only when startPolling is called again.
                                    showDialog()
                                } else {
                                    startPolling()
                                }
                            } else {
                                if (checkNewTask(subTaskIds, baseResBean.data.taskIds)) {
                                    showDialog()
                                } else {
                                    startPolling()
                                }
                            }
                        } else {
                            startPolling()
                        }
                        // The baseline is replaced after the comparison on every successful
                        // response, so the same IDs never trigger the dialog twice.
                        subTaskIds = if (baseResBean.data.taskId != 0L) {
                            baseResBean.data.subTaskIds
                        } else {
                            baseResBean.data.taskIds
                        }
                    } else {
                        failedCallBack(baseResBean?.code ?: -1, baseResBean?.msg ?: "")
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {
                    HLog.d("xhhyj", "轮询任务失败$code ,$msg")
                    if (isStarting) {
                        startPolling()
                    }
                }
            })
    }

    /**
     * Returns true if newList holds an ID missing from oldList: old [1,2] with new [2,3] gives
     * true, an empty or null newList gives false, and an empty oldList with new [5] gives true.
     */
    private fun checkNewTask(oldList: List<Int>?, newList: List<Int>?): Boolean {
        if (newList.isNullOrEmpty()) {
            return false
        } else if (oldList.isNullOrEmpty() && newList.isNotEmpty()) {
            return true
        } else {
            newList?.forEach { number ->
                if (!oldList!!.contains(number)) {
                    //有新的任务
                    return true
                }
            }
        }
        return false
    }

    private fun showDialog() {
        CommonDialogHelper.getInstance()
            .setMsgContent("<font color=\'#33000000\'>有新的学习任务，请点击查看</font>")
            .setFirstButtonText("<font color=\'#EC742E\'>确定</font> ")
            .setSingleLine(false)
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun firstButtonClick() {
                    val intent = Intent(com.xh.common.util.Utils.getContext(), HomeActivity::class.java)
                    // CLEAR_TOP makes an existing HomeActivity come to the front and finishes the
                    // activities stacked above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    AppManager.getAppManager().currentActivity().startActivity(intent)
                }

                override fun secButtonClick() {

                }
            }).showSingleDialog(false)
    }

}
