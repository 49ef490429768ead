/*
 * Contract for spans that handle touches on a TextView themselves. It covers a hit test for a
 * point, a switch that allows clicks, the click with its position, and raw touch events.
 */
package com.daltezo.text.listener

import android.text.Spannable
import android.view.MotionEvent
import android.widget.TextView

/**
 * A span that takes touches from its host view. Coordinates are in the view's text layout
 * (padding and scroll taken off).
 */
interface OnSpanTouchListener {
    fun isCanClick(): Boolean

    fun onClick(textView: TextView, xAdjust: Float, y: Float)

    fun containIn(x: Float, y: Float): Boolean

    /** Returns true when the span used the event itself, so a touch that ends here is no click. */
    fun onTouchEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean
}
