/*
 * Runs the quiz stage of a flow hosted by FlowControlActivity: it walks through the shared
 * CommonModel.gwtData question list one item at a time and renders each item as a choice, judge,
 * fill-in-the-blank or sentence-break question. onViewCreated seeds the counters and the result
 * list from the fragment arguments and then calls initData(true). Each tap on submit grades the
 * answer, appends a BarrierResult, and calls goNext. goNext then either advances through
 * nextQuestion → initData(false) or ends through showResult. rightNum, wrongNum, index and
 * barrierAnswerList are shared by all of these steps, and each stage is also reported to
 * RecoverReqManager so a session can resume where it stopped.
 */
package com.xh.basicliteracy.barrier

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.daltezo.text.PowerTextCore
import com.xh.basic_literacy_business.R
import com.xh.basic_literacy_business.databinding.BarrierAnswerFragmentBinding
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.getFlowControlActivity
import com.xh.basicliteracy.common.setHtmlFilterAnswer
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.basicliteracy.ptc.CustomInputSpanListener
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.span.MyTextInputSpan
import com.xh.basicliteracy.ptc.tag.TagCustomAnswerHandler
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.basicliteracy.widget.DotView
import com.xh.basicliteracy.widget.SubmitResultDialog
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil
import com.xh.xhcore.common.util.XHScreenUtil

class BarrierAnswerFragment : FrameFragment(), View.OnClickListener {
    private lateinit var viewBinding: BarrierAnswerFragmentBinding
    /**
     * One dialog instance is created lazily by showResultDialog and reused for every answer; it is
     * dismissed from the delayed step in goNext.
     */
    private var submitResultDialog: SubmitResultDialog? = null
    /**
     * Outcome of the most recent graded item. setStepResult passes it to the activity, so it must
     * be updated before the next initData call.
     */
    private var lastSuc: Boolean = false
    /**
     * The question being shown, taken from gwtData.questionList[index] in initData; submit and
     * addBarrierResult read its answers and explanation.
     */
    private var curInfo: QuestionBean.QuestionListBean? = null

    var curType: Int = ModuleType.ANCIENT_ARTICLE

    var barrierAnswerList: MutableList<BarrierResult> = mutableListOf()

    var rightNum = 0

    private var wrongNum = 0

    override fun layoutId() = R.layout.barrier_answer_fragment

    /**
     * Position in gwtData.questionList of the current question. Slot 0 holds the article for the
     * article types, so article types start at 1 and ANCIENT_POETRY starts at 2.
     */
    private var index = 1
    private var tagCustomBuilder: TagCustomBuilder? = null

    private var lineCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = DataBindingUtil.bind(view)!!
        viewBinding.tvSubmit.setOnClickListener(this)
        val screenHeight = XHScreenUtil.getScreenHeight()
        HLog.d("www", "screenHeight: $screenHeight")
        // Screens under 1200 px tall get a shorter resizable article pane: min 80, max 300,
        // initial 100. Taller screens get 200/800/500.
        if (screenHeight < 1200) {
            viewBinding.scrollBtn.setMinAndMaxHeight(80, 300)
            viewBinding.scrollBtn.setHeight(100)
        } else {
            viewBinding.scrollBtn.setMinAndMaxHeight(200, 800)
            viewBinding.scrollBtn.setHeight(500)
        }

        flowActivity = activity as FlowControlActivity
        curType = flowActivity.type!!
        // Poetry skips one more leading list entry than the article types. The titles below
        // therefore show index for poetry but index + 1 otherwise, so both show "第2关" on their
        // first question.
        if (curType == ModuleType.ANCIENT_POETRY) {
            index = 2
        } else if (curType == ModuleType.ANCIENT_ARTICLE2) {
            flowActivity.setTitle("闯关答题")
            flowActivity.setBg(R.color.color_F5F5F5)
        }

