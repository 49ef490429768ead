/*
 * Shows a list whose position 0 is a header item and whose later positions are studied rows, each
 * with a checkbox bound to its isSelect flag. The header's isSelect has two roles. When hadList is
 * false it is a plain checkbox. When hadList is true it is an expand/collapse toggle that shows or
 * hides every row. Row clicks flip the row flag and redraw the list, and setSingleSelect turns on
 * exclusive selection with a callback. Most helpers assume the header sits at index 0:
 * setHadStudyData copies data[0], and getSelectData and clearSelect skip it.
 */
package com.xh.basicliteracy.selectrange.adapter

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_business.R
import com.xh.basic_literacy_business.databinding.ItemHadStudyBinding
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.selectrange.bean.HadStudyData
import com.xh.xhcore.common.util.DensityUtil

class HadStudyAdapter : BaseBindingAdapter<HadStudyData, ItemHadStudyBinding>(R.layout.item_had_study) {
    /**
     * Invoked only with true, and only when a row goes from unselected to selected in
     * single-select mode.
     */
    var callback: ((Boolean) -> Unit)? = null
    /**
     * When true, rows are visible only while the header's isSelect is true.
     */
    var hadList = false
    var singleSelect = false

    override fun onSimpleBindItem(binding: ItemHadStudyBinding?, item: HadStudyData, holder: BaseViewHolder) {
        binding?.let { dataBinding ->
            dataBinding.bean = item
            dataBinding.click = OnClick()
            // Position 0 is the "had study" header item
            if (holder.bindingAdapterPosition == 0) {
                if (hadList) {
                    dataBinding.ivDone.visibility = View.VISIBLE
                    dataBinding.cbUnit.visibility = View.INVISIBLE
                    dataBinding.llHadStudy.setOnClickListener {
                        item.isSelect = !item.isSelect
                        // The whole range is redrawn because every row's visibility depends on the
                        // header flag in this mode.
                        notifyItemRangeChanged(0, itemCount)
                    }
                    dataBinding.ivDone.setImageResource(if (item.isSelect) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                } else {
                    dataBinding.ivDone.visibility = View.INVISIBLE
                    dataBinding.cbUnit.visibility = View.VISIBLE
                    dataBinding.cbUnit.isChecked = item.isSelect
                    dataBinding.llHadStudy.setOnClickListener {
                        item.isSelect = !item.isSelect
                        notifyItemChanged(0)
                    }
                }

                dataBinding.rlContent.visibility = View.GONE
                dataBinding.llHadStudy.visibility = View.VISIBLE
            } else {
                dataBinding.rlContent.visibility = View.VISIBLE
                dataBinding.llHadStudy.visibility = View.GONE
                if (hadList) {
                    // Reads the flag of whatever item is at position 0, so this relies on the
                    // header being present there.
                    dataBinding.rlContent.visibility = if (getItem(0).isSelect) View.VISIBLE else View.GONE
                }
                dataBinding.rlContent.setOnClickListener {
                    val select = !dataBinding.checkbox.isChecked
                    if (select) {
                        // In single-select mode selecting a row first clears the other rows, but
                        // never the header, and then fires the callback. Deselecting fires nothing.
                        if (singleSelect) clearSelect()
                        callback?.invoke(true)
                    }
                    item.isSelect = select
                    // Redraws every position so that rows cleared by clearSelect also refresh, not
                    // just the clicked one.
                    notifyItemRangeChanged(0, data.size)
                }
            }

            dataBinding.checkbox.isChecked = item.isSelect
            ((holder.itemView.layoutParams) as ViewGroup.MarginLayoutParams).apply {
                // Holders are recycled, so the margin is reset first; otherwise a holder once used
                // for the last item would keep its 24dp gap elsewhere.
                bottomMargin = 0
            }

            // A lone item gets only the bottom margin and no background. Otherwise position 0 gets
            // the top or plain variant and the last position gets the bottom variant plus margin.
            // Any positions between them get middle. For example, with 4 items, positions 1 and 2
            // are middle and position 3 is bottom.
            if (itemCount == 1) {
                ((holder.itemView.layoutParams) as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = DensityUtil.dp2px(24F)
                }
            } else {
                if (itemCount == 2) {
                    if (holder.bindingAdapterPosition == 0) {
                        // A selected header takes the top variant, which joins the rows beneath
                        // it. An unselected header takes the standalone variant.
                        if (item.isSelect) {
                            holder.itemView.setBackgroundResource(R.drawable.bg_item_select_range_top)
                        } else {
                            holder.itemView.setBackgroundResource(R.drawable.bg_item_select_range)
                        }
                    } else if (holder.bindingAdapterPosition == itemCount - 1) {
                        holder.itemView.setBackgroundResource(R.drawable.bg_item_select_range_bottom)
                        ((holder.itemView.layoutParams) as ViewGroup.MarginLayoutParams).apply {
                            bottomMargin = DensityUtil.dp2px(24F)
                        }
                    }
                } else {
                    if (holder.bindingAdapterPosition == 0) {
                        if (item.isSelect) {
                            holder.itemView.setBackgroundResource(R.drawable.bg_item_select_range_top)
                        } else {
                            holder.itemView.setBackgroundResource(R.drawable.bg_item_select_range)
                        }
                    } else if (holder.bindingAdapterPosition == itemCount - 1) {
                        holder.itemView.setBackgroundResource(R.drawable.bg_item_select_range_bottom)
                        ((holder.itemView.layoutParams) as ViewGroup.MarginLayoutParams).apply {
                            bottomMargin = DensityUtil.dp2px(24F)
                        }
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.bg_item_select_range_middle)
                    }
                }
            }
        }
    }

