/*
 * The frame Runnable advances phase and redraws every 40 ms while running is true. onDraw builds
 * the wave from phase, volume and sensibility each time. setVolume only stores the value, so a new
 * volume shows on the next frame.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/**
 * Voice wave of the recording view: a sine line across the view that moves while animating and
 * whose height follows the last volume (0-100), scaled by sensibility (1-10).
 */
class WaveLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Scales the volume by sensibility / 10, so 5 halves it and 10 uses it in full.
     */
    var sensibility = 5

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val path = Path()
    private var volume = 0
    private var phase = 0f
    private var running = false

    private val frame = object : Runnable {
        override fun run() {
            phase += 0.3f
            invalidate()
            // Reposts itself only while running is true, so stopAnim ends the loop.
            if (running) postDelayed(this, 40)
        }
    }

    fun setLineColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setVolume(volume: Int) {
        this.volume = volume.coerceIn(0, 100)
    }

    fun startAnim() {
        // Prevents a second frame chain, which would double the speed.
        if (running) return
        running = true
        post(frame)
    }

    fun stopAnim() {
        running = false
        // Drops any frame already posted, then resets so the next draw shows the quiet line.
        removeCallbacks(frame)
        volume = 0
        phase = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0) return
        // With height 100, volume 40 and sensibility 5, the amplitude is 50 × 0.4 × 0.5 = 10 px;
        // volume 0 gives 0, which is raised to 2.
        val middle = height / 2f
        // A quiet line still moves a little, so recording is visible before any sound.
        val amplitude = (middle * volume / 100f * sensibility / 10f).coerceIn(2f, middle)
        path.reset()
        var x = 0f
        // Takes a point every 4 px, the last one at or just before the right edge.
        while (x <= width) {
            val t = x / width
            // Two waves across the view, damped towards both ends.
            val y = middle + amplitude * sin(PI * t).toFloat() * sin(4 * PI * t + phase).toFloat()
            if (x == 0f) path.moveTo(x, y) else path.lineTo(x, y)
            x += 4f
        }
        canvas.drawPath(path, paint)
    }
}
