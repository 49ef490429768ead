/*
 * Shows a paged, pull-to-refresh list of history records for the module type passed in the intent,
 * and opens HistoryResultActivity when a row is tapped. initView binds the views and attaches the
 * refresh and scroll handlers, initData gets HistoryViewModel, reads the type and requests page 1,
 * and initAdapter builds the list. Each page from getHistory arrives through the view model's data
 * LiveData, whose observer appends it and updates isLast, while failMsg reports errors. pageIndex
 * and isLast are shared by the request methods and both observers.
 */
package com.xh.basicliteracy.history

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.history.adapter.HistoryAdapter
import com.xh.basicliteracy.history.bean.HistoryBean
import com.xh.basicliteracy.history.viewmodel.HistoryViewModel
import com.xh.basicliteracy.utils.RecycleViewCheckUnits
import com.xh.common.util.ToastUtils
import java.io.Serializable

class HistoryActivity : FrameActivity() {

    private var llEmpty: LinearLayout? = null
    private var clTitle: LinearLayout? = null
    private var tvLevelTitle: TextView? = null
    private var tvBack: TextView? = null
    private var rvContent: RecyclerView? = null
    private var swipe: SwipeRefreshLayout? = null

    private lateinit var historyViewModel: HistoryViewModel

    /**
     * While true, scrolling never triggers onLoadMore; onRefresh clears it before each first-page
     * request.
     */
    private var isLast = true
    private var pageIndex = 1
    private var historyAdapter: HistoryAdapter? = null
    private var type: Int? = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_history
    }

    override fun initView() {
        tvBack = findViewById(R.id.tv_back)
        rvContent = findViewById(R.id.rv_content)
        clTitle = findViewById(R.id.cl_title)
        llEmpty = findViewById(R.id.ll_empty)
        tvLevelTitle = findViewById(R.id.tv_level_title)
        tvBack?.setOnClickListener { finish() }
        swipe = findViewById(R.id.swipe)
        swipe?.setOnRefreshListener { onRefresh() }
        rvContent?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads the next page only after scrolling stops at the bottom and the last known
                // page is not final.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && RecycleViewCheckUnits.isSlideToBottom(rvContent)
                    && !isLast
                ) {
                    onLoadMore()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // initData must run first because it sets type, which initAdapter hands to the adapter and
        // the check below reads.
        initData()
        initAdapter()
        if (type == ModuleType.ANCIENT_ARTICLE2) tvLevelTitle?.visibility = View.VISIBLE
    }

    private fun initData() {
        historyViewModel = getActivityViewModelProvider(this).get(HistoryViewModel::class.java)
        type = intent.getIntExtra("type", 0)
        onRefresh()
        historyViewModel.data.observe(this) {
            if (swipe?.isRefreshing == true) swipe?.isRefreshing = false
            // An empty result on a later page marks the end of the list; on page 1 it only leads
            // to the empty view below.
            if (historyViewModel.data.value == null || historyViewModel.data.value!!.list.isNullOrEmpty()) {
                if (pageIndex != 1) isLast = true
            } else {
                // A first page clears the old rows, so a refresh replaces the list instead of
                // adding to it.
                if (historyViewModel.data.value != null && historyViewModel.data.value!!.currPage == 1) {
                    historyAdapter?.setList(null)
                }
                historyAdapter?.addData(historyViewModel.data.value!!.list!!)
                // For example, pageIndex 3 with totalPage 3 sets isLast, which stops further
                // scroll loads.
                isLast = pageIndex >= historyViewModel.data.value!!.totalPage
            }
            // Switches between the title row and the empty placeholder based on how many rows the
            // adapter holds.
            if (historyAdapter?.data?.isEmpty() == true) {
                clTitle?.visibility = View.GONE
                llEmpty?.visibility = View.VISIBLE
            } else {
                clTitle?.visibility = View.VISIBLE
                llEmpty?.visibility = View.GONE
            }
        }
        historyViewModel.failMsg.observe(this) {
            ToastUtils.showLong("获取历史记录失败！msg:${historyViewModel.failMsg.value}")
            if (swipe?.isRefreshing == true) swipe?.isRefreshing = false
            // Undoes the increment made by onLoadMore, so the next scroll asks for the same page
            // again; a failed page 3 leaves pageIndex at 2.
            if (pageIndex > 1) pageIndex--
        }
    }

    private fun onRefresh() {
        isLast = false
        pageIndex = 1
        historyViewModel.getHistory(type, pageIndex)
    }

    private fun onLoadMore() {
        // The increment happens before the request because the data observer compares pageIndex
        // with totalPage.
        pageIndex++
        historyViewModel.getHistory(type, pageIndex)
    }

    private fun initAdapter() {
        // The adapter and its click handler are created only once, but the layout manager and
        // adapter are set on the RecyclerView on every call.
        if (historyAdapter == null) {
            historyAdapter = HistoryAdapter(null, type)
            historyAdapter?.setOnItemClickListener { adapter, _, position ->
                val intent = Intent(this@HistoryActivity, HistoryResultActivity::class.java)
                intent.putExtra("type", type as Serializable?)
                // The tapped row is read from the adapter's current data at the clicked position.
                val item = adapter.data[position] as HistoryBean
                intent.putExtra("id", item.id)
                intent.putExtra("articleId", item.articleId)
                intent.putExtra("result", item.result)
                startActivity(intent)
            }
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvContent!!.layoutManager = layoutManager
        rvContent!!.adapter = historyAdapter
    }
}