        // The four visibility switches share one condition: article modes show the resizable
        // article pane and the new title, and hide the plain title.
        viewBinding.scrollBtn.visibility =
            if (curType == ModuleType.ANCIENT_ARTICLE || curType == ModuleType.ANCIENT_ARTICLE2) View.VISIBLE else View.GONE
        viewBinding.tvTitleNew.visibility =
            if (curType == ModuleType.ANCIENT_ARTICLE || curType == ModuleType.ANCIENT_ARTICLE2) View.VISIBLE else View.GONE
        viewBinding.tvTitle.visibility =
            if (curType == ModuleType.ANCIENT_ARTICLE || curType == ModuleType.ANCIENT_ARTICLE2) View.GONE else View.VISIBLE
        viewBinding.rlArticle.visibility =
            if (curType == ModuleType.ANCIENT_ARTICLE || curType == ModuleType.ANCIENT_ARTICLE2) View.VISIBLE else View.GONE


        // The counters are reset so that re-creating the view does not carry stale totals. A
        // RECITE_RIGHT argument of "true" then counts as one right answer, and any other non-empty
        // value counts as one wrong answer.
        rightNum = 0
        wrongNum = 0
        arguments?.getString(FlowControlActivity.RECITE_RIGHT)?.apply {
            if (this.isNotEmpty()) {
                lastSuc = if ("true" == arguments?.getString(FlowControlActivity.RECITE_RIGHT)) {
                    rightNum++
                    true
                } else {
                    wrongNum++
                    false
                }
            }
        }

        // Results handed over from the previous step, under "result" and BARRIER_RESULT, are
        // stamped with the current question and book ids. They open the list, so they count toward
        // the pass/fail ratios.
        barrierAnswerList.clear()
        arguments?.apply {
            getParcelable<BarrierResult>("result")?.apply {

                this.questionId = CommonModel.qId
                this.bookId = flowActivity.bookId ?: ""

                barrierAnswerList.add(this)
            }
        }
        arguments?.apply {
            getParcelable<BarrierResult>(FlowControlActivity.BARRIER_RESULT)?.apply {
                this.questionId = CommonModel.qId
                this.bookId = flowActivity.bookId ?: ""

                barrierAnswerList.add(this)
            }
        }

