/*
 * Provides an activity base that fixes the presenter to a default one and adds helpers for
 * view-model providers and data-error dialogs. Both error helpers replace an empty message with a
 * default failure text. They then set up the shared CommonDialogHelper instance with button texts
 * and a click listener, and show the dialog. getGWTDataError shows a single confirm button that
 * may finish the activity. getDataError offers retry plus a second button that exits or cancels
 * depending on isFinish.
 */
package com.xh.basicliteracy.base

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.xh.common.base.BaseActivity
import com.xh.common.dialog.CommonDialogHelper
import com.xh.xhcore.common.base.XhBasePresenter

/*
    项目业务中封装的baseActivity
    使外层Activity的Presenter都为XhBasePresenter类型，无需再次重写
 */
open class FrameActivity : BaseActivity<Any, XhBasePresenter<Any>>() {

    /**
     * Subclasses inherit a fresh DefaultXhPresenter from here unless they override this.
     */
    override fun initPresenter(): XhBasePresenter<Any> {
        return DefaultXhPresenter()
    }

    //使用Activity作用域的viewmodelProvider，实现跨界面数据共享
    protected fun getActivityViewModelProvider(activity: AppCompatActivity): ViewModelProvider {
        return ViewModelProvider(activity, activity.defaultViewModelProviderFactory)
    }

    /**
     * Scoped to this activity, so view models from here live as long as the activity and are
     * shared with anything using the same activity store.
     */
    fun getViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, defaultViewModelProviderFactory)
    }
    fun getGWTDataError(first: Boolean?, msg: String?, retry: () -> Unit) {
        var mMsg = msg
        if (TextUtils.isEmpty(mMsg)) {
            mMsg = "获取数据失败"
        }
        CommonDialogHelper.getInstance().setMsgContent(mMsg)
                .setFirstButtonText("<font color='#EC742E'>确定</font> ")
                .setSingleLine(false)
                .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                    override fun firstButtonClick() {
                        // Only a true first closes the activity; false leaves it open.
                        if (first!!) finish()

                    }

                    override fun secButtonClick() {
                    }
                })
                .showSingleDialog(false)
    }

    /**
     * A two-argument call resolves to this overload rather than the defaulted one, so the second
     * button always finishes the activity.
     */
    fun getDataError(msg: String, retry: () -> Unit) {
        getDataError(msg, retry, true)
    }

    /**
     * 请求数据异常使用对话框
     */
    fun getDataError(msg: String, retry: () -> Unit, isFinish: Boolean = true) {
        var mMsg = msg
        if (TextUtils.isEmpty(mMsg)) {
            mMsg = "获取数据失败"
        }
        CommonDialogHelper.getInstance().setMsgContent(mMsg)
                .setFirstButtonText("重试")
                .setSecButtonText(if (isFinish) "退出" else "取消")
                .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                    override fun firstButtonClick() {
                        retry()
                    }

                    override fun secButtonClick() {
                        // With isFinish false the second button is labelled cancel and the
                        // listener does nothing.
                        if (isFinish) finish()
                    }
                })
                .show(false)
    }

    override fun initView() {

    }

    /**
     * Zero means no layout here; subclasses such as TestActivity return a real layout id.
     */
    override fun getLayoutResId(): Int {
        return 0
    }
}
