/*
 * Runs a dictation round one question at a time. It gets the question list either from a request
 * built from random question ids or from a recovered list passed in arguments, and parses each
 * question on a worker thread. It then builds one answer cell per pinyin syllable and fills the
 * cells from handwriting recognition or from a tapped choice option. Each submit is saved to the
 * server before the shared counters and answerResultList change. After a one-second result dialog,
 * the fragment either moves to the next question or goes to the result page. Control runs
 * onViewCreated, queryQuestionSuccess, resetLayout, resetLayoutData, submitAnswer, onSubmitSuccess
 * and back to resetLayout, all keyed by currQuestionIndex.
 */
package com.xh.text_dictation_module.ui

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.barrier.bean.GetCDPlayListReqBean
import com.xh.basicliteracy.barrier.bean.GetCDPlayListResDetailBean
import com.xh.basicliteracy.barrier.bean.OptionContentFileListBean
import com.xh.basicliteracy.barrier.bean.QueryQuestionRes
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.getFlowControlActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.basicliteracy.utils.FilePathUtil
import com.xh.basicliteracy.utils.MediaPlayerManager
import com.xh.basicliteracy.widget.HandWriteLayout
import com.xh.basicliteracy.widget.SubmitResultDialog
import com.xh.common.util.FileUtil
import com.xh.common.util.GsonUtil
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.ViewHandler
import com.xh.myscriptlibrary.inter.ITextContentChangeObserver
import com.xh.myscriptlibrary.weiget.MyScriptLayout
import com.xh.text_dictation.R
import com.xh.text_dictation_module.ChineseDictateReqManager
import com.xh.text_dictation_module.adapter.PlayFlowLayoutAdapter
import com.xh.text_dictation_module.bean.req.SaveCDAnswerReqBean
import com.xh.text_dictation_module.bean.req.WordDetailsBean
import com.xh.text_dictation_module.utils.AnalysisUtil
import com.xh.text_dictation_module.utils.DownloadFileManager
import com.xh.text_dictation_module.utils.TextDictateBean
import com.xh.text_dictation_module.weiget.AudioPlayRemindDialog
import com.xh.text_dictation_module.weiget.ChineseAnswerTextLayout
import com.xh.text_dictation_module.weiget.flow.FlowLayout
import kotlin.concurrent.thread

