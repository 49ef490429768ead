/*
 * Runs the guided-reading step of a flow hosted by FlowControlActivity. It sets the host's title,
 * step, background and header behaviour, then renders the first question's description in a
 * WebView. Data arrives through PrepareViewModel's LiveData, which is filled either by a fresh
 * fetch when the "refresh" argument is true or directly from the cached CommonModel.gwtData.
 * Difficulty is stored in both the host's field and its intent extra, so later calls to getDif see
 * the value last set. The next button moves on to the study destination.
 */
package com.xh.basicliteracy.guwentong2

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.ModuleMethod
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.common.util.GsonUtil

class PrepareFragment : FrameFragment() {
    private lateinit var viewModel: PrepareViewModel
    private lateinit var flowActivity: FlowControlActivity
    private var lectures: QuestionBean.LectureBean? = null
    private var firstQuestion: QuestionBean.QuestionListBean? = null

    override fun layoutId(): Int {
        return R.layout.ancient_article2_fragment_prepare
    }

    private var content = ""
    private var translation = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getFragmentViewModelProvider(this).get(PrepareViewModel::class.java)
        // The cast throws ClassCastException if the fragment is hosted by another activity, and
        // every later step depends on the host's methods.
        flowActivity = activity as FlowControlActivity
        ModuleMethod.showConfirmLevelDialog.invoke(
            childFragmentManager,
            flowActivity.type, flowActivity.intent
        )
        with(flowActivity) {
            setCurStep("导学")
            nextBtn.setText("下一步")
            onBackClick = null
            setTitle("导学")
            setBg(R.mipmap.img_bg_dd)
            setStickHeader(stickEnable = false, autoScrollTop = false)
            hideFlowView()
        }
        // The observer is tied to the view lifecycle. Each bean reads questionList[0], so an empty
        // question list throws IndexOutOfBoundsException.
        viewModel.data.observe(viewLifecycleOwner) {
            with(it) {
                val first = data.questionList[0]
                firstQuestion = first
                lectures = data.lectures
                // The view updates and the progress report are queued on the WebView's message
                // queue instead of running inside the observer call.
                this@PrepareFragment.view!!.findViewById<WebView>(R.id.webView).post {
                    flowActivity.tryAgain()
                    // desc carries the difficulty as text, and toInt throws NumberFormatException
                    // if it is not numeric. In the cached branch a difficulty of 2 is stored as
                    // "2" and parsed back to 2.
                    setDifficulty(desc.toInt())
                    flowActivity.setDotCount(data.questionList.size)
                    this@PrepareFragment.view!!.findViewById<TextView>(R.id.tvTitle).text = CommonModel.articleTitle
                    content = first.stemContent
                    // Reports this step's name together with state taken from the host, as JSON
                    // under the cached data's recoverId.
                    RecoverReqManager.startReportAnswerData(
                        CommonModel.gwtData?.recoverId,
                        GsonUtil.toJsonStr(
                            RecoverInfo("导学").applyData(flowActivity)
                        )
                    )
                    loadContent(first.stemContent, first.description, first.explainContent, false)
                }
            }
        }
        flowActivity.setNextBtnEnable(0)
        flowActivity.nextBtn.setOnClickListener {
            flowActivity.setStickHeader(false, false)
            navigate(R.id.gwt2_study)
        }
        // Writes the intent's difficulty back through setDifficulty so the host field matches the
        // extra before any data arrives. The value is 0 when the extra is absent.
        setDifficulty(getDif())


        // With refresh true, data is fetched again with first set to true. Otherwise cached data
        // is reused, and when there is none nothing is loaded here.
        if (arguments?.getBoolean("refresh", false) == true) {
            getData(flowActivity.difficulty, true)
        } else if (CommonModel.gwtData != null) {
            // Assigning the cached bean to the LiveData makes the observer above render it, the
            // same path a fetched result takes.
            viewModel.data.value = QuestionBean().apply {
                data = CommonModel.gwtData
                firstQuestion = data.questionList[0]
                desc = getDif().toString()
            }
        }
    }

    private fun loadContent(
        stemContent: String, description: String?, explainContent: String?,
        isShowExplainContent: Boolean
    ) {
        // The page is the shared style prefix plus one paragraph for the description. With a null
        // or empty description, only the style is loaded.
        var html = ModuleType.htmlStyle
        if (!TextUtils.isEmpty(description)) {
            html += "<p class=\"aaa\">$description</p>"
        }

        view!!.findViewById<WebView>(R.id.webView).apply {
            isVerticalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)
            background.alpha = 0
            // The HTML comes from the in-memory string, and both the base URL and the history URL
            // are null.
            loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

            // Consume long presses so no text selection menu appears
            setOnLongClickListener { true }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                }

            }
        }
    }

    private fun getDif(): Int {
        return flowActivity.intent.getIntExtra("difficulty", 0)
    }

    /**
     * On error, the host's getGWTDataError receives a retry lambda that calls getData again with
     * the same difficulty and first flag, so a failed fetch can be retried any number of times.
     */
    fun getData(dif: Int, first: Boolean? = false) {
        viewModel.getGwtData(dif, {
            flowActivity.getGWTDataError(first, it.msg) {
                getData(dif, first)
            }
        })
    }

    /**
     * Keeps the host field and the intent extra in step, because getDif reads only the extra.
     */
    private fun setDifficulty(diff: Int) {
        flowActivity.difficulty = diff
        flowActivity.intent.putExtra("difficulty", diff)
    }
}
