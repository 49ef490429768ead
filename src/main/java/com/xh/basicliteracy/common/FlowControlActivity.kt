/*
 * Hosts a timed, multi-step study and answer flow: initView reads the launch extras, fills the
 * title and step bar, starts the view model's timer and wires the error-report button. Hosted
 * fragments reach the activity through getFlowControlActivity and call it to switch the step or
 * dot display, read, stop or restart the timer, submit results and set the question ids for error
 * reports. The elapsed time lives in viewModel.count and is shared by submit, the getCurTime
 * methods and tryAgain. A back press first goes to onBackClick, and then to a quit dialog only
 * while the back icon is visible.
 */
package com.xh.basicliteracy.common

import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.modulehome.bean.LevelStatus
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.basicliteracy.reporterror.ErrorInfoResBean
import com.xh.basicliteracy.reporterror.ReportErrorDialog
import com.xh.basicliteracy.reporterror.ReportErrorReqManager
import com.xh.basicliteracy.utils.reportSentry
import com.xh.basicliteracy.widget.DotView
import com.xh.basicliteracy.widget.FlowControlView
import com.xh.basicliteracy.widget.StickLayout
import com.xh.common.base.BaseResBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.ContextMessage
import android.view.WindowManager

/**
 * 学习/答题流程的通用页面：标题、计时、步骤进度、报错入口
 */
class FlowControlActivity : FrameActivity() {
    companion object {
        /**背诵闯关
         * 表示是否背诵正确
         */
        val RECITE_RIGHT = "reciteIsRight"

        /**
         * 闯关返回结果
         */
        val BARRIER_RESULT = "barrier_result"
    }

