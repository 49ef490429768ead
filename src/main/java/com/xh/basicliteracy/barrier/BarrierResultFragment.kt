/*
 * Shows the score screen after a level-challenge round. It takes the correct-answer count and
 * per-question results from the fragment arguments, judges pass or fail against a share of the
 * question count, and sets the picture, texts, buttons and result list to match. It reads and
 * writes shared state on the host FlowControlActivity (intent extras, type, promotion counter,
 * timer) and on CommonModel. layoutId must load the arguments first; initView then binds views and
 * calls initData, which can replace click listeners set just before it. onClick sends the user to
 * exit, retry or the next step per module type, and isRetry decides whether onDestroyView deletes
 * the saved recovery report.
 */
package com.xh.basicliteracy.barrier

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.barrier.adapter.BarrierResultAdapter
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.barrier.bean.GetCDPlayListResDetailBean
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.getFlowControlActivity
import com.xh.basicliteracy.common.ModuleMethod
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.utils.Utils
import com.xh.basicliteracy.utils.logd
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.util.ContextMessage
import com.xh.common.util.QuickClickCheckHelper

class BarrierResultFragment : FrameFragment(), View.OnClickListener {

    /**
     * Count of correctly answered questions; barrierSuc compares it against the size of
     * barrierAnswerList.
     */
    var rightNum: Int = 0
    private var barrierAnswerList = mutableListOf<BarrierResult>()

    private var ivResult: ImageView? = null
    private var tvContent: TextView? = null
    private var tvTimeExpend: TextView? = null
    private var tvCenterButton: TextView? = null
    private var tvQuit: TextView? = null
    private var tvContinue: TextView? = null

    /**
     * Runs before initView, so the arguments are in place when initData and initAdapter use them;
     * a missing "barrierResults" list throws here because of the non-null assertion.
     */
    override fun layoutId(): Int {
        rightNum = requireArguments().getInt("rightNum")
        barrierAnswerList = requireArguments().getParcelableArrayList<BarrierResult>("barrierResults")!!
        return R.layout.barrier_result_suc_fragment
    }

    override fun initView() {
        // Ties the audio helper to this fragment's lifecycle so playback started from the list
        // follows the fragment's state.
        lifecycle.addObserver(audioPlayerAnimHelper)
        ivResult = findViewById<ImageView>(R.id.iv_result)
        tvContent = findViewById<TextView>(R.id.tv_content)
        tvTimeExpend = findViewById<TextView>(R.id.tv_time_expend)

        tvCenterButton = findViewById<TextView>(R.id.tv_center_button)
        tvQuit = findViewById<TextView>(R.id.tv_quit)
        tvContinue = findViewById<TextView>(R.id.tv_continue)

        detailLl = findViewById<LinearLayout>(R.id.detail_ll)
        tvCenterButton?.setOnClickListener(this)
        tvQuit?.setOnClickListener(this)
        tvContinue?.setOnClickListener(this)
        val flowControlActivity = activity as FlowControlActivity
        flowControlActivity.setBg(R.color.white)
        flowControlActivity.setCurStep("成绩")
        // Must run before the type check below, because the type field is only read from the
        // arguments inside initData; until then it holds 0.
        initData()

        if (type == ModuleType.ANCIENT_ARTICLE2) {
            flowControlActivity.nextBtn.visibility = View.GONE
            flowControlActivity.hideFlowView()
            flowControlActivity.setTitle("成绩")
        }
        val intent = flowControlActivity.intent
        // Clears the recovery flag on the host intent so later steps that read it do not treat the
        // flow as resumed.
        intent.putExtra("is_recover_mode", false)
    }

