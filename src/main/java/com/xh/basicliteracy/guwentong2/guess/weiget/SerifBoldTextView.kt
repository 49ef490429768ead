/*
 * Text view that sets the default typeface in bold style when it is built.
 */
package com.xh.basicliteracy.guwentong2.guess.weiget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 加粗字体的TextView
 */
open class SerifBoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Runs after the super constructor, so it replaces any typeface given in XML; a later
        // setTypeface call still replaces it.
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

}