        initData(true)

    }

    /**
     * Renders the question at index. showArticle is true only on the first call from
     * onViewCreated; that is the only call that loads the article at list slot 0 and restores a
     * recovered session.
     */
    private fun initData(showArticle: Boolean) {
        if (CommonModel.gwtData == null || CommonModel.gwtData?.questionList == null) {
            HLog.d("xhhyj", "gwtData数据为空")
            ToastUtils.showLong("数据为空")
            return
        }
        // The question at index must exist. For example, with index 2 and a list of size 2, the
        // method logs, shows a toast and renders nothing.
        if (CommonModel.gwtData?.questionList?.size!! <= index) {
            HLog.d(
                "xhhyj",
                "gwtData数组越界inde:$index,size:${CommonModel.gwtData?.questionList?.size}"
            )
            ToastUtils.showLong("数据异常")
            return
        }
        if ((curType == ModuleType.ANCIENT_ARTICLE || curType == ModuleType.ANCIENT_ARTICLE2) && showArticle) { //第一关
            val article = CommonModel.gwtData?.questionList?.get(0)
            if (article == null || TextUtils.isEmpty(article.stemContent)) {
                viewBinding.rlArticle.visibility = View.GONE
            } else {
                viewBinding.rlArticle.visibility = View.VISIBLE
                viewBinding.tvPackExpend.visibility = View.GONE
                loadArticleContent(article.stemContent)
            }
        }
        // In recover mode the activity intent carries a JSON RecoverInfo under "detail". A
        // non-empty saved list replaces the current one and moves index past the answered items.
        if (showArticle && flowActivity.intent.getBooleanExtra("is_recover_mode", false)) {
            val recoverInfo = Gson().fromJson(
                flowActivity.intent.getStringExtra("detail"),
                RecoverInfo::class.java
            )
            recoverInfo?.apply {
                if (barrierAnswerList?.isNotEmpty() == true) {
                    this@BarrierAnswerFragment.barrierAnswerList = this.barrierAnswerList!!
                    // With 3 saved results, index becomes 3 for the article types and 4 for poetry
                    // after the increment below, so the next unanswered question is shown.
                    this@BarrierAnswerFragment.index = this@BarrierAnswerFragment.barrierAnswerList.size

                    if (curType == ModuleType.ANCIENT_POETRY) {
                        // Poetry has one dot fewer than the list size, matching its extra skipped
                        // entry. A null list falls back to 10 dots, or 9 for poetry.
                        flowActivity.findViewById<DotView>(R.id.dotView)
                            .setDotCount((CommonModel.gwtData?.questionList?.size ?: 10) - 1)

                        this@BarrierAnswerFragment.index++

                    } else {
                        flowActivity.findViewById<DotView>(R.id.dotView)
                            .setDotCount(CommonModel.gwtData?.questionList?.size ?: 10)
                    }

                    // The counts taken from the arguments go with the list they came from.
                    rightNum = 0
                    wrongNum = 0
                    // Each saved result colours one dot in order and is counted again. After the
                    // loop, i equals the list size, so i - 1 is the last result; the list is known
                    // to be non-empty here.
                    var i = 0
                    for (barrierResult in this@BarrierAnswerFragment.barrierAnswerList) {
                        flowActivity.findViewById<DotView>(R.id.dotView)
                            .setDotState(i++, barrierResult.isRight ?: false)

                        if (barrierResult.isRight ?: false) {
                            rightNum++
                        } else {
                            wrongNum++
                        }
                    }
                    lastSuc = this@BarrierAnswerFragment.barrierAnswerList[i - 1].isRight ?: false
                }
            }
        }

        // 记录用户信息,便于断点恢复
        RecoverReqManager.startReportAnswerData(
            CommonModel.gwtData?.recoverId,
            GsonUtil.toJsonStr(RecoverInfo("闯关", barrierAnswerList).applyData(flowActivity))
        )

        // curInfo is set before setStepResult runs, so the activity sees the new step number
        // together with the previous outcome held in lastSuc.
        curInfo = CommonModel.gwtData?.questionList?.get(index)
        curInfo?.apply {
            setStepResult()

            var optionNum = 0
            var enabledDivider = false

            // The option count comes from the first answer file. The divider is enabled only when
            // there is more than one answer, for example a multi-blank or multi-choice key.
            if (answerFiles != null && answerFiles.size > 0) {
                optionNum = answerFiles[0].optionNum
                enabledDivider = answerFiles.size > 1
            }
            viewBinding.ivClear.visibility = View.GONE
            viewBinding.tvToggleShouxie.visibility = View.GONE
            // The answer pane is set up per system type: fill-in gets mode 2, sentence-break gets
            // one slot per answer file plus a clear button, and the rest get mode 0 when
            // questionUserType is 1 and mode 1 otherwise.
            when (questionSystemType) {
                QuestionType.SUBJECT_COMPLETION_OBJ -> {

                    viewBinding.bvAnswer.visibility = View.VISIBLE
                    viewBinding.bvAnswer.setAnswerData(2, optionNum, enabledDivider)
                }

                QuestionType.SUBJECT_SUBSECTION -> {
                    viewBinding.bvAnswer.visibility = View.VISIBLE
                    viewBinding.ivClear.visibility = View.VISIBLE
                    viewBinding.ivClear.setImageDrawable(flowActivity.getDrawable(R.drawable.ic_40_shan))
                    viewBinding.bvAnswer.setSubSelectionData(
                        answerFiles.size,
                        curInfo!!.stemContent
                    )
                    viewBinding.ivClear.setOnClickListener {
                        viewBinding.bvAnswer.clearSubSection()
                    }
                }

                else -> {
                    viewBinding.bvAnswer.visibility = View.VISIBLE
                    viewBinding.bvAnswer.setAnswerData(
                        if (questionUserType == 1) 0 else 1, optionNum, enabledDivider
                    )
                }
            }

            val typeStr = when (questionSystemType) {
                QuestionType.SUBJECT_COMPLETION_OBJ -> "填空题"
                QuestionType.SUBJECT_CHOICE -> "选择题"
                QuestionType.SUBJECT_JUDGE -> "判断题"
                QuestionType.SUBJECT_SUBSECTION -> "断句 (限断${curInfo!!.answerFiles.size}处)"
                else -> "未知题型"
            }

            viewBinding.tvTitle.text = "第${if (curType == ModuleType.ANCIENT_POETRY) index else (index + 1)}关 $typeStr"
            viewBinding.tvTitleNew.text = "第${if (curType == ModuleType.ANCIENT_POETRY) index else (index + 1)}关 $typeStr"
            // Fill-in and sentence-break questions render the stem in tvContentCompletion; the
            // other types use tvContent. In fill-in mode, ivClear is reused as the handwriting
            // toggle, and its selected state is the toggle's on/off value.
            when (questionSystemType) {
                QuestionType.SUBJECT_COMPLETION_OBJ -> {
                    viewBinding.tvSubmit.text = "下一题"
                    viewBinding.tvContent.visibility = View.GONE
                    viewBinding.tvContentCompletion.visibility = View.VISIBLE
                    viewBinding.ivClear.visibility = View.VISIBLE
                    viewBinding.tvToggleShouxie.visibility = View.VISIBLE
                    viewBinding.ivClear.setImageDrawable(flowActivity.getDrawable(R.drawable.shape_toggle_shou_xie_selector))
                    setToggleShouXieSelect(UserInfoBean.isFingerEnable)
                    viewBinding.rlToggleShouxie.setOnClickListener {
                        // The new state is the inverse of the current selection. It is applied
                        // both to the label and to the answer pane's input mode, so the two stay
                        // in step.
                        val curEnable = !viewBinding.ivClear.isSelected
                        setToggleShouXieSelect(curEnable)
                        viewBinding.bvAnswer.toggleHandWrite(curEnable)
                    }
                    setCompletionContent()
                }

                QuestionType.SUBJECT_SUBSECTION -> {
                    viewBinding.tvSubmit.text = "下一题"
                    viewBinding.tvContent.visibility = View.GONE
                    viewBinding.tvContentCompletion.visibility = View.VISIBLE
                    viewBinding.tvContentCompletion.setHtmlFilterAnswer(stemContent)
                }

                else -> {
                    viewBinding.tvSubmit.text = "下一题"
                    viewBinding.tvContent.visibility = View.VISIBLE
                    viewBinding.tvContentCompletion.visibility = View.GONE
                    viewBinding.tvContent.setHtmlFilterAnswer(stemContent)
                }
            }
        }

    }

    /**
     * The label text always names the mode the user would switch to, not the current one.
     */
    private fun setToggleShouXieSelect(toggle: Boolean) {
        viewBinding.ivClear.isSelected = toggle
        viewBinding.tvToggleShouxie.text = if (toggle) "切换至笔写" else "切换至手写"
    }

    /**
     * Builds the fill-in layout: PowerTextCore parses the stem, and the "answer" tag handler turns
     * each blank into an input span inside tvContentCompletion. answerStringList, holding the
     * trimmed keys, must be filled before the builder is used, because the builder and
     * checkCompletionAnswer both read it.
     */
    private fun setCompletionContent() {
        // 处理填空题答案
        val horizontalGap = DensityUtil.sp2px(24f)
        tagCustomBuilder = TagCustomBuilder(
            Utils.getColor(R.color.black_text),
            Utils.getColor(R.color.black_text),
            horizontalGap.toFloat(),
            viewBinding.tvContentCompletion.width.toFloat(),
            TagHandlerCustomFactory(1)
        )
        curInfo?.let {
            answerStringList = it.answerFiles?.map { file -> file.answerContent.trim() } as MutableList<String>?
        }
        tagCustomBuilder?.answerList = answerStringList!!
        tagCustomBuilder?.setEnableClick(true)
        tagCustomBuilder!!.inputMode = 1
        tagCustomBuilder?.addTargetView(viewBinding.tvContentCompletion)
        PowerTextCore
            .initBodyElement(curInfo!!.stemContent)
            .filter(tagCustomBuilder)

        // Delete removes one character from the focused blank. When that blank is already empty,
        // focus moves to the previous blank; for the first blank, or a span not found (index 0 or
        // -1), nothing happens.
        viewBinding.bvAnswer.onDeleteTextClick = {
            val input = viewBinding.tvContentCompletion.currentText
            if (input != null && !TextUtils.isEmpty(input)) {
                viewBinding.tvContentCompletion.delChar()
            } else {
                val tgh =
                    tagCustomBuilder!!.getHandler("answer") as TagCustomAnswerHandler<*>
                val list = tgh.getSpanList()
                val index = list.indexOf(viewBinding.tvContentCompletion.currentInputSpan)
                val nextIndex = index - 1
                if (index > 0) {
                    val span = list[nextIndex] as CustomInputSpanListener
                    viewBinding.tvContentCompletion.initFirstFocus(span, 0f, 0f);
                }
            }
        }

        // Recognised handwriting is committed into the focused blank; a null result is ignored.
        viewBinding.bvAnswer.onRecognizeResult = {
            it?.apply {
                viewBinding.tvContentCompletion.commitText(this)
            }
        }

        // Focus starts on the first blank, so the first keystroke or recognised character has a
        // target. This assumes the stem contains at least one blank.
        val tgh =
            tagCustomBuilder!!.getHandler("answer") as TagCustomAnswerHandler<*>
        viewBinding.tvContentCompletion.initFirstFocus(
            tgh.getSpanList()[0] as CustomInputSpanListener,
            0f,
            0f
        )
    }

    /**
     * The article HTML is prefixed with the shared style block and loaded with a transparent
     * background. Consuming long clicks stops text selection, and setting a WebViewClient makes
     * links open inside the WebView rather than being handed to another app.
     */
    private fun loadArticleContent(content: String) {
        val htmlData = ModuleType.articleHtmlStyle + content
        viewBinding.webView.run {
            this.isVerticalScrollBarEnabled = false
            this.setBackgroundColor(Color.argb(0, 0, 0, 0))
            loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
            setOnLongClickListener {
                true
            }

            setWebViewClient(object : WebViewClient() {})

        }
    }

    /**
     * Taps that come too soon after the previous one are dropped, so one answer is not graded
     * twice.
     */
    override fun onClick(v: View?) {
        // 处理快速点击
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return
        }
        when (v?.id) {
            R.id.tv_submit -> {
                submit()
            }

        }
    }

    private lateinit var flowActivity: FlowControlActivity

    var answerStringList: MutableList<String>? = null

    /**
     * Grades the current answer. Choice and judge are selected by questionUserType, while fill-in
     * and sentence-break are selected by questionSystemType. Each graded path updates rightNum or
     * wrongNum and lastSuc, appends one BarrierResult, and then calls goNext. Incomplete answers
     * only show a toast and change nothing.
     */
    private fun submit() {
        //选择 判断
        curInfo?.apply {
            if (questionUserType == QuestionType.SUBJECT_CHOICE) {
                if (viewBinding.bvAnswer.choiceSelected != null && viewBinding.bvAnswer.choiceSelected!!.size > 0) {
                    if (answerFiles != null && answerFiles.size > 0
                        && isChoiceRight(
                            viewBinding.bvAnswer.choiceSelected,
                            answerFiles
                        )
                    ) {
                        rightNum++
                        lastSuc = true
                        addBarrierResultChoice(
                            viewBinding.tvContent.getText().toString(),
                            (if (curInfo == null) "" else curInfo?.stemContent)!!,
                            true,
                            viewBinding.bvAnswer.choiceSelected,
                            answerFiles
                        )
                        goNext(true)

                    } else {
                        lastSuc = false
                        wrongNum++
                        HLog.d("xhhyj", "wrongNum:$wrongNum")
                        addBarrierResultChoice(
                            viewBinding.tvContent.getText().toString(),
                            (if (curInfo == null) "" else curInfo?.stemContent)!!,
                            false,
                            viewBinding.bvAnswer.choiceSelected,
                            answerFiles
                        )
                        goNext(false)

                    }
                } else {
                    ToastUtils.showLong("请选择答案")
                }
            } else if (questionUserType == QuestionType.SUBJECT_JUDGE) {
                // Null means no judge option was picked. The key is compared as "T" or "F" against
                // the first answer file.
                val judageSelected = viewBinding.bvAnswer.judageSelected
                if (judageSelected != null) {
                    val myAnswer = if (judageSelected) "T" else "F"
                    if (answerFiles != null && answerFiles.size > 0 && myAnswer == answerFiles!!.get(
                            0
                        ).answerContent
                    ) {
                        rightNum++
                        lastSuc = true
                        addBarrierResultJudage(
                            viewBinding.tvContent.getText().toString(),
                            (if (curInfo == null) "" else curInfo?.stemContent)!!,
                            true,
                            judageSelected,
                            answerFiles!!.get(0).answerContent
                        )

                        goNext(true)

                    } else {
                        lastSuc = false
                        wrongNum++
                        HLog.d("xhhyj", "wrongNum:$wrongNum")
                        addBarrierResultJudage(
                            viewBinding.tvContent.getText().toString(),
                            (if (curInfo == null) "" else curInfo?.stemContent)!!,
                            false,
                            judageSelected,
                            answerFiles!!.get(0).answerContent
                        )
                        goNext(false)

                    }
                } else {
                    ToastUtils.showLong("请选择答案")
                }
            }

            val isCompletionType = (questionSystemType == QuestionType.SUBJECT_COMPLETION_OBJ)
            if (isCompletionType) {

                // first is checked before second, because second is meaningless when a blank was
                // left empty.
                val res = checkCompletionAnswer()
                if (!res.first) {
                    ToastUtils.showLong("请书写所有的空")
                } else {
                    if (res.second) {
                        rightNum++
                        lastSuc = true
                        addBarrierResultCompletion(
                            if (curInfo == null) "" else curInfo!!.stemContent,
                            true,
                            res.third,
                            answerStringList
                        )
                        goNext(true)
                    } else {
                        lastSuc = false
                        wrongNum++
                        HLog.d("xhhyj", "wrongNum:$wrongNum")
                        addBarrierResultCompletion(
                            if (curInfo == null) "" else curInfo!!.stemContent,
                            false,
                            res.third,
                            answerStringList
                        )
                        goNext(false)
                    }
                }

            } else if (questionSystemType == QuestionType.SUBJECT_SUBSECTION) {
                // checkSubSection gates grading until the break marks are complete.
                // bvAnswer.submit() returns whether the marks are correct, and the record keeps
                // both the student's indices and the key indices.
                if(viewBinding.bvAnswer.checkSubSection()) {
                    lastSuc = viewBinding.bvAnswer.submit()
                    if (lastSuc) {
                        rightNum++
                    } else {
                        wrongNum++
                    }
                    val result = BarrierResult()
                    result.realShowContent = viewBinding.tvContentCompletion.text.toString()
                    result.questionType = QuestionType.SUBJECT_SUBSECTION
                    result.isRight = lastSuc
                    result.stuSubsectionIndexList = viewBinding.bvAnswer.stuSelectedList.toMutableList()
                    result.subsectionIndexList = viewBinding.bvAnswer.subsectionIndexList?.toMutableList()
                    result.questionId = CommonModel.qId
                    result.explainContent = explainContent

                    barrierAnswerList.add(result)

                    goNext(lastSuc)
                } else {
                    ToastUtils.showShort("请完成答题后上交")
                }
            }
        }
    }

    /**
     * third: 答案数据 second: 是否正确 first: 是否所有空都已填写
     */
    private fun checkCompletionAnswer(): Triple<Boolean, Boolean, List<String>> {
        val tgh =
            tagCustomBuilder!!.getHandler("answer") as TagCustomAnswerHandler<*>

        var first = true
        var second = true
        val third = mutableListOf<String>()
        answerStringList?.let { list ->
            for ((index, s) in list.withIndex()) {
                val content = (tgh.getSpanList()[index] as MyTextInputSpan).getText()
                if (content.isEmpty()) {
                    first = false
                    break
                } else {
                    if (content != s) {
                        second = false
                    }
                    third.add(content)
                }
            }
        }
        return Triple(first, second, third)
    }

    /**
     * The step number matches the title shown: index for poetry and index + 1 otherwise.
     */
    private fun setStepResult() {
        val flowControlActivity = activity as FlowControlActivity
        flowControlActivity.setCurStep(
            "闯关",
            if (curType == ModuleType.ANCIENT_POETRY) index else index + 1, lastSuc
        )
    }

    /**
     * Compares by position, so the order matters: a selection of ["A","C"] matches answers
     * ["A","C"] but not ["C","A"]. A different count, an empty selection or a null list fails.
     */
    private fun isChoiceRight(
        choiceSelected: List<String>?,
        answerFiles: List<QuestionBean.AnswerFilesBean>?
    ): Boolean {
        if (choiceSelected == null || answerFiles == null || choiceSelected.size <= 0 || choiceSelected.size != answerFiles.size) {
            return false
        }
        var i = 0
        for (str in choiceSelected) {
            if (str != null && str.equals(answerFiles.get(i).answerContent)) {
                i++
            } else
                return false
        }
        return true
    }

    /**
     * Auditors always pass. Otherwise the right answers must strictly exceed the share needed of
     * all recorded results. With 10 results, 7 right fails the 0.7 bar of ANCIENT_ARTICLE2 order 1
     * (7 > 7.0 is false) but passes the 0.6 bar.
     */
    private fun barrierSuc(): Boolean = UserRoleConfig.isAuditor() || when (curType) {
        ModuleType.ANCIENT_ARTICLE2 -> {
            if (getFlowControlActivity().order == 1)
                rightNum > barrierAnswerList.size * 0.7f
            else
                rightNum > barrierAnswerList.size * 0.6f
        }

        else -> rightNum > barrierAnswerList.size * 0.6f
    }

    /**
     * Sends the counts and the JSON of every recorded result to the activity. If that fails, a
     * dialog offers a retry through ShowResultRetryListener.
     */
    internal fun showResult() {
        val activity = getActivity() as FlowControlActivity
        val suc = barrierSuc()
        // The fourth argument is the result code: 0 passed, 1 failed.
        activity.submit(activity.getCurrentRate() > 0, rightNum, wrongNum, if (suc) 0 else 1, GsonUtil.toJsonStr(barrierAnswerList),
            ShowResultCallback(activity, suc, this), {
            CommonDialogHelper.getInstance()
                .setMsgContent("提交成绩失败")
                .setFirstButtonText("取消")
                .setSecButtonText("重试")
                .setCallBackListener(ShowResultRetryListener(this)).show(false)
        })
    }

    /**
     * Both the picked and the correct options are joined with no separator, for example ["A","C"]
     * becomes "AC", and stored as text with inputType 0.
     */
    private fun addBarrierResultChoice(
        content: String,
        question: String,
        isRight: Boolean,
        myAnswerList: List<String>?,
        answerList: List<QuestionBean.AnswerFilesBean>
    ) {
        var myAnswerText = ""
        if (myAnswerList != null && myAnswerList.size > 0) {
            for (str in myAnswerList) {
                myAnswerText += str
            }
        }
        var rightAnswerText = ""
        if (answerList.size > 0) {
            for (bean in answerList) {
                rightAnswerText += bean.answerContent
            }
        }

        addBarrierResult(
            QuestionType.SUBJECT_CHOICE,
            question,
            isRight,
            myAnswerText,
            subRealChoiceShowContent(content),
            0,
            null,
            rightAnswerText
        )
    }

    /**
     * Keeps only the stem text before the first "A", matched case-insensitively, and drops
     * newlines. For example, "Pick one\nA. x B. y" becomes "Pick one". Content with no "A" is
     * returned unchanged.
     */
    private fun subRealChoiceShowContent(content: String): String {
        return if (content.contains("A", true))
            content.subSequence(0, content.indexOf("A", (0), true)).toString().replace("\n", "")
        else content
    }

    private fun subRealJudgeShowContent(content: String): String {
        return content.replace("\n", "")
    }

    /**
     * Both the student's boolean and the "T"/"F" key are converted to the same pair of display
     * words, so the record can be compared visually.
     */
    private fun addBarrierResultJudage(
        content: String,
        question: String,
        isRight: Boolean,
        myAnswer: Boolean,
        rightAnswer: String
    ) {
        addBarrierResult(
            QuestionType.SUBJECT_JUDGE,
            question,
            isRight,
            if (myAnswer) "对" else "错",
            subRealJudgeShowContent(content),
            0,
            null,
            if (rightAnswer == "T") "对" else "错"
        )
    }

    /**
     * Fill-in results store the typed blanks as a JSON array, use inputType 2, and keep the keys
     * as a list instead of a joined string; the stem serves as both the content and the shown
     * text.
     */
    private fun addBarrierResultCompletion(
        question: String,
        isRight: Boolean,
        myAnswer: List<String>,
        rightAnswer: MutableList<String>?
    ) {
        addBarrierResult(
            QuestionType.SUBJECT_COMPLETION_OBJ,
            question,
            isRight,
            GsonUtil.toJsonStr(myAnswer),
            question,
            2,
            rightAnswer,
            ""
        )

    }

    /**
     * Common builder for choice, judge and fill-in records. It reads explainContent from curInfo,
     * so curInfo must be non-null when it is called.
     */
    private fun addBarrierResult(
        questionType: Int,
        question: String,
        isRight: Boolean,
        myAnswer: String?,
        realShowContent: String,
        inputType: Int,
        rightAnswer: MutableList<String>?,
        rightAnswerText: String
    ) {

        val result = BarrierResult()
        result.realShowContent = realShowContent
        result.questionType = questionType
        result.content = question
        result.isRight = isRight
        result.myAnswer = myAnswer
        result.inputType = inputType
        result.answerList = rightAnswer
        result.rightAnswer = rightAnswerText
        result.questionId = CommonModel.qId
        result.explainContent = curInfo!!.explainContent

        barrierAnswerList.add(result)
    }

    private fun nextQuestion() {
        if (CommonModel.gwtData == null || CommonModel.gwtData?.questionList == null) {
            HLog.d("xhhyj", "gwtData数据为空")
            ToastUtils.showLong("数据为空")
            return
        }
        // Advances only while a later entry exists. For example, with size 5, index 3 moves to 4,
        // but index 4 ends the quiz through showResult.
        if (CommonModel.gwtData?.questionList!!.size - 1 > index) {
            index += 1
            initData(false)

            // 记录用户信息,便于断点恢复
            RecoverReqManager.startReportAnswerData(
                CommonModel.gwtData?.recoverId,
                GsonUtil.toJsonStr(
                    RecoverInfo("闯关", barrierAnswerList).applyData(flowActivity)
                )
            )
        } else {
            HLog.d("xhhyj", "最后一题,直接去结果页")
            showResult()
        }
    }

    /**
     * The right/wrong dialog stays up for one second. After that, the running wrongNum decides
     * whether to stop early with the result or to load the next question.
     */
    private fun goNext(isSuccess: Boolean) {
        showResultDialog(isSuccess)
        viewBinding.tvSubmit.postDelayed({
            submitResultDialog?.dismissAllowingStateLoss()
            if (isFailed(wrongNum)) {
                showResult()
            } else {
                nextQuestion()
            }
        }, 1000)
    }

    /**
     * Auditors never fail. Otherwise, the share of wrong answers is measured against the question
     * count. Poetry excludes one entry: with 11 items, 4 wrong gives 4/10 = 0.4 and fails. For
     * ANCIENT_ARTICLE2 order 1, 3 wrong out of 10 items gives 0.3 and fails.
     */
    private fun isFailed(wrongNum: Int): Boolean {
        return (!UserRoleConfig.isAuditor() && when (curType) {
            ModuleType.ANCIENT_POETRY -> wrongNum / (CommonModel.gwtData?.questionList!!.size - 1).toFloat() >= 0.4f
            ModuleType.ANCIENT_ARTICLE2 -> {
                if (flowActivity.order == 1) {
                    wrongNum / CommonModel.gwtData?.questionList!!.size.toFloat() >= 0.3f
                } else {
                    wrongNum / CommonModel.gwtData?.questionList!!.size.toFloat() >= 0.4f
                }
            }

            else -> wrongNum / CommonModel.gwtData?.questionList!!.size.toFloat() >= 0.4f
        })
    }

    /**
     * The same dialog is reused, and its arguments are replaced before each show, so it always
     * reflects the latest answer.
     */
    private fun showResultDialog(isSuccess: Boolean) {
        (activity as FlowControlActivity).apply {
            if (submitResultDialog == null) {
                submitResultDialog = SubmitResultDialog()
            }
            val commonDialog = submitResultDialog!!
            commonDialog.arguments = Bundle().apply {
                putBoolean("isSuccess", isSuccess)
            }
            commonDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style)
            commonDialog.show(requireActivity().supportFragmentManager, "")
        }
    }
}
