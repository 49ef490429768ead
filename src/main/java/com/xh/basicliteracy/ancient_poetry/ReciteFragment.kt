/*
 * Runs the first stage of a poem task, where the whole poem is recited aloud and the recognised
 * speech fills one input span per sentence of the answer. initView takes the completion question
 * from CommonModel.gwtData and renders its stem into tvContent with a TagCustomBuilder. It also
 * joins the answer sentences into answer, which is the reference text for the sound engine. Two
 * callbacks on the activity-scoped FlowControlViewModel drive the rest: resultText matches
 * recognised text into the spans, and recordState handles the end of recording, errors and
 * retries. A resultRank update after onCompleteClick turns the filled spans into reciteScore, and
 * onNextClick passes that score on.
 */
package com.xh.basicliteracy.ancient_poetry

import android.os.Bundle
import android.text.TextUtils
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.daltezo.text.PowerTextCore
import com.daltezo.text.listener.ITagHandlerConfig
import com.xh.ancient_poetry.R
import com.xh.ancient_poetry.databinding.ReciteFragmentBinding
import com.xh.basicliteracy.ancient_poetry.dialog.ReciteHintDialog
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.FlowControlViewModel
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.span.MyTextInputSpan
import com.xh.basicliteracy.ptc.tag.TagCustomAnswerHandler
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.basicliteracy.ssound.SSoundManager
import com.xh.basicliteracy.ssound.bean.SSoundResultBean
import com.xh.basicliteracy.widget.RecordAudioView
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReciteFragment: FrameFragment() {

    lateinit var binding: ReciteFragmentBinding
    lateinit var flowActivity: FlowControlActivity
    /**
     * The first question in questionList whose questionUserType is SUBJECT_COMPLETION_OBJ; its
     * stem is rendered and its answerFiles give the sentences.
     */
    var questionBean: QuestionBean.QuestionListBean? = null
    var answerStringList: List<String>? = null // 这个是每个答案的list分开着
    var tagBuilder: TagCustomBuilder? = null
    private lateinit var vm: FlowControlViewModel
    var answer: String? = "" // 所有答案拼接
    /**
     * Set to true by onCompleteClick and back to false by onStartClick; the resultRank observer
     * scores only while it is true.
     */
    var finish = false
    var callback: Observable.OnPropertyChangedCallback? = null
    var startCallback: Observable.OnPropertyChangedCallback? = null
    /**
     * Kept between 0 and 100; a value strictly above 60 is reported as right, so exactly 60 counts
     * as wrong.
     */
    var reciteScore = 0
    /**
     * Set by retryRecite while a recording is still running; the END state with an empty message
     * then calls resetAndRecite instead of just re-enabling the button.
     */
    var isRetryRecite = false

    companion object {
        val TAG: String = ReciteFragment::class.java.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.recite_fragment
    }

    override fun initView() {
        binding = ReciteFragmentBinding.bind(mRootView)
        flowActivity = activity as FlowControlActivity
        // The dot count is the question count minus one, so a missing list falls back to 10 and
        // gives 9 dots.
        flowActivity.setDotCount((CommonModel.gwtData?.questionList?.size ?: 10) - 1)
        vm = getActivityViewModelProvider(flowActivity).get(FlowControlViewModel::class.java)
        flowActivity.setCurStep("闯关", 1)
        RecoverReqManager.startReportAnswerData(
            CommonModel.gwtData?.recoverId,
            GsonUtil.toJsonStr(RecoverInfo("闯关").applyData(flowActivity))
        )
        binding.tvRaw.text = "第1关 背全诗"
        // 解析试题数据，传进html指定样式tag标签，生成spannable，并赋text
        CommonModel.gwtData?.let {
            if (!it.questionList.isNullOrEmpty()) {
                questionBean =
                    it.questionList.filter { questionBean -> questionBean.questionUserType == QuestionType.SUBJECT_COMPLETION_OBJ }[0]
                // Each trimmed sentence maps by index to the input span at the same index in the
                // answer handler's spanList.
                answerStringList = questionBean?.answerFiles?.map { file -> file.answerContent.trim() }
            }
        }
        // The width is read from tvContent at the moment initView runs.
        tagBuilder = TagCustomBuilder(
            Utils.getColor(R.color.black_text),
            Utils.getColor(R.color.black_text),
            DensityUtil.sp2px(32f),
            binding.tvContent.width,
            TagHandlerCustomFactory(1)
        )
        // The answer list, input mode and target view are set before the stem is filtered, because
        // the filter pass renders into tvContent through this builder.
        val tagBuilderReal = tagBuilder!!.apply {
            setAnswerList(answerStringList!!)
            setInputMode(0)
            addTargetView(binding.tvContent)
        }
        val bodyElement = PowerTextCore.initBodyElement(questionBean!!.stemContent)
        bodyElement.filter(tagBuilderReal)
        val tagCustomAnswerHandler =
            tagBuilderReal.getHandler("answer") as TagCustomAnswerHandler<ITagHandlerConfig>
        // The inputs are cleared before the answer is built. answer starts again from "" (and
        // finish from false) each time the view is made, so joining the sentences gives the full
        // text without separators, in the same order the spans are read when scoring.
        clearAnswerText()
        answer = ""
        finish = false
        // For example, sentences ["ab", "cd"] give the answer "abcd".
        answerStringList?.forEach {
            answer = "$answer$it"
        }

        // Runs on each new recognition text. It fills spans sentence by sentence in order and
        // stops at the first sentence that is not fully matched.
        callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val result = (sender as ObservableField<String>).get()
                val resultValue = mutableMapOf<Int, String>()
                // This is a shrinking copy of the result: each matched character is removed once,
                // so a character repeated in a sentence needs as many occurrences in the result.
                var tempResult = result
                // 遍历答案列表，按原句逐字在识别结果中匹配
                run matching@{
                    // Trace with sentences ["ab", "cd"] and result "bac": 'a' leaves "bc", then
                    // 'b' leaves "c", so sentence 0 is complete; 'c' leaves "", then 'd' is
                    // missing, so matching stops with {0:"ab", 1:"c"}. Only presence counts, not
                    // order.
                    answerStringList?.forEachIndexed { i, decodePoetry ->
                        // 遍历原诗中的字
                        decodePoetry.forEach { resultWord ->
                            tempResult?.apply {
                                // 识别结果里面含有拆字，添加至结果Map，稍后对应填充
                                if (contains(resultWord)) {
                                    if (resultValue[i] == null) {
                                        resultValue[i] = resultWord.toString()
                                    } else {
                                        resultValue[i] = "${resultValue[i]}$resultWord"
                                    }
                                    // 更新 temp Result
                                    tempResult = removeRange(
                                        indexOf(resultWord),
                                        indexOf(resultWord) + 1
                                    ).toString()
                                } else {
                                    // This leaves the whole run block, so the partly matched
                                    // sentence stays in resultValue and is still committed below.
                                    return@matching
                                }
                            }
                        }
                        // 一个句子没有完整匹配时，不再匹配后面的句子
                        if (decodePoetry != resultValue[i]) {
                            return@matching
                        }
                    }
                }
                // 遍历匹配结果，注入对应输入框
                resultValue.forEach { entry ->
                    (tagCustomAnswerHandler.spanList[entry.key] as MyTextInputSpan).commitText(
                        binding.tvContent,
                        entry.value
                    )
                    binding.tvContent.invalidate()
                }
            }
        }
        // Acts only when the state pair's first value is END; the second value is a message, and
        // an empty one means a normal stop.
        startCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                HLog.d(
                    vm.TAG,
                    "record 状态：${vm.recordState.get()} isRetryRecite$isRetryRecite"
                )
                val pair = vm.recordState.get()
                if (pair?.first == FlowControlViewModel.RecordState.END) {
                    if (pair.second.isNullOrEmpty()) {
                        if (isRetryRecite) {
                            resetAndRecite()
                        } else {
                            binding.recordView.apply {
                                setBtnEnable(true)
                            }
                        }
                    }else {
                        binding.recordView.apply {
                            setBtnEnable(true)
                        }
                        clearAnswerText()
                        binding.recordView.apply {
                            reset()
                        }
                        ToastUtils.showShort(pair.second)
                    }
                }

            }

        }

        // While finish is true, the span texts are joined in index order and compared with answer.
        vm.resultRank.observe(viewLifecycleOwner) {
            if (finish) {
                val builder = StringBuilder()
                for (j in answerStringList!!.indices) {
                    val tagInputSpan = tagCustomAnswerHandler.spanList[j]
                    builder.append((tagInputSpan as MyTextInputSpan).getText())
                }
                if (TextUtils.equals(answer, builder)) {
                    // 答对了
                    reciteScore = 100
                    binding.recordView.apply {
                        setScore(reciteScore)
                    }
                } else {
                    // Partial credit goes by the filled length, e.g. 15 filled characters of a
                    // 20-character answer give 15 * 100 / 20 = 75. The filled text comes only from
                    // answer characters, so the length reflects how much was matched.
                    reciteScore = builder.length * 100 / answer!!.length
                    HLog.d(vm.TAG, "背诵计算得分reciteScore：$reciteScore")
                    if (reciteScore > 100) {
                        reciteScore = 100
                    }
                    binding.recordView.apply {
                        setScore(reciteScore)
                    }
                }
            }
        }
        vm.volume.observe(viewLifecycleOwner) {
            binding.recordView.getWaveView().setVolume(it)
        }
        // Both callbacks sit on the activity's view model, so they outlive this view; onNextClick
        // and onDestroy remove them.
        vm.resultText.addOnPropertyChangedCallback(callback!!)
        vm.recordState.addOnPropertyChangedCallback(startCallback!!)
        binding.recordView.setListener(object : RecordAudioView.Listener {
            override fun onStartClick() {

                isRetryRecite = false
                finish = false
                // The engine starts on the main dispatcher with the full joined answer as its
                // reference text.
                CoroutineScope(Dispatchers.Main).launch {
                    // 开始录音
                    SSoundManager.instance.initAndStart(flowActivity, vm.onRealTimeResultListener, answer!!)
                }
            }

            // Both buttons are disabled first; retryRecite then re-enables them directly or after
            // the stop completes.
            override fun onRetryClick() {
                binding.recordView.apply {
                    setBtnEnable(false, true)
                }
                retryRecite()
            }

            override fun onReset() {
                super.onReset()
                clearAnswerText()
            }

            override fun onCompleteClick() {
                // This must be set before stopRecord, so the resultRank update that follows the
                // stop gets scored.
                finish = true
                binding.recordView.apply {
                    setBtnEnable(false) // 停止录制后，不可继续重新背诵
                }

                vm.stopRecord()
            }

            override fun onNextClick() {
                super.onNextClick()
                // The callbacks are removed before navigating, so later recognition text cannot
                // write into this view.
                callback?.let {
                    vm.resultText.removeOnPropertyChangedCallback(it)
                }
                startCallback?.let {
                    vm.recordState.removeOnPropertyChangedCallback(it)
                }
                navigate(R.id.action_question, Bundle().apply {
                    putString(FlowControlActivity.RECITE_RIGHT, if (reciteScore > 60) "true" else "false")
                    putParcelable(
                        FlowControlActivity.BARRIER_RESULT, BarrierResult().apply {
                            questionType = QuestionType.SUBJECT_COMPLETION_OBJ
                            score = reciteScore
                            url = (vm.resultBean.value as? SSoundResultBean)?.audioUrl
                            isRight = reciteScore > 60
                        }
                    )
                })
            }
        }, false)
        // The hint dialog is shown each time the view is built.
        val dialog = ReciteHintDialog()
        dialog.show(flowActivity.supportFragmentManager, "ReciteHintDialog")
    }

    /**
     * Setting resultText to "" fires the match callback with an empty result; nothing matches, so
     * no span is written, and the spans are then cleared explicitly.
     */
    private fun resetAndRecite() {
        HLog.d(TAG, "resetAndRecite")
        vm.resultText.set("")
        clearAnswerText()
        isRetryRecite = false
        binding.recordView.run {
            setBtnEnable(true)
            reset()
        }
        HLog.d(TAG, "resetAndRecite finish")
    }

    /**
     * Commits an empty string into every answer span and redraws the text view.
     */
    private fun clearAnswerText() {
        val tagCustomAnswerHandler =
            tagBuilder!!.getHandler("answer") as TagCustomAnswerHandler<ITagHandlerConfig>
        tagCustomAnswerHandler.spanList.forEach { span ->
            (span as MyTextInputSpan).commitText(binding.tvContent, "")

        }
        binding.tvContent.invalidate()
    }

    /**
     * After completion, the view is reset at once. Otherwise, recording is stopped and the reset
     * waits for the END state that follows, through isRetryRecite.
     */
    private fun retryRecite() {
        if (finish) {
            resetAndRecite()
            finish = false
        }else {
            isRetryRecite = true
            vm.stopRecord()

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases the shared sound engine and the callbacks on the activity's view model
        // when the fragment is destroyed.
        SSoundManager.instance.destroy()
        callback?.let { vm.resultText.removeOnPropertyChangedCallback(it) }
        startCallback?.let { vm.recordState.removeOnPropertyChangedCallback(it) }
    }

}