    private fun initData() {
        // Defaults to TEXT_DICTATION when no type was passed; barrierSuc and initAdapter use this
        // value, while several branches below check the host activity's own type instead.
        type = requireArguments().getInt("type", ModuleType.TEXT_DICTATION)
        labelId = requireArguments().getInt("labelId", 0)
        studyId = requireArguments().getInt("studyId", 0)
        val flowControlActivity = activity as FlowControlActivity
        if (type == ModuleType.TEXT_DICTATION) {
            // Dictation reports each result's own question id, and a null id throws; other types
            // repeat CommonModel.qId once per result, so the array length always equals the result
            // count.
            flowControlActivity.setReportQuestionIds(isResultPage = true, questionIds = *barrierAnswerList.map { it.questionId!! }.toTypedArray())
        } else {
            flowControlActivity.setReportQuestionIds(isResultPage = true, questionIds = *barrierAnswerList.map { CommonModel.qId }.toTypedArray())
        }
        val countTime = flowControlActivity.getCurTimeAndHideTime()
        if (barrierSuc()) {
            tvContinue?.text = "再来一篇"
            // A default of -1 means no task counter was passed. Example: 3 stores 2 and keeps
            // "再来一篇"; 1 gives 0, so the button is hidden and the stored extra is left at 1.
            val tastToFinish = flowControlActivity.intent.getIntExtra("taskNumToFinish", -1)
            if (tastToFinish > 0) {
                val finishTaskNum = tastToFinish - 1
                if (finishTaskNum > 0) {
                    flowControlActivity.intent.putExtra("taskNumToFinish", finishTaskNum)
                } else {
                    //当只有是一次性任务时 隐藏此按钮
                    tvContinue?.visibility = View.GONE
                }
            }

            // Only a forward pass raises the promotion counter; a result reached with "isBack" set
            // leaves it unchanged.
            if (!requireArguments().getBoolean("isBack")) {
                ++flowControlActivity.currentPromotionNum
                logd("a.currentPromotionNum ${flowControlActivity.currentPromotionNum}")
            }
            flowControlActivity.intent.getBooleanExtra("levelUp", false)
            ivResult?.setImageResource(R.mipmap.img_330_xiao)
            tvContent?.text = "恭喜你成功闯${rightNum}关"
            when (flowControlActivity.type) {
                ModuleType.ANCIENT_ARTICLE,
                ModuleType.ANCIENT_ARTICLE2 -> {
                    tvCenterButton?.visibility = View.VISIBLE
                }
                else -> {
                    tvCenterButton?.visibility = View.GONE
                }
            }
            // For dictation, passing ends the flow: the continue button reads "确定" and onClick
            // closes the activity, so quit is hidden.
            if (flowControlActivity.type == ModuleType.TEXT_DICTATION) {
                tvContinue?.text = "确定"
                tvQuit?.visibility = View.GONE
            }
            initAdapter()
        } else {
            tvContinue?.text = "重来"
            // In promotion mode a failure cannot be retried here. These lambdas replace the
            // fragment listener that initView set, so onClick no longer handles these two buttons.
            if (flowControlActivity.isPromotion) {
                tvContinue?.text = "结束"
                tvContinue?.setOnClickListener {
                    activity?.finish()
                    // The activity reference stays valid right after finish(), so the module home
                    // screen can still be started with it; -2 is passed through as given.
                    ModuleMethod.startModuleHomeActivity.invoke(activity, flowControlActivity.typeName, flowControlActivity.type, flowControlActivity.taskId, -2)
                }
                tvQuit?.text = "查看讲解"
                tvQuit?.setOnClickListener {
                    // Opens the explanation screen with this fragment's own arguments, so it gets
                    // the same result data.
                    navigate(R.id.gwt2_explain, requireArguments())
                }
            }
            ivResult?.setImageResource(R.mipmap.img_330_ku)
            tvContent?.text = "很遗憾只闯了${rightNum}关"
            if (flowControlActivity.type == ModuleType.ANCIENT_ARTICLE) {
                tvCenterButton?.visibility = View.VISIBLE
            } else {
                tvCenterButton?.visibility = View.GONE
            }
            initAdapter()
        }

        // countTime was read before the branches by getCurTimeAndHideTime, which also hides the
        // timer display.
        tvTimeExpend?.text = "耗时：${Utils.formatTimeStr(countTime)}"

        val currentRate = flowControlActivity.getCurrentRate()
        HLog.d("BarrierResultFragment", "定级测第几篇 信息：currentRate=$currentRate,studyId=$studyId,labelId=$labelId,type=$type")
        // The placement dialog needs all of these: a non-auditor user, a positive rate, the host
        // type ANCIENT_ARTICLE2, and positive study and label ids from the arguments.
        if (!UserRoleConfig.isAuditor() && currentRate > 0 && flowControlActivity.type == ModuleType.ANCIENT_ARTICLE2 && studyId > 0 && labelId > 0) {
            showLevelCountDialog(currentRate)
        }
    }

