/*
 * Shows a past result screen. The type, id, result and articleId extras from the launching intent
 * drive a request through HistoryResultViewModel. Its data, articleContent and failMsg LiveData
 * are observed to fill a BarrierResultAdapter list, toggle an empty view and render article HTML
 * in a WebView. When results arrive, checkReportError records bookId and the rows' question ids
 * and shows or hides the report button; tapping that button reads the same shared fields to open
 * ReportErrorDialog. Swipe-to-refresh repeats the same request.
 */
package com.xh.basicliteracy.history

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.barrier.AudioPlayerAnimHelper
import com.xh.basicliteracy.barrier.adapter.BarrierResultAdapter
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.history.viewmodel.HistoryResultViewModel
import com.xh.basicliteracy.reporterror.ReportErrorDialog
import com.xh.basicliteracy.reporterror.ReportErrorReqManager
import com.xh.basicliteracy.utils.reportSentry
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils

/**
 *  历史记录
 */
class HistoryResultActivity : FrameActivity() {
    private var type: Int? = 0

    private var id: Int? = 0

    private var result: Int? = 0

    private var articleId: String? = ""

    private var tvBack: TextView? = null
    private var rvContent: RecyclerView? = null

    private lateinit var historyAdapter: BarrierResultAdapter

    private var swipe: SwipeRefreshLayout? = null

    private var llEmpty: LinearLayout? = null

    private var btnHistoryError: ImageView? = null
    private var contentFl: FrameLayout? = null
    private var webViewContent: WebView? = null

    private var bookId: String? = ""

    private lateinit var historyViewModel: HistoryResultViewModel

    /**
     * Question ids of the current results, rebuilt on each data update; the report button only
     * opens the dialog when this list is non-empty.
     */
    private val questionIds: ArrayList<String> = ArrayList()
    /**
     * Added as a lifecycle observer in initView so it receives this activity's lifecycle events.
     */
    private val audioPlayerAnimHelper = AudioPlayerAnimHelper()

    override fun getLayoutResId(): Int {
        return R.layout.activity_history_result
    }

    override fun initView() {
        tvBack = findViewById(R.id.tv_back)
        rvContent = findViewById(R.id.rv_content)
        llEmpty = findViewById(R.id.ll_empty)
        btnHistoryError = findViewById(R.id.btn_history_error)
        contentFl = findViewById(R.id.content_fl)
        webViewContent = findViewById(R.id.webView_content)

        tvBack?.setOnClickListener { finish() }
        swipe = findViewById(R.id.swipe)
        swipe?.setOnRefreshListener {
            onRefresh()
        }
        // initData reads the intent extras that initAdapter passes to setResult, so it must run
        // first.
        initData()
        initAdapter()
        lifecycle.addObserver(audioPlayerAnimHelper)

        btnHistoryError?.setOnClickListener {
            HLog.d("HistoryResultActivity", "结果页报错： type = $type, bookId= $bookId , questionIds= $questionIds")
            // Ancient article types need only question ids, while other types also need a bookId;
            // otherwise the progress is hidden and the current state is sent to Sentry instead of
            // showing the dialog.
            ReportErrorReqManager.queryMyTodayReport {
                if ((type == ModuleType.ANCIENT_ARTICLE || type == ModuleType.ANCIENT_ARTICLE2) && questionIds.isNotEmpty()) {
                    queryErrorList()
                    return@queryMyTodayReport
                }
                if (!TextUtils.isEmpty(bookId) && questionIds.isNotEmpty()) {
                    queryErrorList()
                } else {
                    CommonDialogHelper.getInstance().hideProgress()
                    reportSentry("历史详情页报错错误： type = ${type.toString()}, bookId= $bookId , questionIds= ${questionIds.toString()}")
                }
            }
        }
    }

    /**
     *  查询错误类型
     */
    private fun queryErrorList() {
        // On success the error categories are copied into an ArrayList (null becomes an empty
        // list) and passed to the dialog together with bookId and the collected question ids.
        ReportErrorReqManager.queryAllErrorInfo({
            val reportErrorDialog = ReportErrorDialog()
            reportErrorDialog.showReportErrorDialog(
                bookId, true, questionIds.toTypedArray(),
                it?.let { it1 -> ArrayList(it1) } ?: arrayListOf()
            )
        }, {
            reportSentry("获取错误类型失败")
        })
    }

