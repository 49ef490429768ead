/*
 * Draws a run of text on top of a filled rectangle as a ReplacementSpan, and can be written to and
 * rebuilt from a Parcel. getSize reports the measured width of the text so layout reserves that
 * space. draw then fills the rectangle with a paint built once from the constructor's style and
 * color, and draws the text over it, optionally in a different color. The fields must be read in
 * CREATOR in the same order writeToParcel writes them.
 */
package com.xh.basicliteracy.guwentong2.guess.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.text.style.ReplacementSpan

class SelectBackgroundSpan(
    val style: Paint.Style,
    val textColor: Int = 0,
    val backgroundColor: Int,
    var lineSpacingAdd: Float = 0f,
    var rightBorder: Int = 0
) : ReplacementSpan(), Parcelable {

    private val TAG = "SelectBackgroundSpan"

    private val mBackgroundPaint = Paint().apply {
        this.style = this@SelectBackgroundSpan.style
        this.color = this@SelectBackgroundSpan.backgroundColor
        this.isAntiAlias = true
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The width is the first character's advance times the character count, capped at
        // rightBorder. For example, x=10 with 4 characters of width 20 gives 90, which becomes 80
        // when rightBorder is 80.
        val right = (x + (end - start) * paint.measureText(text, start, start + 1))
            .coerceAtMost(rightBorder.toFloat())
        val lineHeight = bottom - y
        // Keep the extra line spacing out of the background unless the line is too short for it
        val bottomPosition = if (lineHeight < lineSpacingAdd) bottom.toFloat() else bottom - lineSpacingAdd
        canvas.drawRect(x, top.toFloat(), right, bottomPosition, mBackgroundPaint)
        // A copy of the layout paint is changed so the new color does not affect other text drawn
        // with the original paint; a textColor of 0 keeps the layout color.
        canvas.drawText(text, start, end, x, y.toFloat(), Paint(paint).apply {
            if (textColor != 0) this.color = this@SelectBackgroundSpan.textColor
        })
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(style.name)
        out.writeInt(textColor)
        out.writeInt(backgroundColor)
        out.writeFloat(lineSpacingAdd)
        out.writeInt(rightBorder)
    }

    companion object CREATOR : Parcelable.Creator<SelectBackgroundSpan> {
        override fun createFromParcel(parcel: Parcel): SelectBackgroundSpan {
            // Arguments are read in the same order writeToParcel wrote them; valueOf throws if the
            // style name is not a Paint.Style constant.
            return SelectBackgroundSpan(
                Paint.Style.valueOf(parcel.readString()),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SelectBackgroundSpan?> {
            return arrayOfNulls(size)
        }
    }
}
