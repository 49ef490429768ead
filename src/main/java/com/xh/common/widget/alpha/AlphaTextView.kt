/*
 * A TextView whose alpha follows its state: drawableStateChanged runs whenever the pressed or
 * enabled state changes, so the view dims to 0.5 and returns to 1 without any listener.
 */
package com.xh.common.widget.alpha

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView drawn half transparent while pressed or disabled. */
class AlphaTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = if (isPressed || !isEnabled) 0.5f else 1f
    }
}