    private fun initData() {
        historyViewModel =
            getActivityViewModelProvider(this).get(HistoryResultViewModel::class.java)

        // Missing int extras fall back to 0; articleId stays null when absent.
        type = intent.getIntExtra("type", 0)
        id = intent.getIntExtra("id", 0)
        result = intent.getIntExtra("result", 0)

        articleId = intent.getStringExtra("articleId")

        onRefresh()

        // Each update stops the refresh spinner, replaces the list and shows the empty view for
        // null or empty results; only non-empty results reach checkReportError, which reads
        // results[0].
        historyViewModel.data.observe(this) { results ->
            if (swipe != null && swipe!!.isRefreshing) {
                swipe!!.isRefreshing = false
            }
            historyAdapter.setNewInstance(results?.toMutableList())
            if (historyAdapter.data == null || historyAdapter.data.isEmpty()) {
                llEmpty?.visibility = View.VISIBLE
            } else {
                llEmpty?.visibility = View.GONE
                checkReportError(results)
            }
        }
        historyViewModel.articleContent.observe(this) { content ->
            // 展示文章内容
            loadContent(content)
        }
        historyViewModel.failMsg.observe(this) {
            // A failure also stops the spinner so a pull-to-refresh does not stay stuck.
            ToastUtils.showLong("获取闯关失败！msg:${historyViewModel.failMsg.value}")
            if (swipe != null && swipe!!.isRefreshing) {
                swipe!!.isRefreshing = false
            }
        }
    }

    /**
     * 加载内容
     */
    private fun loadContent(content: String?) {
        // Text dictation never shows article content, and null or empty content leaves the
        // container hidden.
        if (type == ModuleType.TEXT_DICTATION || TextUtils.isEmpty(content)) {
            return
        }
        contentFl?.visibility = View.VISIBLE
        // The content is appended after the shared historyStyle prefix and loaded with no base URL
        // on a transparent background; long clicks are consumed, suppressing the WebView's default
        // long-press handling.
        val htmlContent = ModuleType.historyStyle + content
        webViewContent?.isVerticalScrollBarEnabled = true
        webViewContent?.setBackgroundColor(Color.argb(0, 0, 0, 0))
        webViewContent?.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
        webViewContent?.setOnLongClickListener {
            return@setOnLongClickListener true
        }
    }

    /**
     * The first row decides whether reporting is offered: if results[0].questionId is empty, the
     * button is hidden even when later rows have ids. Other module types leave the button and
     * questionIds unchanged.
     */
    private fun checkReportError(results: List<BarrierResult>) {
        if (type == ModuleType.ANCIENT_ARTICLE || type == ModuleType.ANCIENT_ARTICLE2) {

            val questionId = results[0].questionId
            if (TextUtils.isEmpty(questionId)) {
                btnHistoryError!!.visibility = View.GONE
            } else {
                btnHistoryError!!.visibility = View.VISIBLE
                questionIds.clear()
                for (item in results) {
                    if (!TextUtils.isEmpty(item.questionId)) {
                        item.questionId?.let { it1 -> questionIds.add(it1) }
                    }
                }
            }

        } else if (type == ModuleType.ANCIENT_POETRY || type == ModuleType.TEXT_DICTATION) {

            // Poetry and dictation also need the first row's bookId, which becomes the bookId sent
            // with a report.
            if (TextUtils.isEmpty(results[0].questionId) || TextUtils.isEmpty(results[0].bookId)) {
                btnHistoryError!!.visibility = View.GONE
                return
            }

            btnHistoryError!!.visibility = View.VISIBLE
            bookId = results[0].bookId
            questionIds.clear()

            for (item in results) {
                if (!TextUtils.isEmpty(item.questionId)) {
                    item.questionId?.let { it1 -> questionIds.add(it1) }
                }
            }
        }
    }

    /**
     * Used for the first load and for pull-to-refresh; the answer arrives through the observers
     * set up in initData.
     */
    private fun onRefresh() {
        historyViewModel.getHistoryResult(
            type,
            id,
            articleId
        )
    }

    private fun initAdapter() {
        historyAdapter = BarrierResultAdapter()
        historyAdapter.addChildClickViewIds(R.id.iv_voice)
        historyAdapter.addChildClickViewIds(R.id.iv_voice2)
        historyAdapter.setResult(result, type)
        // Both voice icons play the tapped row's audio and animate the tapped icon.
        historyAdapter.setOnItemChildClickListener { _, view, position ->
            val result = historyAdapter.data[position]
            audioPlayerAnimHelper.startPlayAudio(result, view as ImageView)
        }
        // Results are laid out as a single vertical list.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rvContent!!.layoutManager = linearLayoutManager
        rvContent!!.adapter = historyAdapter
    }

}
