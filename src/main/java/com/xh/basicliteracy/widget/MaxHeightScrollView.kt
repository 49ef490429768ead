/*
 * Caps a ScrollView's height at the mhsv_max_height attribute, 200 dp by default, while still
 * letting it shrink to fit shorter content.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.xh.basic_literacy_business.R
import com.xh.common.util.Utils

class MaxHeightScrollView : ScrollView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        maxHeight = obtainStyledAttributes.getDimension(R.styleable.MaxHeightScrollView_mhsv_max_height,
                Utils.getDimension(R.dimen.dp_200).toFloat()).toInt()
        obtainStyledAttributes.recycle()
    }

    /**
     * This initializer runs before the secondary constructor body, so the value read from
     * attributes is not overwritten.
     */
    private var maxHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Replaces the parent's height spec with AT_MOST maxHeight, so content taller than the cap
        // scrolls inside the view.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
    }
}
