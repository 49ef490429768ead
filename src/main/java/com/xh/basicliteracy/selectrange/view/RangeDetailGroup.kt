/*
 * Shows a vertical list of catalog rows, each with a name, a pass count and a checkbox, and keeps
 * each Catalog's isSelect in step with taps. Every data change rebuilds the rows from the list.
 * Rows removed from the layout are cached in views and reused before any new row is inflated.
 * After each tap, listener is told whether every item is now selected. In single-select mode,
 * singleSelect runs first whenever a row is being turned on.
 */
package com.xh.basicliteracy.selectrange.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.selectrange.bean.Catalog
import com.xh.common.log.Log
import com.xh.common.util.Utils

class RangeDetailGroup: LinearLayout {

    val TAG = RangeDetailGroup::class.simpleName.toString()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    /**
     * The Catalog items are changed in place by taps and by setSelectAll.
     */
    var list: MutableList<Catalog>? = null

    var listener: ((selectAll: Boolean) -> Unit)? = null

    //缓存的view
    var views = ArrayList<View>()

    /**
     * Must be set before rows are bound, because the single-select checkbox background is applied
     * only in initDetail.
     */
    var isSingleSelect = false
    var singleSelect: ((selectAll: Boolean) -> Unit)? = null

    fun setRangeDetailList(list: MutableList<Catalog>) {
        this.list = list
        Log.d(TAG, list.toString())
        notifyDataChanged()
    }

    private fun notifyDataChanged() {
        // Each removal triggers onViewRemoved, which adds the row to views, so the loop below
        // reuses these same rows.
        for (i in (childCount - 1) downTo 0) {
            removeViewAt(i)
        }
        Log.d(TAG, "cache size:${views.size}")
        list?.let {
            for (i in 0 until it.size) {
                var itemView: View
                // Cached rows are taken from the front first, and a row is inflated only when the
                // cache is empty; refreshing three items after three were shown inflates nothing.
                if (views.size > 0) {
                    itemView = views.removeFirst()
                } else {
                    itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_range_detail, this, false)
                }
                initDetail(itemView, it[i], i)
                addView(itemView)
            }
        }
    }

    fun setSelectAllListener(listener: (selectAll: Boolean) -> Unit) {
        this.listener = listener
    }

    private fun initDetail(view: View, detail: Catalog, index: Int) {
        val tvDetail: TextView = view.findViewById(R.id.tv_detail)
        val tvTimes: TextView = view.findViewById(R.id.tv_play_times)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        if (isSingleSelect) {
            checkBox.setBackgroundResource(R.drawable.selector_select_range_single)
        }
        tvDetail.text = detail.catalogName
        // INVISIBLE rather than GONE keeps the row's height the same whether or not a count is
        // shown.
        tvTimes.visibility = if (detail.successNum == 0) View.INVISIBLE else View.VISIBLE
        //数字使用主题色显示
        val timesString = "已闯关${detail.successNum}次"
        Log.d(TAG, "initDetail: successNum detail.catalogName=${detail.catalogName} timesString=$timesString")
        val spannableStringBuilder = SpannableStringBuilder(timesString)
        // The span runs from index 3 up to, but not including, the last character: for 已闯关12次 it
        // covers indices 3 to 4, so only 12 is coloured.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Utils.getColor(R.color.color_FFEC742E)),
            3,
            timesString.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvTimes.text = spannableStringBuilder
        checkBox.isChecked = detail.isSelect
        view.setOnClickListener {
            // The tap flips the model value first, and the checkbox is then set from the model
            // rather than the other way round.
            val selected = !detail.isSelect
            // singleSelect runs before this item is marked, and only when the row is being turned
            // on.
            if (isSingleSelect && selected){
                singleSelect?.invoke(true)
            }
            detail.isSelect = selected
            checkBox.isChecked = detail.isSelect
            if (listener != null) {
                listener!!.invoke(checkSelectAll())
            }
        }
    }

    /**
     * Returns false for a null or empty list, and true only when every item is selected.
     */
    fun checkSelectAll(): Boolean {
        list?.let {
            if (it.isEmpty()) return false
            it.forEach {
                if (!it.isSelect) {
                    return false
                }
            }
        }?:return false
        return true
    }

    /**
     * Every removed child is cached for reuse, whatever removed it.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        child?.let {
            Log.d(TAG, "移除view")
            views.add(it)
        }
    }

    /**
     * Marks all items and then rebuilds the rows so the checkboxes show the change; listener is
     * not called. Does nothing when list is null.
     */
    fun setSelectAll(checked: Boolean) {
        list?.let {
            it.forEach { catalog -> catalog.isSelect = checked }
            notifyDataChanged()
        }
    }


}
