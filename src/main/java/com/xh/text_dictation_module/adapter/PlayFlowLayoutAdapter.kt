/*
 * Binds OptionContentFileListBean options into flow-layout cells and keeps a single selection
 * among them. convert sizes each cell to the smaller of the line's maximum width and a fixed
 * padding plus a per-character width, then shows the trimmed option text in tv1. setSelectView
 * walks every child of mFlowLayout, selects only the tapped cell with white text, clears the rest,
 * and returns the tapped cell's text. This depends on each child being a ViewGroup whose first
 * child is the TextView.
 */
package com.xh.text_dictation_module.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.xh.basicliteracy.barrier.bean.OptionContentFileListBean
import com.xh.common.util.Utils
import com.xh.text_dictation.R
import com.xh.text_dictation_module.weiget.flow.BaseFlowLayoutAdapter
import com.xh.text_dictation_module.weiget.flow.BaseFlowLayoutViewHolder

/**
 * 流式布局的选项格子适配器
 * */
class PlayFlowLayoutAdapter : BaseFlowLayoutAdapter<OptionContentFileListBean, BaseFlowLayoutViewHolder> {
    constructor() : this(R.layout.item_play_flow_layout)
    constructor(defLayoutRes: Int) : super(defLayoutRes)

    override fun convert(
        maxFlowLineWidth: Int,
        helper: BaseFlowLayoutViewHolder?,
        position: Int,
        item: OptionContentFileListBean?
    ) {
        // A null item or holder skips binding, so the cell keeps its inflated size and text.
        item ?: return
        helper ?: return
        val mLayoutFlItem = helper.getView<ConstraintLayout>(R.id.flow_layout_item)
        val tv1 = helper.getView<TextView>(R.id.tv1)
        val layoutParams = mLayoutFlItem?.layoutParams
        // Trimming means outer spaces neither show nor widen the cell; a 3-character option gets
        // dp_26 + 3 × dp_54, capped at maxFlowLineWidth.
        val content = item.optionContent!!.trim().toString()
        // 根据 最大宽度与多项选择里文字长度相比较，谁小用谁的宽度
        layoutParams?.width = minOf(
            maxFlowLineWidth,
            Utils.getDimension(R.dimen.dp_26) + Utils.getDimension(R.dimen.dp_54) * content.length
        )
        // Reassigning the params is what applies the new width to the view.
        mLayoutFlItem.layoutParams = layoutParams
        tv1.text = content
    }

    /**
     * 在行内，设置选中
     * @param childView 当前item的view
     * @return 选中的值
     * */
    fun setSelectView(childView: View?): String {
        // 获取当前Flex共多少子View
        val childCount = mFlowLayout.childCount
        // Stays empty when childView matches no child, for example when it is null.
        var currentSelectValue: String = ""
        // 遍历托管item的flex，置状态
        for (index in 0 until childCount) {
            val child = mFlowLayout.getChildAt(index)
            val parent: ViewGroup = child as ViewGroup
            // 取出内容并置字体颜色
            val tv = parent.getChildAt(0) as TextView
            // 如果是自己则置当前View为选中
            if (child == childView) {
                parent.isSelected = true
                tv.setTextColor(Utils.getColor(R.color.color_ffffff))
                // Trimmed the same way convert trimmed it, so the caller gets the bare option
                // text.
                currentSelectValue = tv.text.trim().toString()
            } else {
                parent.isSelected = false
                tv.setTextColor(Utils.getColor(R.color.color_CC000000))
            }
        }
        return currentSelectValue
    }

    /**
     * 取出FlowLayout的MarginLayoutParams
     * */
    fun setFlowLayoutGravity(){
        // The cast throws ClassCastException unless mFlowLayout's params are MarginLayoutParams.
        val flLayoutParams = mFlowLayout.layoutParams
        val marginLayoutParams = flLayoutParams as ViewGroup.MarginLayoutParams
    }

}
