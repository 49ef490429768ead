/*
 * Builds one radio button in code for a single range choice, so that a RadioGroup can hold one per
 * bean without a layout file. Its label comes from the bean. Its size, margins, text colour and
 * background come from fixed dp values and resources.
 */
package com.xh.basicliteracy.selectrange.view

import android.content.Context
import android.view.Gravity
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.selectrange.bean.BaseRangeBean
import com.xh.xhcore.common.util.DensityUtil

/**
 * rangeBean stays readable after construction because CustomRadioGroup reads it back to report
 * which bean is checked.
 */
class CustomRadioButton(
    context: Context,
    var rangeBean: BaseRangeBean
) : AppCompatRadioButton(context) {

    init {
        textSize = 22f
        setTextColor(
            context.resources.getColorStateList(
                R.color.selector_grade_term
            )
        )
        text = rangeBean.label
        gravity = Gravity.CENTER
        // Sizes are given in dp and converted to pixels, so each button fills a fixed 135 by 48 dp
        // cell with a 16 dp gap above it and to its right.
        val layoutParams = RadioGroup.LayoutParams(
            DensityUtil.dp2px(135f), DensityUtil.dp2px(48f)
        )
        layoutParams.topMargin = DensityUtil.dp2px(16f)
        layoutParams.rightMargin = DensityUtil.dp2px(16f)
        setLayoutParams(layoutParams)
        // 不显示默认的按钮
        buttonDrawable = null
        // With the indicator drawable removed, this background is the only visual that marks the
        // button.
        background = context.getDrawable(R.drawable.selector_grade_term)
    }
}