    var index = 1
    var type: Int? = null                   //模块类型
    var typeName: String? = null            //类型名称(标题)
    var catalogIds: Array<String>? = null   //目录Id
    var articleId: String? = null       //文章ID
    var difficulty: Int = 0             //难度
    var hadStudy: Boolean? = null
    var order: Int = 0                  //目录序号
    var isPromotion: Boolean = false    //是否闯级
    var totalPromotionNum: Int = 3      //限制闯级次数
    var currentPromotionNum: Int = 0    //当前闯级次数
    /**
     * The getter is compiled as getTaskId_2, so Java callers and the JVM see that name rather than
     * getTaskId.
     */
    @get:JvmName("getTaskId_2")
    var taskId: Long = 0L               //任务id
    var bookId: String? = null               //书籍ID
    var parentCatalogIds: Array<String>? = null //父目录id
    /**
     * Assigned in initView, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: FlowControlViewModel

    override fun getLayoutResId(): Int {
        return R.layout.activity_flow_control
    }

    override fun initView() {
        super.initView()
        // Keeps the display awake for as long as this window is shown during the flow.
        window.attributes.flags =
            window.attributes.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        //通知各个页面停止轮询
        ContextMessage.sendMsg("action_stop_polling", null)
        viewModel = getActivityViewModelProvider(this)[FlowControlViewModel::class.java]
        typeName = intent.getStringExtra("typeName")
        // getIntExtra falls back to 0, so type is never null after this line; the null checks
        // further down only matter before initView.
        type = intent.getIntExtra("type", 0)
        catalogIds = intent.getStringArrayExtra("catalogIds")
        bookId = intent.getStringExtra("bookId")
        articleId = intent.getStringExtra("articleId")
        difficulty = intent.getIntExtra("difficulty", 0)
        hadStudy = intent.getBooleanExtra("hadStudy", false)
        isPromotion = intent.getBooleanExtra("isPromotion", false)

        currentPromotionNum = intent.getIntExtra("currentPromotionNum", 0)
        // The extra is named limitPromotionNum but feeds totalPromotionNum; it defaults to 3 when
        // absent.
        totalPromotionNum = intent.getIntExtra("limitPromotionNum", 3)
        order = intent.getIntExtra("order", 0)
        taskId = intent.getLongExtra("taskId", 0L)
        parentCatalogIds = intent.getStringArrayExtra("parentCatalogIds")
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvTitle).text = typeName
        val steps = ModuleType.navMap[type]
        // The !! throws if ModuleType.navMap has no entry for this type, for example when the type
        // extra was missing and defaulted to 0.
        findViewById<FlowControlView>(R.id.flowView).setSteps(steps!!)
        // Bound to this activity's lifecycle, so each time string the view model emits is written
        // to tvTime while the activity is active.
        viewModel.time.observe(this) {
            findViewById<TextView>(R.id.tvTime).text = it
        }
        //开始计时
        viewModel.counting()
        // For every module except TEXT_DICTATION, the report button is shown and preloaded with
        // CommonModel.qId as its only question id. For dictation it keeps its layout state until
        // setReportQuestionIds or setBtnReportErrorVisibility is called.
        if (type == null || type != ModuleType.TEXT_DICTATION)
            // The spread operator is needed to pass an array into the vararg by name while bookId
            // and isResultPage keep their defaults.
            setReportQuestionIds(questionIds = *arrayOf(CommonModel.qId))

        findViewById<AppCompatImageView>(R.id.btn_report_error).setOnClickListener {
            // The dialog opens only from inside queryMyTodayReport's callback, after the error
            // types have loaded. It reads bookId, isResultPage and questionIdArrays at click time,
            // so the latest setReportQuestionIds call decides what is reported.
            ReportErrorReqManager.queryMyTodayReport {
                ReportErrorReqManager.queryAllErrorInfo({
                    ReportErrorDialog().showReportErrorDialog(
                        bookId,
                        isResultPage,
                        questionIdArrays as Array<String>?,
                        arrayListOf<ErrorInfoResBean>().apply {
                            // A null error-type list gives the dialog an empty list instead of
                            // failing.
                            it?.let { addAll(it) }
                        })
                }) {
                    // If the error types fail to load, no dialog is shown; the failure is only
                    // sent to Sentry.
                    reportSentry("获取错误类型失败")
                }
            }
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
    }


    fun setBg(@DrawableRes resId: Int) {
        findViewById<FrameLayout>(R.id.root).setBackgroundResource(resId)
    }

    fun hideFlowView(hide: Boolean = true) {
        if (hide) {
            findViewById<FrameLayout>(R.id.flow_parent).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.flow_parent).visibility = View.VISIBLE
        }
    }

    /**
     * The as? cast treats a missing extra, or one of another type, as null, and then the rate
     * falls back to the curRate extra (-1 if absent). With level info whose status is NO_LEVEL and
     * currentDefineRate 2, the result is 3; any other status gives -1.
     */
    fun getCurrentRate(): Int {
        val userLevelInfo =
            intent.getParcelableExtra<Parcelable>("userLevelInfo") as? UserLevelDetailDataBean

        return when (userLevelInfo) {
            null -> {
                intent.getIntExtra("curRate", -1)
            }

            else -> {
                if (userLevelInfo.levelStatus == LevelStatus.NO_LEVEL)
                    userLevelInfo.currentDefineRate + 1
                else
                    -1
            }
        }
    }


    //隐藏返回按钮
    fun hideBackBtn(hide: Boolean = true) {
        if (hide) {
            findViewById<ImageView>(R.id.ivBack).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        }
    }

    fun submit(
        ignoreLevel: Boolean,
        correctNum: Int,
        mistakeNum: Int,
        result: Int,
        studyDetail: String,
        onSuccess: (Any?) -> Unit,
        onFailed: (BaseResBean) -> Unit,
    ) {
        // The timer is stopped first, so costTime is the frozen count. It is not restarted if the
        // submit fails, and tryAgain is what resumes it.
        viewModel.stopCounting()
        // A null type is sent as 0, difficulty is sent as labelId, and challengeType is 1 only for
        // promotion attempts.
        CommonModel.submit(
            ignoreLevel = ignoreLevel,
            type = type ?: 0,
            correctNum = correctNum,
            mistakeNum = mistakeNum,
            result = result,
            costTime = viewModel.count,
            studyDetail = studyDetail,
            labelId = difficulty,
            challengeType = if (isPromotion) 1 else 0,
            success = onSuccess,
            error = onFailed
        )
    }

