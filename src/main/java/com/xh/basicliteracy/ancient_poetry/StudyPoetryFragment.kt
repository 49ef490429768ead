/*
 * Shows the study step of an ancient-poem lesson inside a FlowControlActivity: it reports a
 * recovery record, pins the header, and wires the activity's next button to move on to the reading
 * step. The question shown comes from the shared CommonModel.gwtData, which is rendered at once;
 * when the "refresh" argument is true, StudyPoetryViewModel also fetches new data. A successful
 * load replaces the shared data and advances the activity's index, while a failure goes to the
 * activity's error handler, whose retry calls getData. A lecture video is downloaded on demand
 * through one reused DownRequest, whose url showContent sets.
 */
package com.xh.basicliteracy.ancient_poetry

import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.xh.ancient_poetry.R
import com.xh.ancient_poetry.databinding.StudyPoetryFragmentBinding
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.down.DownLoadManager
import com.xh.basicliteracy.down.DownRequest
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.common.util.GsonUtil

class StudyPoetryFragment : FrameFragment() {

    companion object {
        fun newInstance() = StudyPoetryFragment()
    }

    /**
     * These three fields are null until initView runs, so every later use goes through safe calls.
     */
    var binding: StudyPoetryFragmentBinding? = null
    var vm: StudyPoetryViewModel? = null
    var flowActivity: FlowControlActivity? = null

    override fun layoutId(): Int = R.layout.study_poetry_fragment
    /**
     * This one request object is reused on every play tap; showContent sets its url, and each tap
     * replaces its callbacks.
     */
    var downloadQuest = DownRequest()
    override fun initView() {

        vm =
            getFragmentViewModelProvider(this).get(StudyPoetryViewModel::class.java)

        val flowActivity = activity as FlowControlActivity
        flowActivity.setCurStep("学习")
        this.flowActivity = flowActivity
        RecoverReqManager.startReportAnswerData(
            CommonModel.gwtData?.recoverId,
            GsonUtil.toJsonStr(RecoverInfo("学习").applyData(flowActivity))
        )

        flowActivity.setStickHeader(true)
        flowActivity.setNextBtnEnable(View.VISIBLE)
        // The header is unpinned and the button hidden before navigating, so the activity's shared
        // controls do not stay in the study state on the next screen.
        flowActivity.nextBtn?.setOnClickListener {
            flowActivity.setStickHeader(false)
            flowActivity.setNextBtnEnable(View.GONE)
            navigate(R.id.action_reading_poetry)
        }
        val binding = StudyPoetryFragmentBinding.bind(mRootView)
        val flWeike = binding.flWeike

        // Inside apply, url refers to downloadQuest.url, so the video gets whatever lecture URL
        // showContent set most recently.
        flWeike.onClickPlay = {
            DownLoadManager.startDownLoad(this, downloadQuest.apply {
                onComplete = { map, path ->
                    flWeike.setVideoPath(map, path, url)
                }
                onDownIng = { flWeike.setProgress(it) }
                onDownError = { flWeike.reset(it) }
                onStartUnZip = { flWeike.setStatusUnzip() }
                onUnZipError = { flWeike.reset(null) }
                onDownVideoFailed = { flWeike.reset(null) }
            })
        }
        this.binding = binding

        arguments?.run {
            // Without the refresh flag, no request is made and only the current shared data is
            // shown.
            if (getBoolean("refresh")) {
                flowActivity.run {
                    flowActivity.apply {
                        // 没有大题序号时按小题序号取题
                        if (parentCatalogIds == null && catalogIds != null && index < catalogIds!!.size) {
                            // The index check guards the lookup: with three catalog ids and index
                            // 1, the second id is requested.
                            vm?.getAncientPoemQuestion(
                                bookId ?: "",
                                if (catalogIds!!.isNotEmpty()) catalogIds!![index] else "",
                                ""
                            )
                        } else {
                            // Here the first catalog id and the first parent id are used, with
                            // empty strings when a list is null or empty.
                            vm?.getAncientPoemQuestionAnother(
                                bookId ?: "",
                                if (catalogIds != null && catalogIds!!.isNotEmpty()) catalogIds!![0]
                                else "",
                                if (parentCatalogIds != null && parentCatalogIds!!.isNotEmpty()) parentCatalogIds!![0]
                                else ""
                            )
                        }
                    }
                }
            }
        }

        // This renders the current data right away, even while a refresh is pending, and throws if
        // gwtData is null.
        showContent(CommonModel.gwtData!!)

        vm?.success?.observe(viewLifecycleOwner, observeData@{
            // The value already shown, replayed to a recreated view, is skipped. Each new successful
            // load advances the activity's index, so the next refresh picks the following catalog id.
            if (it === CommonModel.gwtData) return@observeData
            flowActivity.index = flowActivity.index + 1
            CommonModel.gwtData = it
            showContent(it)
        })

        // The error value is read from the LiveData itself, and the retry goes through getData.
        vm?.fail?.observe(viewLifecycleOwner, {
            vm?.fail?.value?.let { value ->
                this.flowActivity?.getDataError(value) {
                    getData()
                }
            }
        })

    }