class ChineseDictatePlayFragment : FrameFragment(), View.OnClickListener,
    HandWriteLayout.IRecognizeResultObserver {
    private val TAG = "ChineseDictatePlayFragment"

    /**
     * Created once in showResultDialog and reused for every answer; it is dismissed by the delayed
     * callback one second after a successful save.
     */
    internal var submitResultDialog: SubmitResultDialog? = null

    /**
     * Selects the handwriting path. While true, initMyScript registers the text observer and
     * setBottomLayoutByType shows myScriptLayout instead of handLayoutView for dictation
     * questions.
     */
    private val isMyScript = true

    private var handWriteLayout: HandWriteLayout? = null
    private var myScriptLayout: MyScriptLayout? = null
    /**
     * Container of the alternative handwriting input; setBottomLayoutByType shows it only when
     * isMyScript is false.
     */
    private var handLayoutView: View? = null
    private var choiceLayout: View? = null

    private var btnSubmit: TextView? = null
    private var tvTitle: TextView? = null
    private var tvPingyin: TextView? = null
    private var tvTitleChoice: TextView? = null
    private var flowLayout: FlowLayout? = null

    private var btnPlayAudio: ImageView? = null
    private var btnDeleteText: ImageView? = null
    private var llAnswerList: LinearLayout? = null

    //手写切换
    private var rlToggleShouXie: RelativeLayout? = null
    private var btnToggleShouXie: ImageView? = null
    private var tvToggleShouXie: TextView? = null

    /**
     * Comes from the play-list response and is passed to every recover report, both the start
     * report and the report after each saved answer.
     */
    internal var recoverId: String? = ""

    private var mediaPlayerManager: MediaPlayerManager? = null
    private var audioPlayAnim: AnimationDrawable? = null
    private var audioPlayRemindDialog: AudioPlayRemindDialog? = null

    /**
     * Stays null until queryQuestionSuccess gets a non-empty list; submitAnswer returns at once
     * while it is null.
     */
    private var playQuestionList: List<QueryQuestionRes>? = null
    /**
     * Index into playQuestionList of the question on screen. Only resetLayout and the recover
     * branch of onViewCreated set it, and every submit and result reads it.
     */
    private var currQuestionIndex = 0
    /**
     * Half the question count as a float, so odd counts give a fraction. For example, 5 questions
     * gives 2.5: the third mistake ends the round, and three correct answers count as a pass.
     */
    private var halfTotalSize = 0f

    //答对数
    internal var correctNum = 0
    //答错数
    internal var mistakeNum = 0

    override fun layoutId(): Int = R.layout.layout_chinese_dictate_play_fragment

    /**
     * Binds views, then takes one of two start paths. Recover mode rebuilds the answered results
     * from arguments and resumes. Normal mode requests a fresh list from the random question ids.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = findViewById(R.id.tv_title)
        btnPlayAudio = findViewById(R.id.btn_play_audio)
        btnDeleteText = findViewById(R.id.btn_delete_text)
        tvPingyin = findViewById(R.id.tv_pingyin)
        llAnswerList = findViewById(R.id.ll_answer_list)
        handWriteLayout = findViewById(R.id.hand_write_layout)
        btnSubmit = findViewById(R.id.btn_bottom_submit)
        rlToggleShouXie = findViewById(R.id.rl_toggle_shouxie)
        btnToggleShouXie = findViewById(R.id.btn_toggle_shouxie)
        tvToggleShouXie = findViewById(R.id.tv_toggle_shouxie)
        // The fragment itself handles clicks for delete, play, handwriting toggle and submit, and
        // onClick tells them apart by view identity.
        btnDeleteText!!.setOnClickListener(this)
        btnPlayAudio!!.setOnClickListener(this)
        rlToggleShouXie!!.setOnClickListener(this)
        btnSubmit!!.setOnClickListener(this)

        myScriptLayout = findViewById(R.id.my_script_layout)
        handLayoutView = findViewById(R.id.layout_hand_write)

        tvTitleChoice = findViewById(R.id.tv_title_choice)
        choiceLayout = findViewById(R.id.layout_choice_layout)
        flowLayout = findViewById(R.id.flow_layout_choice)

        // Runs after myScriptLayout is bound, because the observer it registers writes into
        // llAnswerList cells.
        initMyScript()

        handWriteLayout!!.registerRecognizeResultObserver(this)

        // The toggle starts from the stored finger setting, so the label matches the mode
        // initMyScript passes to the handwriting layout.
        setToggleShouXieSelect(UserInfoBean.isFingerEnable)

        // The play button's drawable must be an AnimationDrawable; the cast throws otherwise.
        audioPlayAnim = btnPlayAudio!!.drawable as AnimationDrawable

        val bundle = requireArguments()
        // Cleared on each view creation so word details from an earlier view of this fragment do
        // not reach the final request.
        wordDetailsBeanList.clear()
        taskId = bundle.getLong("taskId", 0)
        // Falls back to an empty string when the activity intent has no bookId. Recover mode may
        // replace it with the value saved in the first result.
        bookId = requireActivity().intent.getStringExtra("bookId") ?: ""

        isRecoverMode = bundle.getBoolean("is_recover_mode", false)
        articleTitle = bundle.getString("articleTitle")
        Log.d(TAG, "onViewCreated: articleTitle=$articleTitle")
        if (isRecoverMode) {
            //恢复答题
            val getCDPlayListResDetailBean =
                bundle.getParcelable<GetCDPlayListResDetailBean>("GetCDPlayListResDetailBean")
            // JSON array of saved BarrierResult entries; a null or empty array leaves
            // answerResultList untouched and the round resumes at index 0.
            val listStr = bundle.getString("detail")
            val list: List<BarrierResult>? = Gson().fromJson(listStr,
                object : TypeToken<List<BarrierResult>>() {}.type)
            Log.d(TAG, "onViewCreated: 恢复答题 全部题目 getCDPlayListResDetailBean=$getCDPlayListResDetailBean")
            Log.d(TAG, "onViewCreated: 恢复答题 已答 list=${listStr}")
            // Default article ids come from the host activity, and the saved first result
            // overrides them when present.
            totalArticleId = getFlowControlActivity().catalogIds
            if (!list.isNullOrEmpty()) {
                // Only the first saved result carries bookId and totalArticleId, because
                // createBarrierResult fills them only when the question index is 0.
                bookId = list[0].bookId
                totalArticleId = list[0].totalArticleId
                //暂存时间不为0的即为真正回答的题目
                list.filter { it.costTime != 0 }.toMutableList().let {
                    answerResultList.addAll(it)
                }
            }
            // Resumes after the really answered entries kept by the costTime filter above.
            currQuestionIndex = answerResultList.size
            // The recovered play list comes from the arguments, so no request is made;
            // currQuestionIndex is already set to the resume point.
            queryQuestionSuccess(getCDPlayListResDetailBean)
        } else {
            //常规模式
            totalArticleId = bundle.getStringArray("totalArticleId")
            // The id list must be present, because the !! below throws before any request is made.
            val randomQuestionList = bundle.getStringArrayList("RANDOM_QUESTION_LIST")
            Log.d(TAG, "onViewCreated: stringArrayList=${randomQuestionList}")
            currQuestionIndex = 0
            getPlayWordList(randomQuestionList!!)
        }

        Log.d(TAG, "onViewCreated: ${if (isRecoverMode) "恢复模式" else "常规模式"}，bookId=${bookId}")
    }

    /**
     * Joins the article ids with '#', with no trailing separator. For example, ["12","34","56"]
     * gives "12#34#56", and a null array gives an empty string.
     */
    private fun initTotalArticleIdString(): String {
        return StringBuilder().apply {
            totalArticleId?.let {
                it.forEachIndexed { index, articleId: String ->
                    append(articleId)
                    if (index != it.size - 1) {
                        append("#")
                    }
                }
            }
        }.toString()
    }

    private var totalArticleId: Array<String>? = null
    private var taskId = 0L
    /**
     * Per-word outcomes of questions already saved, excluding the one being answered.
     * onSubmitSuccess appends to it for non-final questions, and the final request sends a copy
     * with the current word added.
     */
    private var wordDetailsBeanList: MutableList<WordDetailsBean> = mutableListOf()
    private var bookId: String = ""
    private var articleTitle: String? = ""

    /**
     * The appended-text observer spreads recognised text over the cells, starting at the selected
     * one. For example, with 4 cells, cell 1 selected and "ab" appended, cell 1 gets "a", cell 2
     * gets "b", and selection moves to cell 3.
     */
    private fun initMyScript() {
        if (isMyScript) {
            myScriptLayout?.initHandWriting(UserInfoBean.isFingerEnable)
            myScriptLayout?.registerITextContentChangeObserver(object :
                ITextContentChangeObserver {
                override fun onTextAppend(appendText: String) {
                    val len = appendText.length
                    llAnswerList?.let {
                        val childCount = it.childCount
                        if (childCount > 0) {
                            loop1@ for (i in 0 until childCount) {
                                val childAt = it.getChildAt(i)
                                // Every child is a ChineseAnswerTextLayout, because
                                // resetLayoutData adds nothing else to llAnswerList.
                                if ((childAt as ChineseAnswerTextLayout).isSelected) {
                                    //从i到i+len-1，全部赋值，然后指向i+len
                                    for (j in 0 until len) {
                                        // Characters past the last cell are dropped with one toast
                                        // each. After the last cell is filled, setSelectView
                                        // ignores the out-of-range index and the last cell stays
                                        // selected.
                                        if (i + j < childCount) {
                                            val nextTextLayout =
                                                (it.getChildAt(i + j) as ChineseAnswerTextLayout)
                                            nextTextLayout.setContentText(appendText[j].toString())
                                            setSelectView(i + j + 1)
                                        } else {
                                            ToastUtils.showShort("输入字符数量超过可填数量了哦~")
                                        }
                                    }
                                    //找到就赋值选中了，跳出
                                    break@loop1
                                }
                            }
                        }
                    }
                }

                // Strokes are cleared and recognition stopped before one cell is emptied through
                // deleteTextContent.
                override fun onTextDelete() {
                    myScriptLayout?.stopRecognizeAndClearStrokes()
                    deleteTextContent()
                }
            })
        }
    }

    /**
     * Builds the request from the random question ids, the numeric user id (null when mUserId is
     * absent), bookId and articleTitle; the response goes straight to queryQuestionSuccess.
     */
    private fun getPlayWordList(randomQuestionList: ArrayList<String>) {
        ChineseDictateReqManager.getPlayWordList(
            GetCDPlayListReqBean(
                "string",
                randomQuestionList,
                UserInfoBean.mUserId?.toInt(),
                bookId,
                articleTitle
            )
        ) {
            queryQuestionSuccess(it)
        }
    }

    /**
     * Saved results in answer order. Recover mode seeds it from the arguments, and each successful
     * submit appends one entry. It is serialised into recover reports and handed to the result
     * page, and in recover mode its size is the resume index.
     */
    internal val answerResultList: ArrayList<BarrierResult> = arrayListOf()

    /**
     * Reports the start of answering and stores recoverId in CommonModel.gwtData, even when the
     * list turns out to be empty. Only after that does it check the size, set up the step dots and
     * lay out the current question.
     */
    private fun queryQuestionSuccess(playListResDetailBean: GetCDPlayListResDetailBean?) {
        val queryQuestionRes = playListResDetailBean?.lists
        val size = queryQuestionRes?.size ?: 0
        recoverId = playListResDetailBean?.recoverId
        //上报已开始答题
        RecoverReqManager.startReportAnswerData(
            recoverId,
            GsonUtil.toJsonStr(RecoverInfo("").applyData(getFlowControlActivity()))
        )
        //刷取题-到习题页时
        CommonModel.gwtData = (QuestionBean.DataBean().apply {
            this.recoverId = playListResDetailBean?.recoverId
        })
        // A null bean or null list also gives size 0; playQuestionList then stays null, so later
        // submit taps do nothing.
        if (size == 0) {
            showToast("没抽到题啊....")
            return
        }
        // The host must be a FlowControlActivity; the cast throws otherwise.
        val flowControlActivity = activity as FlowControlActivity
        flowControlActivity.setCurStep("闯关")
        flowControlActivity.setDotCount(size)

        playQuestionList = queryQuestionRes
        halfTotalSize = playQuestionList!!.size / 2f
        // isFirstSet is true only here, so resetLayoutData replays recovered results once and
        // never again on later questions.
        resetLayout(true, currQuestionIndex)
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped before any branch runs, and this also covers the
        // performClick calls made from resetLayoutData and the remind dialog.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return
        }
        if (v == btnPlayAudio) {
            // Audio for the question on screen; a missing or empty URL stops with a toast before
            // any path is derived.
            val audioUrl = playQuestionList?.get(currQuestionIndex)?.listeningUrl
            if (TextUtils.isEmpty(audioUrl)) {
                showToast("线上音频文件不存在")
                return
            }
            // The local cache path is derived from the URL. A file already present is played with
            // no network use, otherwise it is downloaded to that path first.
            val audioLocalPath = FilePathUtil.getWordAudioLocalPath(audioUrl!!)
            Log.d(TAG, "onClick: audioUrl=$audioUrl audioLocalPath=$audioLocalPath")
            if (FileUtil.isFileExist(audioLocalPath)) {
                //音频文件已经存在了，直接播放
                Log.d(TAG, "onClick: 音频文件存在，直接播放")
                startPlayAudio(audioLocalPath)
                return
            }

            //下载音频文件
            DownloadFileManager.downloadFile(audioUrl, audioLocalPath, arrayOf()) {
                // The callback gets the target path and checks that the file exists rather than
                // trusting the download result.
                if (FileUtil.isFileExist(it)) {
                    startPlayAudio(it)
                    Log.d(TAG, "onClick: 下载成功了，开始播放音频文件")
                } else {
                    showToast("下载音频失败...")
                    Log.d(TAG, "onClick: 下载音频失败")
                }
            }
        } else if (v == btnDeleteText) {
            // Pending recognition callbacks and the current recognition are cleared first, so a
            // late result does not refill the cell being deleted.
            handWriteLayout?.clearCallbacksAndMessages()
            handWriteLayout?.resetRecognize()
            deleteTextContent()
        } else if (v == btnSubmit) {
            //提交答案
            submitAnswer()
        } else if (v == rlToggleShouXie) {
            //切换手写
            val newSelected = !btnToggleShouXie!!.isSelected
            setToggleShouXieSelect(newSelected)
            UserInfoBean.isFingerEnable = newSelected
            myScriptLayout?.toggleShouXie(newSelected)
        }
    }

    /**
     * The label names the mode the tap would switch to, not the current one.
     */
    private fun setToggleShouXieSelect(fingerEnable: Boolean) {
        btnToggleShouXie?.isSelected = fingerEnable
        tvToggleShouXie?.text = if (fingerEnable) "切换至笔写" else "切换至手写"
    }

    /**
     * Checks that the answer is ready, compares it with the correct text, and sends one save
     * request. The request is full for the last question or once mistakes reach half, and minimal
     * otherwise. Counters and answerResultList change only in the success callback, so a failed
     * save leaves all state as it was and the same question can be submitted again.
     */
    private fun submitAnswer() {
        if (playQuestionList == null) return
        if (playQuestionList!![currQuestionIndex].questionSystemType == QuestionType.TEXT_DICTATION) {
            if (handWriteLayout?.isRecognizing == true) {
                showToast("结果还未识别出来，请稍后~")
                return
            }
        }
        // Checked before audio is stopped or the button is disabled, so a network refusal leaves
        // playback and the button as they were.
        if (hasNoNetWorkStatus) {
            showToast("网络问题，请重试")
            return
        }
        // Resets the play animation to its first frame and stops playback so audio does not carry
        // over to the next question.
        audioPlayAnim?.selectDrawable(0)
        audioPlayAnim?.stop()
        mediaPlayerManager?.stopPlay()

        handWriteLayout?.resetRecognize()
        val appendTextContent = appendTextContent()
        // Each cell holds at most one character, so the joined length equals the cell count only
        // when every cell is filled. For example, 3 cells holding "a", "", "c" give length 2 and
        // the submit is refused.
        if (llAnswerList == null || appendTextContent.length != llAnswerList!!.childCount) {
            showToast("还没有写完哦~")
            return
        }
        Log.d(TAG, "onClick: 上交 $appendTextContent")

        // Disabled to block a second submit while the request is in flight. It is re-enabled in
        // failureInvoke and again in onSubmitSuccess.
        btnSubmit?.isEnabled = false

        //拼起来的正确答案
        val correctAnswerText = tvPingyin?.getTag(R.id.tag_correct_answer_text) as CharSequence?
        //0对，1错
        val currentWordStatus = if (!TextUtils.equals(appendTextContent, correctAnswerText)) 1 else 0
        // Read from the question list rather than from the layout, using the same
        // currQuestionIndex as the correct-answer tag.
        val questionId = playQuestionList!![currQuestionIndex].questionId
        val explainContent = playQuestionList!![currQuestionIndex].explainContent

        //计入本题结果后的答对数、答错数
        val nextCorrectNum = if (currentWordStatus == 0) correctNum + 1 else correctNum
        val nextMistakeNum = if (currentWordStatus == 1) mistakeNum + 1 else mistakeNum

        // Ends the round on the last question or when mistakes reach half. For example, with 6
        // questions (half 3.0), a third mistake ends the round even at question 3, and reaching
        // index 5 ends it whatever the score.
        val isCompleteSuccess =
            currQuestionIndex == (playQuestionList!!.size - 1) || nextMistakeNum >= halfTotalSize
        val saveCDAnswerReqBean = if (isCompleteSuccess) {
            val flowControlActivity = activity as FlowControlActivity
            // The host activity's time is read only for the final request; non-final requests send
            // 0.
            val curTimeAndStop = flowControlActivity.getCurTimeAndStop()

            //pass标签的判断：答对数大于一半时为0，否则为1
            SaveCDAnswerReqBean(
                nextCorrectNum,
                curTimeAndStop,
                currentWordStatus,
                ArrayList(wordDetailsBeanList).apply {
                    // The current word is added to a copy, so wordDetailsBeanList itself stays
                    // unchanged if the request fails.
                    add(
                        WordDetailsBean(
                            result = currentWordStatus,
                            word = correctAnswerText?.toString() ?: "",
                            pinyin = tvPingyin?.text.toString().trim()
                        )
                    )
                },
                nextMistakeNum,
                if (nextCorrectNum > halfTotalSize) 0 else 1,
                correctAnswerText?.toString() ?: "",
                questionId,
                taskId,
                GsonUtil.toJsonStr(ArrayList(answerResultList).apply {
                    add(
                        createBarrierResult(
                            currentWordStatus == 0,
                            playQuestionList?.get(currQuestionIndex)?.questionId,
                            playQuestionList?.get(currQuestionIndex)?.listeningUrl,
                            tvPingyin?.getTag(R.id.tag_correct_answer_text_pair) as List<Pair<String, String>>?,
                            appendTextContent,
                            explainContent
                        )
                    )
                }), articleTitle, initTotalArticleIdString()
            )
        } else {
            // A non-final save fills only the word status, correct text, question id and task id;
            // counts, time, details and result JSON are zero or empty.
            SaveCDAnswerReqBean(
                0,
                0,
                currentWordStatus,
                null,
                0,
                0,
                correctAnswerText?.toString() ?: "",
                questionId,
                taskId,
                "",
                "",
                ""
            )
        }

        //发送请求回答结果，成功-则进入下一题页面
        ChineseDictateReqManager.saveSingleWordPlayAnswer(
            UserInfoBean.mUserId!!, isCompleteSuccess, saveCDAnswerReqBean,
            successInvoke = {
                if (currentWordStatus == 0) {
                    // The counters move only after the server accepts the answer, and the final
                    // request already sent the next values computed above.
                    correctNum++
                } else {
                    mistakeNum++
                }
                answerResultList.add(
                    createBarrierResult(
                        currentWordStatus == 0,
                        playQuestionList?.get(currQuestionIndex)?.questionId,
                        playQuestionList?.get(currQuestionIndex)?.listeningUrl,
                        tvPingyin?.getTag(R.id.tag_correct_answer_text_pair) as List<Pair<String, String>>?,
                        appendTextContent,
                        explainContent
                    )
                )
                val recoverInfo = RecoverInfo("", answerResultList).applyData(
                    getFlowControlActivity()
                )
                RecoverReqManager.startReportAnswerData(recoverId, GsonUtil.toJsonStr(recoverInfo))

                showResultDialog(currentWordStatus == 0)

                btnSubmit!!.postDelayed({
                    // Runs one second after the dialog is shown, on the main thread through the
                    // button's view, so the next question is laid out only after the dialog
                    // closes.
                    submitResultDialog?.dismissAllowingStateLoss()
                    onSubmitSuccess(isCompleteSuccess, currentWordStatus, correctAnswerText)
                }, 1000)
            },
            failureInvoke = {
                //按钮可用
                btnSubmit?.isEnabled = true
            }
        )
    }

    /**
     * Builds one saved-result entry whose costTime is the host activity's current time; recover
     * mode keeps only entries with a non-zero costTime. Only when the current index is 0 does it
     * set totalArticleId and bookId, which recover mode reads back from the first entry.
     */
    internal fun createBarrierResult(
        isRight: Boolean,
        questionId: String?,
        url: String?, pinyinAndWenZi: List<Pair<String, String>>?, myAnswer: String?,
        explainContent: String?
    ): BarrierResult {
        val flowControlActivity = activity as FlowControlActivity
        return BarrierResult().apply {
            costTime = flowControlActivity.justGetCurTime()
            this.questionId = questionId ?: ""
            questionType = QuestionType.TEXT_DICTATION
            this.isRight = isRight
            this.url = url
            this.pinyinAndWenZi = pinyinAndWenZi?.toMutableList()
            this.myAnswer = myAnswer
            this.explainContent = explainContent
            if (currQuestionIndex == 0) {
                this.totalArticleId = this@ChineseDictatePlayFragment.totalArticleId
                this.bookId = this@ChineseDictatePlayFragment.bookId
            }
        }
    }

    private var isRecoverMode: Boolean = false

    /**
     * Reuses one dialog instance, replacing its arguments before each show so the success flag
     * matches the latest answer.
     */
    internal fun showResultDialog(isSuccess: Boolean) {
        if (submitResultDialog == null) {
            submitResultDialog = SubmitResultDialog()
        }
        submitResultDialog!!.arguments = Bundle().apply {
            putBoolean("isSuccess", isSuccess)
        }
        submitResultDialog!!.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style)
        submitResultDialog!!.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * On the last answer it navigates to the result page with the count and all saved results.
     * Otherwise it records the word detail and lays out the next question. In both cases it
     * re-enables the submit button that submitAnswer disabled.
     */
    internal fun onSubmitSuccess(
        isCompleteSuccess: Boolean,
        currentWordStatus: Int,
        correctAnswerText: CharSequence?
    ) {
        if (isCompleteSuccess) {
            navigate(
                R.id.result_fragment, Bundle().apply {
                    // correctNum already includes the final answer, since successInvoke incremented it
                    // before this runs.
                    putInt("rightNum", correctNum)
                    putInt("type", ModuleType.TEXT_DICTATION)
                    putParcelableArrayList("barrierResults", answerResultList)
                }
            )
        } else {
            // Added only after a successful save, which keeps this list in step with
            // answerResultList for the final request.
            wordDetailsBeanList.add(
                WordDetailsBean(
                    result = currentWordStatus,
                    word = correctAnswerText?.toString() ?: "",
                    pinyin = tvPingyin?.text.toString().trim()
                )
            )
            // The result just saved is passed on so resetLayoutData can hand it to setCurStep
            // together with the new question number.
            resetLayout(false, currQuestionIndex + 1, currentWordStatus == 0)
        }
        btnSubmit?.isEnabled = true
    }

    /**
     * Scans from the last cell back to find the selected one. If it holds text, that text is
     * cleared. If it is already empty, selection moves back one cell and that cell is cleared. For
     * example, cells "a","b","" with cell 2 selected end with cell 1 selected and empty; an empty
     * cell 0 is left as is.
     */
    private fun deleteTextContent() {
        llAnswerList!!.let {
            val childCount = it.childCount
            if (childCount > 0) {
                for (i in childCount - 1 downTo 0) {
                    val childAt = it.getChildAt(i)
                    val textLayout = childAt as ChineseAnswerTextLayout
                    if (textLayout.isSelected) {
                        //判断是否是清空状态，清空了就往上移动向清空上一个
                        if (TextUtils.isEmpty(textLayout.getContentString())) {
                            Log.d(TAG, "onClick: 索引${i}已经清除了，去删上一个")
                            if (i != 0) {
                                val previousTextLayout = it.getChildAt(i - 1)
                                val previousAnswerTextLayout =
                                    previousTextLayout as ChineseAnswerTextLayout
                                setSelectView(i - 1)
                                previousAnswerTextLayout.setContentText("")
                            }
                        } else {
                            Log.d(TAG, "onClick: 清除${i}索引的文字")
                            textLayout.setContentText("")
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Stops playback so audio does not continue after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayerManager?.stopPlay()
    }

    /**
     * The player is created once with an observer that resets the animation on completion or
     * error. Later calls only swap the path, re-initialise and start from position 0, and the
     * animation starts right away.
     */
    private fun startPlayAudio(audioLocalPath: String) {
        if (mediaPlayerManager == null) {
            mediaPlayerManager = MediaPlayerManager(
                audioLocalPath,
                object : MediaPlayerManager.PreviewObserver {
                    override fun onPreviewComplete(playAudioPath: String) {
                        Log.d(TAG, "onPreviewComplete: ")
                        audioPlayAnim?.selectDrawable(0)
                        audioPlayAnim?.stop()
                    }

                    override fun onStopByError(playAudioPath: String) {
                        Log.d(TAG, "onStopByError: ")
                        showToast("播放失败")
                        audioPlayAnim?.selectDrawable(0)
                        audioPlayAnim?.stop()
                    }
                })
        }

        mediaPlayerManager!!.let {
            it.setAudioPath(audioLocalPath)
            it.initPlayer()
            it.startPlayer(0)
        }
        audioPlayAnim?.start()
    }

    /**
     * Joins cell contents in display order; empty cells add nothing, which is how submitAnswer
     * detects unfilled cells.
     */
    private fun appendTextContent(): String {
        val stringBuilder = StringBuilder()
        llAnswerList?.let {
            val childCount = it.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val childAt = it.getChildAt(i)
                    val answerTextLayout = childAt as ChineseAnswerTextLayout
                    stringBuilder.append(answerTextLayout.getContentString())
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 重置布局数据
     * @param isFirstSet 是否为首次设置布局；恢复模式下首次设置时会回放已答题目的结果
     */
    private fun resetLayout(isFirstSet: Boolean, curIndex: Int, isRight: Boolean = false) {
        // The index is set before parsing begins, so submit and audio taps refer to the new
        // question even before its layout arrives.
        currQuestionIndex = curIndex
        val queryQuestionRes = playQuestionList!![currQuestionIndex]
        val questionSystemType = queryQuestionRes.questionSystemType

        // Parsing runs on a new worker thread. Dictation questions use every answer file and
        // require a stem, while choice questions use only the first answer file.
        thread {
            //在子线程中解析题目
            var textDictateBean: TextDictateBean? = null
            when (questionSystemType) {
                QuestionType.TEXT_DICTATION -> {
                    textDictateBean = AnalysisUtil.createTextDictateBean(
                        queryQuestionRes.stemContent!!,
                        queryQuestionRes.answerFiles!!
                    )
                }
                QuestionType.TEXT_CHOICE -> {
                    textDictateBean = AnalysisUtil.createTextDictateBean(
                        queryQuestionRes.stemContent,
                        queryQuestionRes.answerFiles?.get(0)
                    )
                }
            }
            // A null bean, from any other question type, leaves the previous layout on screen.
            textDictateBean?.let {
                //切换至主线程更新UI
                ViewHandler.runOnMain {
                    resetLayoutData(
                        queryQuestionRes.questionId,
                        questionSystemType!!,
                        isFirstSet, isRight,
                        it.contentTextList, it.pinYinText,
                        it.daAnText, it.choiceTextList
                    )
                }
            }
        }
    }

    /**
     * Runs on the main thread with parsed data. It plays or prompts audio, reports the question
     * id, updates the step indicator and title, and stores the correct text and pinyin pairs as
     * tags on tvPingyin. It then rebuilds the answer cells, replays recovered results once and
     * sets up the input area for the question type.
     */
    internal fun resetLayoutData(
        questionId: String?,
        questionSystemType: Int, isFirstSet: Boolean, isRight: Boolean = false,
        contentTextList: List<Pair<String, String>>?,
        pinYinText: String?, daAnText: String?,
        choiceTextList: List<OptionContentFileListBean>?
    ) {
        // One cell is built per space-separated syllable; for example, "ni hao" gives 2 cells. A
        // null pinyin text throws here.
        val pinyinSplit = pinYinText!!.split(" ")
        val pinYinCount = pinyinSplit.size
        // The first question opens the remind dialog, whose countdown triggers playback; later
        // questions play at once through the play button's click path.
        if (currQuestionIndex == 0) {
            //第一次显示提示弹框
            showAudioPlayRemindDialog()
        } else {
            //切换题目时发音
            btnPlayAudio?.performClick()
        }

        val flowControlActivity = activity as FlowControlActivity

        flowControlActivity.setReportQuestionIds(
            bookId, false,
            questionId!!
        )
        flowControlActivity.setCurStep("闯关", currQuestionIndex + 1, isRight)
        tvTitle?.text = "第${currQuestionIndex + 1}关"
        tvPingyin?.text = pinYinText
        tvPingyin?.setTag(R.id.tag_correct_answer_text, daAnText)
        tvPingyin?.setTag(R.id.tag_correct_answer_text_pair, contentTextList)

        // Old cells are removed so the cell count always equals this question's syllable count,
        // which the submit length check depends on.
        llAnswerList?.removeAllViews()
        for (i in 0 until pinYinCount) {
            val answerTextLayout = ChineseAnswerTextLayout(requireContext())
            when (questionSystemType) {
                QuestionType.TEXT_DICTATION -> {
                    // In dictation, only the first cell starts selected and a tap moves selection
                    // to that cell. Choice questions select every cell, since an option fills all
                    // of them at once.
                    answerTextLayout.isSelected = i == 0
                    answerTextLayout.setOnClickListener { setSelectView(i) }
                }
                QuestionType.TEXT_CHOICE -> {
                    answerTextLayout.isSelected = true
                }
            }
            llAnswerList?.addView(answerTextLayout)
        }
        //恢复模式首次设置布局时，回放已答题目的结果
        if (isFirstSet && isRecoverMode) {
            // Rebuilds the step indicator and counters from the saved results, because the
            // counters start at 0 after recreation. For example, 2 saved results mark steps 2 and
            // 3, add each to correctNum or mistakeNum, and pass the last costTime to tryAgain.
            answerResultList.forEachIndexed { index, barrierResult ->
                val barrierResultIsRight = barrierResult.isRight ?: false
                flowControlActivity.setCurStep("闯关", index + 2, barrierResultIsRight)
                if (barrierResultIsRight) {
                    correctNum++
                } else {
                    mistakeNum++
                }
                if (index == answerResultList.size - 1) {
                    flowControlActivity.tryAgain(barrierResult.costTime)
                }
            }
        }

        setBottomLayoutByType(questionSystemType, choiceTextList)
    }

    /**
     * Shows the input area for the question type. Dictation shows handwriting and the toggle.
     * Choice shows the option grid, where a tapped option's text is spread across the cells.
     */
    private fun setBottomLayoutByType(
        questionSystemType: Int?, contentTextList: List<OptionContentFileListBean>?
    ) {
        when (questionSystemType) {
            QuestionType.TEXT_DICTATION -> {
                //听写
                tvTitleChoice?.visibility = View.GONE
                choiceLayout?.visibility = View.GONE

                rlToggleShouXie?.visibility = View.VISIBLE

                if (isMyScript) {
                    handLayoutView?.visibility = View.GONE
                    myScriptLayout?.visibility = View.VISIBLE
                } else {
                    handLayoutView?.visibility = View.VISIBLE
                    myScriptLayout?.visibility = View.GONE
                }
            }
            QuestionType.TEXT_CHOICE -> {
                //选择
                tvTitleChoice?.visibility = View.VISIBLE
                choiceLayout?.visibility = View.VISIBLE
                rlToggleShouXie?.visibility = View.GONE
                handLayoutView?.visibility = View.GONE
                myScriptLayout?.visibility = View.GONE

                // A new adapter is made for each choice question, so click handlers from an
                // earlier question never outlive it.
                val flowAdapter = PlayFlowLayoutAdapter()
                flowAdapter.setOnItemClickListener { _, view, _ ->
                    setSelectTextContent(flowAdapter.setSelectView(view))
                }

                flowLayout?.setAdapter(flowAdapter)
                flowAdapter.setFlowLayoutGravity()
                flowAdapter.setNewData(contentTextList)
            }
        }
    }

    /**
     * The dialog is created once; when its countdown finishes it taps the play button, which goes
     * through onClick like a user tap.
     */
    private fun showAudioPlayRemindDialog() {
        if (audioPlayRemindDialog == null) {
            audioPlayRemindDialog = AudioPlayRemindDialog()
            audioPlayRemindDialog!!.registerCountDownObserver(object :
                AudioPlayRemindDialog.ICountDownObserver {
                override fun onFinish() {
                    btnPlayAudio?.performClick()
                }
            })
        }
        audioPlayRemindDialog!!.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * Only the first recognised character is used and selection moves on. A null or empty result
     * clears the selected cell without moving, so the empty result is still shown.
     */
    override fun onRecognizeResult(resultCharArray: CharArray?) {
        Log.d(
            TAG,
            "onRecognizeResult: ${if (resultCharArray == null) "。。。" else String(resultCharArray)}"
        )
        if (resultCharArray != null && resultCharArray.isNotEmpty()) {
            setTextContent(resultCharArray[0].toString(), true)
        } else {
            //解决识别到的为空时也需要被发射
            setTextContent("", false)
        }
    }

    /**
     * Writes into the first selected cell only. With isJumpNext, the handwriting area is reset and
     * selection moves to the next cell, or stays put on the last one.
     */
    private fun setTextContent(content: String, isJumpNext: Boolean) {
        llAnswerList?.let {
            val childCount = it.childCount
            if (childCount > 0) {
                loop1@ for (i in 0 until childCount) {
                    val childAt = it.getChildAt(i)
                    val answerTextLayout = childAt as ChineseAnswerTextLayout
                    if (answerTextLayout.isSelected) {
                        answerTextLayout.setContentText(content)
                        if (isJumpNext) {
                            //清除手写区域
                            handWriteLayout?.resetRecognize()
                            //赋值了就给下一个设置选中
                            setSelectView(i + 1)
                        }
                        break@loop1
                    }
                }
            }
        }
    }

    /**
     * Puts one character of the option text in each cell in order, and expects at least one
     * character per cell. For example, "xy" over 2 cells gives "x" and "y".
     */
    private fun setSelectTextContent(content: String) {
        llAnswerList?.let {
            val childCount = it.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val childAt = it.getChildAt(i)
                    val answerTextLayout = childAt as ChineseAnswerTextLayout
                    answerTextLayout.setContentText(content[i].toString())
                }
            }
        }
    }

    /**
     * Leaves exactly one cell selected. An index at or past the cell count is ignored, so after
     * filling the last of 3 cells, setSelectView(3) keeps cell 2 selected.
     */
    private fun setSelectView(selectIndex: Int) {
        val answerList = llAnswerList ?: return
        val childCount = answerList.childCount
        if (selectIndex >= childCount) {
            return
        }
        for (i in 0 until childCount) {
            val childAt = answerList.getChildAt(i)
            childAt.isSelected = i == selectIndex
        }
    }
}
