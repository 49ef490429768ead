/*
 * Binds WordDetailBean items into flow-layout cells, each holding a row of character views. The
 * cell width is the smaller of the line's maximum width and dp_32 plus dp_72 per string pair, then
 * one StudyOneChineseItemLayout per pair is added to the cell in list order.
 */
package com.xh.text_dictation_module.adapter

import android.widget.LinearLayout

import com.xh.common.util.Utils
import com.xh.text_dictation.R
import com.xh.text_dictation_module.bean.WordDetailBean
import com.xh.text_dictation_module.weiget.StudyOneChineseItemLayout
import com.xh.text_dictation_module.weiget.flow.BaseFlowLayoutAdapter
import com.xh.text_dictation_module.weiget.flow.BaseFlowLayoutViewHolder

class StudyFlowLayoutAdapter : BaseFlowLayoutAdapter<WordDetailBean, BaseFlowLayoutViewHolder> {
    constructor() : this(R.layout.item_study_flow_layout)
    constructor(defLayoutRes: Int) : super(defLayoutRes)

    override fun convert(
        maxFlowLineWidth: Int,
        helper: BaseFlowLayoutViewHolder?,
        position: Int,
        item: WordDetailBean?
    ) {
        item ?: return
        helper ?: return
        val mLayoutFlItem = helper.getView<LinearLayout>(R.id.flow_layout_item)
        val layoutParams = mLayoutFlItem?.layoutParams
        // 根据 最大宽度与单位格子宽度相比较，谁小用谁
        val itemWidth = Utils.getDimension(R.dimen.dp_32)
        val wordWidth = Utils.getDimension(R.dimen.dp_72)
        // Two pairs give dp_32 + 2 × dp_72, unless maxFlowLineWidth is smaller.
        layoutParams?.width = minOf(
            maxFlowLineWidth,
            itemWidth + wordWidth * item.pinyinAndWenZi!!.size
        )
        mLayoutFlItem.layoutParams = layoutParams
        // 添加子布局
        item.pinyinAndWenZi!!.forEach {
            // Each pair gets its own view, appended after the cell's current children, so display
            // order follows pinyinAndWenZi.
            val itemView = StudyOneChineseItemLayout(mLayoutFlItem.context)
            itemView.setContentText(it.first, it.second)
            mLayoutFlItem.addView(itemView)
        }
    }

}