    /**
     * Renders one question set by setting up the lecture video, the step dots, the reported
     * question id and the poem page.
     */
    private fun showContent(dataBean: QuestionBean.DataBean) {

        // When there is no lecture URL, the video view's visibility is left as it is.
        if (!dataBean.lectures?.lectureUrl.isNullOrEmpty()) {
            downloadQuest.url = dataBean.lectures.lectureUrl
            binding?.flWeike?.visibility = View.VISIBLE
            binding?.flWeike?.prepDown()
        }

        // The dot count is the number of questions minus one: four questions give 3 dots, and an
        // empty list gives -1.
        flowActivity?.setDotCount(dataBean.questionList.size - 1)

        // Only the first recite-type question is shown; if there is none, the error handler's
        // retry reloads.
        val dataList =
            dataBean.questionList.filter { it.questionSystemType == QuestionType.ANCIENT_POEM_RECITE }

        if (dataList.isNotEmpty()) {
            val data = dataList[0]

            // The new question id is preferred, and questionId is used only when it is empty.
            CommonModel.qId = data.newQuestionId
            if (TextUtils.isEmpty(CommonModel.qId)) {
                CommonModel.qId = data.questionId
            }
            flowActivity?.setReportQuestionIds(questionIds = *arrayOf(CommonModel.qId))
            // An empty translation makes loadPoetry skip that section.
            val trans = if (data.otherField != null) data.otherField.translation else ""

            loadPoetry(data.stemContent, data.description, data.explainContent, trans)
        } else {
            flowActivity?.getDataError("获取类型错误") {
                getData()
            }
        }
    }

    /**
     * Unlike the refresh path, this always asks for the first catalog id and also passes
     * articleId, with empty strings for missing values.
     */
    fun getData() {
        flowActivity?.run {
            vm?.getAncientPoemQuestion(
                bookId ?: "",
                if (catalogIds?.isNotEmpty() == true) catalogIds!![0] else "",
                articleId ?: ""
            )
        }
    }

    private fun loadPoetry(
        data: String,
        description: String,
        explain: String,
        translation: String,
    ) {
        binding?.run {
            // The page is the style prefix plus the stem, followed by each optional section only
            // when its text is non-empty.
            var html = ModuleType.htmlStyle + data
            if (!TextUtils.isEmpty(description)) {
                html += "<p></p><p>【导语】</p><p class=\"aaa\">$description</p>"
            }
            if (!TextUtils.isEmpty(explain)) {
                // Paragraph tags are removed from the notes so they sit inside the single styled
                // paragraph.
                html += "<p></p><p>【注释】</p><p class=\"aaa\">${
                    explain.replace(
                        "<p>",
                        ""
                    ).replace("</p>", "")
                }</p>"
            }
            if (!TextUtils.isEmpty(translation)) {
                html += "<p></p><p>【译文】</p><p class=\"aaa\">${translation}</p>"
            }
            webView.isVerticalScrollBarEnabled = false
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            // Returning true consumes long presses, so the WebView's default long-press handling
            // does not run.
            webView.setOnLongClickListener {
                true
            }
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                }
            }
        }


    }

}
