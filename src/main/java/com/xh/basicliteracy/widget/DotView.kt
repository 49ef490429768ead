/*
 * Shows a horizontal row of 12dp dots whose results are kept in stateList. setCurPosition colours
 * every dot before the current one green or red by its stored result, and leaves the current dot
 * and those after it unchanged. Ten dots are built at construction, and setDotCount rebuilds the
 * row.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.xh.basic_literacy_business.R
import com.xh.xhcore.common.util.DensityUtil

class DotView : LinearLayout {
    /**
     * One entry per dot, all false until setDotState records a result.
     */
    var stateList: MutableList<Boolean> = mutableListOf()
    var size: Int = 10

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        for (i in 0 until size) {
            addDot()
        }
        setCurPosition(1)
    }

    /**
     * 设置圆点数量
     */
    fun setDotCount(count: Int) {
        // Views and states are cleared together so stateList stays index-aligned with the child
        // dots.
        removeAllViews()
        stateList.clear()
        size = count
        for (i in 0 until count) {
            addDot()
        }
        setCurPosition(1)
    }

    private fun addDot() {
        stateList.add(false)
        val dot = View(context)
        dot.setBackgroundResource(R.drawable.bg_flow_item)
        val params = LayoutParams(DensityUtil.dp2px(12f), DensityUtil.dp2px(12f))
        params.leftMargin = DensityUtil.dp2px(16f)
        addView(dot, params)
    }

    /**
     * 设置圆点状态
     */
    fun setDotState(index: Int, state: Boolean) {
        // Only negative indices are filtered; an index past the last dot throws
        // IndexOutOfBoundsException.
        if (index < 0) return
        stateList[index] = state
    }

    /**
     * 设置当前圆点
     */
    fun setCurPosition(index: Int) {
        // Positions are 1-based and 0 means none; index 3 recolours dots 0 and 1 and marks dot 2
        // as current.
        if (index==0) return
        //当前圆点之前的按状态设置为绿色或红色
        var isCur = false
        for (i in 0 until size) {
            val dot = getChildAt(i)
            if (i == index - 1) {
                isCur = true
            } else {
                if (!isCur) {
                    if (stateList[i]) {
                        dot.setBackgroundResource(R.drawable.bg_dot_green)
                    } else {
                        dot.setBackgroundResource(R.drawable.bg_dot_red)
                    }
                }
            }
        }
    }
}