    /**
     * Bound into the item layout. helper shows the hint view at position 0 for 2000 ms, and does
     * nothing if that view is not currently available.
     */
    inner class OnClick {
        fun helper() {
            getViewByPosition(0, R.id.tv_had_study_hint)?.let {
                it.visibility = View.VISIBLE
                it.postDelayed({ it.visibility = View.INVISIBLE }, 2000)
            }
        }
    }

    /**
     * Only row flags are reset; the header's flag at index 0 keeps its value.
     */
    fun clearSelect() {
        data.forEachIndexed { index, hadStudyData ->
            if (index != 0) {
                hadStudyData.isSelect = false
            }
        }

        notifyItemRangeChanged(0, data.size)
    }

    fun setSingleSelect(callback: ((Boolean) -> Unit)) {
        this.callback = callback
        singleSelect = true
    }

    /**
     * Requires a header at data[0]. It is put at the front of the caller's list, which is modified
     * in place, and the rows are replaced. For example, header plus 3 rows and an incoming list of
     * 2 gives header plus 2. An empty list leaves data as it was.
     */
    fun setHadStudyData(list: MutableList<HadStudyData>) {
        if (list.isNotEmpty()) {
            list.add(0, data[0])
            setList(list)
        }
    }

    /**
     * Mirrors the header's flag; it reads false and ignores writes while the list is empty.
     */
    var hadStudy: Boolean
        get() {
            return if (data.isNotEmpty()) {
                data[0].isSelect
            } else false
        }
        set(isChecked) {
            if (data.isNotEmpty()) {
                data[0].isSelect = isChecked
                notifyItemChanged(0)
            }
        }

    /**
     * Returns selected rows in list order, never the header.
     */
    fun getSelectData(): List<HadStudyData> {
        val select = mutableListOf<HadStudyData>()
        data.forEachIndexed { index, hadStudyData ->
            if (hadStudyData.isSelect && index != 0) {
                select.add(hadStudyData)
            }
        }

        return select
    }

    /**
     * addData appends, so the new header ends up at position 0 only when the list is empty at the
     * time of the call.
     */
    fun setInitHasStudyData(initHasStudyData: Boolean) {
        if (initHasStudyData) {
            addData(HadStudyData("", "", false))
        }
    }

    /**
     * Hiding removes whatever item is first, header or not. Showing adds a header unless the first
     * item already has an empty articleId. An empty list also gets one, because firstOrNull is
     * null.
     */
    fun setHadStudyGone(isGone: Boolean) {
        if (isGone) {
            if (!data.isNullOrEmpty())
                removeAt(0)
        } else if (data.firstOrNull()?.articleId != "") {
            // The header (empty articleId) goes back to position 0, ahead of any rows.
            addData(0, HadStudyData("", "", false))
        }

        notifyItemChanged(0)
    }
}
