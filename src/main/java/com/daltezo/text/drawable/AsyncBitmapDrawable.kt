/*
 * Drawable for an image that loads later. It shows nothing until a bitmap is set, then stretches
 * that bitmap over its bounds.
 */
package com.daltezo.text.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Draws its bitmap into its bounds; src is the address the bitmap is loaded from.
 */
class AsyncBitmapDrawable(var src: String?) : Drawable() {
    var bitmap: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun draw(canvas: Canvas) {
        // The null source rectangle takes the whole bitmap, so setBounds alone decides the shown
        // size.
        bitmap?.let { canvas.drawBitmap(it, null, bounds, paint) }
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
