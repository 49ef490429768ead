/*
 * This is a MetricAffectingSpan, so the size and typeface also count when text is measured and
 * lines are broken, not only when it is drawn.
 */
package com.daltezo.text.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Text size (px) and colour for the covered text, and the typeface when one is set.
 */
open class TextSpan(private val size: Float, var color: Int) : MetricAffectingSpan() {
    var typeface: Typeface? = null

    constructor(size: Int, color: Int) : this(size.toFloat(), color)

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSize = size
        // With no typeface set, the paint keeps its own.
        typeface?.let { textPaint.typeface = it }
    }

    override fun updateDrawState(tp: TextPaint) {
        updateMeasureState(tp)
        tp.color = color
    }
}
