/*
 * Turns touches on a frame into two callbacks: onClick for a tap, and onTouchChange with the
 * horizontal drag distance as a fraction of the view's width. ACTION_DOWN records the start point
 * and claims the gesture. ACTION_MOVE clears clickAble once the motion qualifies as a drag.
 * ACTION_UP then fires exactly one of the callbacks and resets the state for the next gesture.
 * lastX and lastY are overwritten at the end of every event, so each move is compared against the
 * previous event.
 */
package com.xh.basicliteracy.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class PlayerControlViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * This is the platform's scaled touch slop in pixels. Horizontal travel from the down point no
     * larger than this never counts as a drag.
     */
    private val mTouchSlop: Int
    private var lastY = 0f
    private var lastX = 0f
    private var downX = 0f
    private var downY = 0f
    private var clickAble: Boolean = true

    var onTouchChange: ((percent: Float) -> Unit)? = null
    var onClick: (() -> Unit)? = null

    init {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var consumed = false
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                downX = event.x
                downY = event.y
                lastX = event.x
                // Returning true on ACTION_DOWN is what makes the later MOVE and UP events of the
                // gesture reach this view.
                consumed = true
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetY = event.y - lastY
                val offsetX = event.x - lastX
                // Counts as a drag only when horizontal motion since the last event dominates and
                // the finger is past the touch slop from the down point, to either side.
                if ((abs(offsetX)) > abs(offsetY) && (abs(event.x - downX) > mTouchSlop)) {
                    clickAble = false
                    consumed = true
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    // A gesture taken over by a parent neither clicks nor seeks.
                } else if (clickAble) {
                    onClick?.invoke()
                } else {
                    // For example, with a width of 1000 px and a finger moving from x 200 to x
                    // 450, the callback gets 0.25. Leftward drags give negative values.
                    onTouchChange?.invoke((event.x - downX) / measuredWidth)
                }
                lastY = 0f
                downX = 0f
                downY = 0f
                lastY = 0f
                // Resetting clickAble makes the next gesture start out as a tap.
                clickAble = true
            }
        }
        lastY = event?.y ?: 0f
        lastX = event?.x ?: 0f
        return consumed
    }
}
