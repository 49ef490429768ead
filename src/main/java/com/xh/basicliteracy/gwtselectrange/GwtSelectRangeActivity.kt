/*
 * Shows a single-choice list of catalogs for the label passed in the intent and broadcasts the
 * chosen one. initView wires up the views and a GwtSelectRangeAdapter2, then queryBookList fetches
 * the catalogs for the label id. A non-empty response fills the list, stores the book id and shows
 * the confirm button. Tapping a row checks only that row, and confirm finds it with
 * querySelectNode and sends a selectResult message with the book id and catalog id. The screen
 * finishes on back, or when a jumpSuccess message arrives.
 */
package com.xh.basicliteracy.gwtselectrange

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.selectrange.net.SelectRangeRequest
import com.xh.common.util.ContextMessage
import com.xh.common.util.ToastUtils

class GwtSelectRangeActivity : FrameActivity() {
    private var mBtnConfirm: Button? = null
    private var mTvLeft: TextView? = null
    private var mTvTitle: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: GwtSelectRangeAdapter? = null
    private var mAdapter2: GwtSelectRangeAdapter2? = null
    /**
     * Stays empty until a response arrives; a response without bookId also leaves it empty.
     */
    private var mBookId: String = ""
    override fun getLayoutResId(): Int {
        return R.layout.activity_gwt_select_range
    }


    override fun initView() {
        mTvLeft = findViewById(R.id.tv_left)
        mTvTitle = findViewById(R.id.tv_title)
        mRecyclerView = findViewById(R.id.rv_select_range)
        mBtnConfirm = findViewById(R.id.btn_confirm)

        // The label id and title are read from the extras under LABEL_ID and LABEL.
        val labelId = intent.getStringExtra(LABEL_ID)

        mTvTitle!!.text = intent.getStringExtra(LABEL)
        mTvLeft!!.setOnClickListener { finish() }
        mBtnConfirm!!.setOnClickListener {
            val result = querySelectNode()
            // With no row checked, a toast is shown and no message is sent.
            if (null == result) {
                ToastUtils.showShort("请选择")
                return@setOnClickListener
            }
            // The activity stays open after sending and finishes only when jumpSuccess comes back
            // through onMsgEvent.
            ContextMessage.sendMsg("selectResult", Pair(mBookId, result.catalogId))
        }

        mAdapter2 = GwtSelectRangeAdapter2(null)
        mRecyclerView!!.setLayoutManager(LinearLayoutManager(this))
        mRecyclerView!!.setAdapter(mAdapter2)
        // The empty layout shows until catalogs arrive, and stays if none do.
        mAdapter2!!.setEmptyView(R.layout.layout_gwt_select_range_empty)
        mAdapter2!!.setOnItemClickListener { adapter, view, position ->
            //设置选中状态,单选
            mAdapter2?.data?.forEachIndexed { index, gwt -> gwt.isChecked = index == position }
            mAdapter2?.notifyDataSetChanged()
        }

        queryBookList(labelId)
    }

    /**
     * 请求章节列表
     */
    private fun queryBookList(labelId: String?) {
        // A null or empty label id gives a toast, and no request is made.
        if (TextUtils.isEmpty(labelId)) {
            ToastUtils.showShort("labelId为空")
            return
        }
        // A null response or empty catalogs leave the list empty and the confirm button's
        // visibility unchanged.
        SelectRangeRequest.queryGwtSelectRangeList(labelId!!) { gwtSelectRangeBean: SelectRangeRequest.GwtSelectRangeBean? ->
            if (gwtSelectRangeBean?.catalogs != null && gwtSelectRangeBean.catalogs.isNotEmpty()) {
                mBookId = gwtSelectRangeBean.bookId ?: ""
                Log.d(TAG, "queryBookList: it=$gwtSelectRangeBean")
                // The catalogs are copied into a new ArrayList so the adapter holds its own
                // mutable list.
                mAdapter2?.setNewInstance(ArrayList<SelectRangeRequest.GwtCatalogsBean>().apply {
                    addAll(gwtSelectRangeBean.catalogs)
                })
                mBtnConfirm?.visibility = View.VISIBLE
            }
        }
    }

    private fun querySelectNode(): SelectRangeRequest.GwtCatalogsBean? {
        // Returns the first checked item in list order, or null if none is checked.
        mAdapter2?.data?.forEach {
            if (it.isChecked) {
                return it
            }
        }
        return null
    }

    override fun onMsgEvent(action: String, `object`: Any?) {
        super.onMsgEvent(action, `object`)
        // A jumpSuccess message closes this screen after the base handling has run.
        if ("jumpSuccess" == action) {
            finish()
        }
    }

    companion object {
        const val LABEL_ID = "labelId"
        const val LABEL = "label"
        const val BOOK_ID = "bookId"
        const val CATALOG_ID = "catalogId"
        private const val TAG = "GwtSelectRangeActivity"
    }
}
