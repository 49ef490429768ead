/*
 * A drag handle that resizes the view placed just before it in the same parent. Each move adds its
 * vertical screen distance to that view's current height, and setHeight sets a height directly.
 * Both go through resize, which clamps the result to the pixel bounds from setMinAndMaxHeight.
 */
package com.xh.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import com.xh.xhcore.common.util.DensityUtil

/**
 * A handle that sits under the view before it in its parent: dragging it up or down sets that
 * view's height, kept between the minimum and maximum (dp).
 */
class ScrollImageButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private var minPx = 0
    private var maxPx = Int.MAX_VALUE
    private var lastY = 0f

    /**
     * Converts both dp bounds to pixels; min must not exceed max, or coerceIn throws on every
     * later resize.
     */
    fun setMinAndMaxHeight(min: Int, max: Int) {
        minPx = DensityUtil.dp2px(min.toFloat())
        maxPx = DensityUtil.dp2px(max.toFloat())
    }

    /** Sets the height of the view above the handle in dp. */
    fun setHeight(height: Int) = resize(DensityUtil.dp2px(height.toFloat()))

    /**
     * The previous sibling; null when the handle is the first child (getChildAt(-1) gives null) or
     * its parent is no ViewGroup, and then nothing is resized.
     */
    private fun target(): View? =
        (parent as? ViewGroup)?.run { getChildAt(indexOfChild(this@ScrollImageButton) - 1) }

    private fun resize(px: Int) {
        val target = target() ?: return
        val params = target.layoutParams ?: return
        params.height = px.coerceIn(minPx, maxPx)
        target.layoutParams = params
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // rawY is measured on the screen, so it stays steady while the handle itself moves as
            // the view above it grows.
            MotionEvent.ACTION_DOWN -> lastY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                val target = target() ?: return true
                // Example: a height of 300 px and a finger going from rawY 500 to 540 ask for 340
                // px, which is then clamped.
                resize(target.height + (event.rawY - lastY).toInt())
                lastY = event.rawY
            }
        }
        return true
    }
}
