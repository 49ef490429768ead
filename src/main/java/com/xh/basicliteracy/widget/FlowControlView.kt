/*
 * Builds a horizontal step indicator from an array of labels. Each step is an inflated item tagged
 * with its own label, and the item's connector line joins it to the previous step. setCurStep
 * finds the current step by comparing tags and styles it as active, earlier steps as orange and
 * later steps as grey.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.basic_literacy_business.R

class FlowControlView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setSteps(steps: Array<String>) {
        // Items are appended without clearing, so calling this twice adds a second set of steps.
        steps.forEachIndexed { index, s ->
            val item = addItem(s)
            if (index == 0) {
                // The first step has no predecessor, so its connecting line is hidden.
                item.findViewById<View>(R.id.vLine).visibility = View.GONE
            }
            addView(item)
        }
        // Starts on the first step; an empty array throws here.
        setCurStep(steps[0])
    }

    /**
     * For steps A, B, C with current B: A is selected and orange, B is activated with white text,
     * and C is grey.
     */
    fun setCurStep(step: String) {
        //当前步骤激活，之前的步骤为橙色
        //之后的为灰色
        var isCur = false
        for (i in 0 until childCount) {
            val dot = getChildAt(i)
            val tvStep = dot.findViewById<TextView>(R.id.tvStep)
            val vLine = dot.findViewById<View>(R.id.vLine)
            // Steps are matched by tag, so repeated labels all count as current.
            if (step == dot.tag) {
                tvStep.isActivated = true
                tvStep.setTextColor(resources.getColor(R.color.white))
                vLine.setBackgroundResource(R.color.flow_light_orange)
                isCur = true
            } else {
                tvStep.isActivated = false
                if (!isCur) {
                    tvStep.isSelected = true
                    tvStep.setTextColor(resources.getColor(R.color.flow_orange))
                    vLine.setBackgroundResource(R.color.flow_light_orange)
                } else {
                    tvStep.isSelected = false
                    tvStep.setTextColor(resources.getColor(R.color.flow_grey))
                    vLine.setBackgroundResource(R.color.flow_light_grey)
                }
            }
        }
    }

    private fun addItem(step: String): ViewGroup {
        val item = LayoutInflater.from(context)
            .inflate(R.layout.flow_control_item, this, false) as ViewGroup
        // setCurStep looks the step up by this tag.
        item.tag = step
        item.findViewById<TextView>(R.id.tvStep).text = step
        return item
    }
}
