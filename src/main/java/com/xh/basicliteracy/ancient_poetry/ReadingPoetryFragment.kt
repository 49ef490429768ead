/*
 * Runs the reading step of a poem lesson. It takes the first recite-type question from the shared
 * CommonModel.gwtData, renders its stem in a WebView and, if the question has a listening URL,
 * plays it in the audio view. Two buttons move on to the recite or study destinations. initView
 * then records the step name on the host activity and reports it to RecoverReqManager.
 */
package com.xh.basicliteracy.ancient_poetry

import android.os.Bundle
import android.view.View
import com.xh.ancient_poetry.R
import com.xh.ancient_poetry.databinding.ReadingPoetryFragmentBinding
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.basicliteracy.utils.reportSentry
import com.xh.common.util.GsonUtil

class ReadingPoetryFragment : FrameFragment() {
    companion object {
        fun newInstance() = ReadingPoetryFragment()
    }

    private lateinit var viewModel: ReadingPoetryViewModel

    lateinit var flowActivity: FlowControlActivity

    override fun layoutId(): Int {
        return R.layout.reading_poetry_fragment
    }

    lateinit var binding: ReadingPoetryFragmentBinding
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = getFragmentViewModelProvider(this).get(ReadingPoetryViewModel::class.java)
    }

    override fun initView() {
        super.initView()
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        flowActivity = activity as FlowControlActivity
        binding = ReadingPoetryFragmentBinding.bind(mRootView)
        binding.startPass.setOnClickListener {
            navigate(R.id.action_recite)
        }
        binding.btnRestudy.setOnClickListener {
            navigate(R.id.action_study)
        }
        // If gwtData, its list or any recite question is missing, the WebView and audio view are
        // left untouched, but the step is still reported below.
        CommonModel.gwtData?.questionList?.filter { it.questionSystemType == QuestionType.ANCIENT_POEM_RECITE }
            ?.takeIf { it.isNotEmpty() }?.run {
                this[0]?.also {
                    if (!it.listeningUrl.isNullOrEmpty()){
                        binding.audioView.visibility = View.VISIBLE
                        binding.audioView.setSourcePath(it.listeningUrl)
                        // Only the pair what=1, extra=-1005 is not reported; every other error
                        // goes to Sentry with the URL, the question id and the stem.
                        binding.audioView.setOnError { what, extra ->
                            if (what == 1 && extra == -1005) {
                            } else {
                                reportSentry("音频播放失败 ${it.listeningUrl} onError: what=$what extra=$extra ${CommonModel.qId} 古诗通${it.stemContent}")
                            }
                        }
                    }
                    loadPoetry(it.stemContent)
                }

            }
        flowActivity.setCurStep("朗读")
        // The payload is a RecoverInfo for this step, passed through applyData with the activity,
        // serialized to JSON and tied to gwtData's recoverId.
        RecoverReqManager.startReportAnswerData(CommonModel.gwtData?.recoverId, GsonUtil.toJsonStr(RecoverInfo("朗读").applyData(flowActivity)))

    }
    fun loadPoetry(data: String){
        // The stem is raw HTML, so the shared style block is placed before it in the same
        // document.
        val html = ModuleType.htmlStyle + data

        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never starts.
        binding.webView.setOnLongClickListener { true }
    }

}
