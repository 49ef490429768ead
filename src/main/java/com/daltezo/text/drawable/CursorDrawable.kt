/*
 * Holds the focus state and paint of an input cursor. Its owner moves the canvas to the cursor
 * position, switches the state with setStatus and redraws.
 */
package com.daltezo.text.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.daltezo.text.utils.SizeUtils

/**
 * The text cursor of an input span: a vertical line one text line high (the line height of the
 * TextView set as callback), drawn while the span has focus. It does not blink.
 */
class CursorDrawable(color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        // The width is 2 dp at the system density, so it follows the screen rather than the app's
        // resources.
        strokeWidth = SizeUtils.dp2px(2f)
    }
    private var focused = false

    /** Half the stroke, so a line drawn at x stays inside a clip starting at x - offset. */
    fun getStrokeWidthOffset(): Float = paint.strokeWidth / 2

    fun setStatus(focused: Boolean) {
        // Nothing is invalidated here; the new state shows on the next draw.
        this.focused = focused
    }

    /** Keeping the cursor shown after an edit needs nothing more: it shows whenever focused. */
    fun setLongShow(longShow: Boolean) {
    }

    override fun draw(canvas: Canvas) {
        if (!focused) return
        // Without a TextView callback the height falls back to the bounds, which is 0 if setBounds
        // was never called.
        val height = (callback as? TextView)?.lineHeight ?: bounds.height()
        canvas.drawLine(0f, 0f, 0f, height.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