    /**
     * 隐藏软键盘后在主线程执行回调
     */
    fun hideSoftKeyboard2(run: Runnable? = null) {
        try {
            // When this is called on the main thread, runOnUiThread runs at once, so the keyboard
            // is hidden and the callback runs synchronously. The try block catches only what is
            // thrown synchronously in that case.
            runOnUiThread {
                val imm =
                    getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden only when a focused view exists and is attached to a
                // window; the callback runs either way.
                if (currentFocus != null && currentFocus?.windowToken != null) {
                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                }
                runOnUiThread {
                    run?.run()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun quit() {
        hideSoftKeyboard2(
            run = Runnable {
                val title = findViewById<TextView>(R.id.tvTitle).text
                // The dialog depends on the title currently shown, so a title changed through
                // setTitle decides it, not the typeName extra. Both branches delete the recovery
                // data, using an empty id when gwtData is null, and then finish.
                when (title) {
                    "导学", "原文研读", "猜一猜", "思考与交流", "讲解" -> {
                        //中间退出弹窗（没有保存记录，直接退出）
                        CommonDialogHelper.getInstance()
                            .setMsgContent("中途结束不保存记录").setFirstButtonText("继续")
                            .setSecButtonText("结束")
                            .setCallBackListener(object :
                                CommonDialogHelper.IDialogButtonOnClickListener {
                                override fun firstButtonClick() {
                                    //点继续，不操作
                                }

                                override fun secButtonClick() {
                                    //点击结束，删除恢复数据后退出
                                    RecoverReqManager.deleteReportAnswerData(
                                        CommonModel.gwtData?.recoverId ?: ""
                                    )
                                    finish()
                                }
                            }).show(true)
                    }

                    else -> {
                        //中间退出弹窗（不保存本次答题成绩）
                        CommonDialogHelper.getInstance()
                            .setMsgContent("中途结束答题将不保存本次答题成绩，\n确定结束答题吗")
                            .setFirstButtonText("继续闯关")
                            .setSecButtonText("结束答题")
                            .setCallBackListener(object :
                                CommonDialogHelper.IDialogButtonOnClickListener {
                                override fun firstButtonClick() {
                                    //点继续，不操作
                                }

                                override fun secButtonClick() {
                                    // 点击结束，不保存成绩
                                    RecoverReqManager.deleteReportAnswerData(
                                        CommonModel.gwtData?.recoverId ?: ""
                                    )
                                    finish()
                                }
                            })
                            .show(true)
                    }
                }
            }
        )
    }

    /**
     * Returning true consumes the back press before the quit dialog is considered.
     */
    var onBackClick: (() -> Boolean)? = null
    internal var isResultPage = false
    internal var questionIdArrays: Array<out String>? = null

    fun setReportQuestionIds(
        bookId: String = "",
        isResultPage: Boolean = false,
        vararg questionIds: String
    ) {
        // Every call shows the button again. An empty bookId keeps the previous one, while
        // isResultPage and the question ids are always replaced.
        setBtnReportErrorVisibility(true)
        if (!TextUtils.isEmpty(bookId))
            this.bookId = bookId
        this.isResultPage = isResultPage
        this.questionIdArrays = questionIds
    }

    fun setBtnReportErrorVisibility(isVisibility: Boolean) {
        findViewById<AppCompatImageView>(R.id.btn_report_error).visibility =
            if (isVisibility) View.VISIBLE else View.GONE
    }

    /**
     * @param index 用于设置白点位置 如果是全量的题集合需要 传index
     */
    fun setCurStep(step: String, index: Int = 0, pass: Boolean = false) {
        Log.d("phoenix", "setCurStep: step=${step}  index=$index  pass=$pass ")
        // setDotState gets index - 2 before the position moves to index; for example, index 5 sets
        // the state at 3 and then the position at 5.
        findViewById<DotView>(R.id.dotView).setDotState(index - 2, pass)
        findViewById<FlowControlView>(R.id.flowView).setCurStep(step)
        findViewById<DotView>(R.id.dotView).setCurPosition(index)
        //闯关步骤显示圆点进度
        if ("闯关" == step) {
            findViewById<FlowControlView>(R.id.flowView).visibility =
                View.GONE
            findViewById<DotView>(R.id.dotView).visibility =
                View.VISIBLE
        } else {
            if (type == null || ModuleType.ANCIENT_ARTICLE2 != type) {
                findViewById<FlowControlView>(R.id.flowView).visibility =
                    View.VISIBLE
                findViewById<DotView>(R.id.dotView).visibility =
                    View.GONE
            }
        }
    }

    /**
     * 停止计时并返回当前时间，同时隐藏返回按钮和计时
     */
    fun getCurTimeAndStop(): Int {
        // The count is read before stopping, and the result background is shown while the back
        // icon and timer are hidden. tryAgain reverses all of this.
        val count = viewModel.count
        findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        findViewById<TextView>(R.id.tvTime).visibility = View.GONE
        findViewById<View>(R.id.bgResult).visibility = View.VISIBLE
        viewModel.stopCounting()
        return count
    }

    /**
     * It makes the same visibility changes as getCurTimeAndStop but leaves the timer running, so
     * later reads keep growing.
     */
    fun getCurTimeAndHideTime(): Int {
        findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        findViewById<TextView>(R.id.tvTime).visibility = View.GONE
        findViewById<View>(R.id.bgResult).visibility = View.VISIBLE
        return viewModel.count
    }

    //主要用于只获取当前时间 但是不停止计时的场景
    fun justGetCurTime(): Int {
        return viewModel.count
    }

    fun tryAgain(startTime: Int) {
        // Resetting the count before counting() makes the timer resume from startTime rather than
        // from where it stopped.
        viewModel.count = startTime
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
        findViewById<View>(R.id.bgResult).visibility = View.GONE
        viewModel.counting()
    }

    /**
     * 以启动时传入的startTime重新开始计时
     */
    fun tryAgain() {
        // Without a startTime extra the timer restarts from 0.
        tryAgain(intent.getIntExtra("startTime", 0))
    }

    fun setDotCount(index: Int) {
        findViewById<DotView>(R.id.dotView).setDotCount(index)
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so this activity closes only through the quit
        // dialog or an explicit finish.
        if (onBackClick?.invoke() == true) {
            return
        }
        // While the back icon is hidden, for example after getCurTimeAndStop or hideBackBtn, a
        // back press does nothing.
        if (findViewById<ImageView>(R.id.ivBack).visibility == View.VISIBLE)
            quit()
    }

    fun setStickHeader(stickEnable: Boolean, autoScrollTop: Boolean = true) {
        findViewById<StickLayout>(R.id.stick_layout).setStickEnable(
            stickEnable,
            autoScrollTop
        )
    }

    //底部下一步按钮
    val nextBtn: TextView
        get() {
            // Each access looks the view up again with findViewById rather than caching it.
            return findViewById<TextView>(R.id.btnNext)
        }

    //设置下一步按钮的可见性
    fun setNextBtnEnable(visibility: Int) {
        nextBtn.visibility = visibility
    }

}

fun FrameFragment.getFlowControlActivity(): FlowControlActivity {
    // This throws if the fragment is detached or hosted by a different activity.
    return activity as FlowControlActivity
}
