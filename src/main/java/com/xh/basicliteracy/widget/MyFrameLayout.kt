/*
 * Calls onTouchDown at the start of each touch gesture that reaches this layout, before its
 * children see the event, and still passes the event on unconsumed.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MyFrameLayout : FrameLayout{

    var onTouchDown: (() -> Unit)? = null

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when(ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTouchDown?.invoke()
        }
        return super.dispatchTouchEvent(ev)
    }
}
