/*
 * Drives the startup screen through its view. checkLoginStatus either prepares operation-log
 * storage and lets the view continue, or shows a dialog whose only button exits the app.
 * requestMicroService chains three asynchronous steps, updating the view's status text as it goes
 * and ending in enterMainPage: fetching the micro-service address list, loading the user profile
 * through StartModel, and querying module descriptions. Failures of the service list or the module
 * query open a dialog offering exit or retry.
 */
package com.xh.basicliteracy.start.presenter

import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.start.model.StartModel
import com.xh.basicliteracy.start.ui.IStartPageView
import com.xh.basicliteracy.utils.FilePathUtil
import com.xh.common.base.BusinessApp
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.dialog.CommonNewInstanceDialogHelper
import com.xh.common.log.HLog
import com.xh.common.log.OperationFileHelper
import com.xh.common.util.ExitApp
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.http.XHMicroServer
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.util.XHSPUtil

class StartPagePresenter : XhBasePresenter<IStartPageView>(), IStartPagePresenter {

    private val model = StartModel(this)

    var TAG = "StartPagePresenter"

    override fun checkLoginStatus() {

        // A true result means stored login data is present, and only then is logging set up and
        // the view told to proceed.
        if (UserInfoBean.initUserInfo(BusinessApp.mContext)) {

            initLogPath()
            mView?.afterLoginCheck()

        } else {
            showUnLogin()
        }
    }

    private fun initLogPath() {
        // The same operation-log path is stored in preferences under oper_log, passed to the
        // helper's init and set on its static logPath.
        XHSPUtil.put("oper_log", FilePathUtil.getOperationLogPath())
        OperationFileHelper.getInstance().init(FilePathUtil.getOperationLogPath())
        OperationFileHelper.logPath = FilePathUtil.getOperationLogPath()
    }

    private fun showUnLogin() {
        CommonDialogHelper.getInstance()
            .setMsgContent("请从平台登陆")
            .setFirstButtonText("确定")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun firstButtonClick() {
                    ExitApp.exitApp()
                }

                override fun secButtonClick() {
                }

            })
            .showSingleDialog(false)
    }

    override fun requestMicroService() {

        // Both callbacks capture state and overwrite it at each stage before it is shown.
        var state = "正在启动服务"
        mView?.showStatus(state)
        XHMicroServer.getInstance()
            .getMicroServiceIPList(object : XHRequestCallBack.HttpCallBack<String>() {
                override fun success(parse: String) {

                    state = "获取用户信息"
                    mView?.showStatus(state)

                    model.getUserInfo {
                        HLog.d(TAG, "用户信息：$it")
                        // A failed profile load still calls enterMainPage with false, rather than
                        // opening the error dialog.
                        if( it ) {
                            CommonModel.queryModuleDesc(
                                success = {
                                    mView?.enterMainPage(true)
                                },
                                error = {
                                    failed(code, msg)
                                })
                        } else {
                            mView?.enterMainPage(false)
                        }
                    }

                    HLog.d("xhhyj", "requestMicroService success")
                }

                override fun failed(code: Int, msg: String) {
                    showErrorDialog(msg)

                    state = "获取服务失败"
                    mView?.showStatus(state)

                    HLog.d("xhhyj", "requestMicroService failed")
                }
            })
    }

    fun showErrorDialog( msg : String? ) {

        // A null message falls back to a default title.
        var message = msg ?: "初始化失败"
        CommonNewInstanceDialogHelper.getInstance()
            .setFirstButtonText("退出应用")
            .setSecButtonText("重试")
            .setTitle(message)
            .setCallBackListener(object : CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
                override fun firstButtonClick() {
                    ExitApp.exitApp()
                }

                override fun secButtonClick() {
                    // Retry restarts the whole sequence, fetching the service list again.
                    requestMicroService()
                }

            })
            .show(false)
    }

    fun getUserInfo() {

    }

}