    private var type: Int = 0

    /**
     * Asks whether this article counts toward placement. "是" calls CommonModel.levelDefine with a
     * progress indicator; its first callback only hides the progress, while the second also
     * reopens this dialog with the same number so the user can answer again. "否" does nothing.
     */
    internal fun showLevelCountDialog(currentRate: Int) {
        CommonDialogHelper.getInstance()
            .setTitle("定级测第 $currentRate 篇")
            .setMsgContent("本篇是否计入定级测篇目")
            .setSecButtonText("<font color=#EC742E>是</font>")
            .setFirstButtonText("<font color=#FF666666>否</font>")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun secButtonClick() {
                    showProgress("false")
                    CommonModel.levelDefine(ModuleType.ANCIENT_ARTICLE2, studyId, labelId, {
                        hideProgress()
                    }, {
                        hideProgress()
                        showLevelCountDialog(currentRate)
                    })
                }

                override fun firstButtonClick() {
                }
            }).show(false)
    }

    private var labelId = 0
    private var studyId = 0

    /**
     * Set when the user goes back into the same exercise, so onDestroyView keeps the recovery
     * report for that retry.
     */
    private var isRetry = false

    /**
     * Builds a vertical list of per-question results; the adapter gets 0 for a pass and 1 for a
     * fail, along with the fragment's type.
     */
    private fun initAdapter() {
        val recyclerView = findViewById<RecyclerView>(R.id.rc_barrier)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        val adapter = BarrierResultAdapter()
        adapter.setResult(if (barrierSuc()) 0 else 1, type)
        recyclerView.adapter = adapter
        adapter.addData(barrierAnswerList)

        adapter.addChildClickViewIds(R.id.iv_voice2)
        adapter.addChildClickViewIds(R.id.iv_voice)
        // Tapping either voice icon in a row plays that row's audio, and the tapped ImageView is
        // passed in so the helper can animate it.
        adapter.setOnItemChildClickListener { _, view, position ->
            val result = adapter.data[position]
            audioPlayerAnimHelper.startPlayAudio(result, view as ImageView)
        }
    }


    private var detailLl: LinearLayout? = null
    private val audioPlayerAnimHelper = AudioPlayerAnimHelper()

    override fun onDestroyView() {
        super.onDestroyView()
        // Without a retry the recovery data is deleted when the view goes away; a null recoverId
        // falls back to an empty id.
        if (!isRetry) {
            RecoverReqManager.deleteReportAnswerData(CommonModel.gwtData?.recoverId ?: "")
        }
    }

    /**
     * Auditors always pass. Otherwise the pass needs strictly more than a share of the questions:
     * 10 questions at 0.6 give 6.0, so 7 correct are needed; ANCIENT_ARTICLE2 with order 1 uses
     * 0.7, so 8 are needed.
     */
    private fun barrierSuc(): Boolean {
        return if (UserRoleConfig.isAuditor()) {
            true
        } else {
            if (type == ModuleType.ANCIENT_ARTICLE2) {
                if (getFlowControlActivity().order == 1) {
                    rightNum > (barrierAnswerList.size * 0.7f)
                } else {
                    rightNum > (barrierAnswerList.size * 0.6f)
                }
            } else {
                rightNum > (barrierAnswerList.size * 0.6f)
            }
        }
    }

    override fun onClick(v: View?) {
        // Drops taps that come too quickly after the previous one, so a double tap cannot start
        // navigation twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
            return
        when (v?.id) {
            R.id.tv_center_button ->
                ModuleMethod.showTranslationFragment.invoke(activity)
            R.id.tv_quit -> {
                // The activity is read before finish() so its typeName, type and taskId can still
                // be passed to the home screen.
                val flowControlActivity = getFlowControlActivity()
                activity?.finish()

                ModuleMethod.startModuleHomeActivity.invoke(activity, flowControlActivity.typeName, flowControlActivity.type, flowControlActivity.taskId, -2)
                ContextMessage.sendMsg("action_start_polling", null)
            }
            R.id.tv_continue -> {
                val flowControlActivity = activity as FlowControlActivity
                if (flowControlActivity.type == ModuleType.TEXT_DICTATION) {
                    flowControlActivity.setBtnReportErrorVisibility(false)


                    val gwt1ReportResDetail = requireActivity().intent.getParcelableExtra<GetCDPlayListResDetailBean>("GetCDPlayListResDetailBean")
                    // A failed dictation that has playlist details on the host intent replays the
                    // recording in recovery mode; without them, it goes back to the study screen.
                    if (gwt1ReportResDetail != null && !barrierSuc()) {
                        flowControlActivity.tryAgain()
                        val bundle = Bundle()
                        bundle.putLong("taskId", requireActivity().intent.getLongExtra("taskId", 0))
                        bundle.putBoolean("is_recover_mode", true)
                        bundle.putString("detail", null)
                        bundle.putString("articleTitle", requireActivity().intent.getStringExtra("articleTitle"))
                        bundle.putParcelable("GetCDPlayListResDetailBean", gwt1ReportResDetail)
                        navigate(R.id.chinese_dictate_play, bundle)
                        // Marks a retry so onDestroyView keeps the recovery data, then saves the
                        // report with an empty studyDetail so the replay starts without previous
                        // answers.
                        isRetry = true

                        CommonModel.recoverDataResDetailBean?.run {
                            this.studyDetail = ""
                            RecoverReqManager.saveReport(this)
                        }

                    } else {
                        if (barrierSuc()) {
                            ContextMessage.sendMsg("action_start_polling", null)
                            requireActivity().finish()
                        } else {
                            flowControlActivity.tryAgain()
                            navigate(R.id.chinese_dictate_study)
                        }
                    }
                } else {
                    // Every type outside dictation resets the host flow state before moving on.
                    if (flowControlActivity.type != ModuleType.TEXT_DICTATION) {
                        flowControlActivity.tryAgain()
                    }
                    if (flowControlActivity.type == ModuleType.ANCIENT_POETRY) {
                        if (barrierSuc()) {
                            navigate(R.id.study_poetry, Bundle().also { it.putBoolean("refresh", true) })
                        } else {
                            // A failed poetry round is retried: the report is saved under the host
                            // type (ANCIENT_ARTICLE if null) and book id, and isRetry keeps
                            // onDestroyView from deleting it.
                            isRetry = true
                            navigate(R.id.study_poetry)
                            RecoverReqManager.saveReport(flowControlActivity.type ?: ModuleType.ANCIENT_ARTICLE, flowControlActivity.bookId
                                    ?: "")
                        }
                    } else if (flowControlActivity.type == ModuleType.ANCIENT_ARTICLE2) {
                        if (barrierSuc()) {
                            navigate(R.id.gwt2_prepare, Bundle().also { it.putBoolean("refresh", true) })
                            // Moves CommonModel to the next task only when no task counter was
                            // passed; get() blocks until the next id is available.
                            if (flowControlActivity.intent.getIntExtra("taskNumToFinish", -1) == -1) {
                                CommonModel.taskId = ModuleMethod.getNextTaskId(CommonModel.taskId).get()
                            }
                        } else {
                            isRetry = true
                            navigate(R.id.gwt2_prepare)
                            RecoverReqManager.saveReport(flowControlActivity.type ?: ModuleType.ANCIENT_ARTICLE, flowControlActivity.bookId
                                    ?: "")
                        }
                    } else {
                        // Other types return to the prepare screen, with refresh only after a
                        // pass; a failure here does not set isRetry, so the recovery data is
                        // deleted.
                        if (barrierSuc()) {
                            navigate(R.id.gwt_prepare, Bundle().also { it.putBoolean("refresh", true) })
                        } else {
                            navigate(R.id.gwt_prepare)
                        }
                    }
                }
            }
        }

    }

}
