/*
 * Compound view that inflates an answer text with an underline below it. Callers set and read the
 * answer text, and changing the selected state recolours the underline between two colour
 * resources.
 */
package com.xh.text_dictation_module.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xh.common.util.Utils
import com.xh.text_dictation.R

class ChineseAnswerTextLayout : ConstraintLayout {
    private var tvAnswer: TextView? = null
    private var underLineView: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.chinese_answer_text_layout, this)
        tvAnswer = findViewById(R.id.tv_answer)
        underLineView = findViewById(R.id.under_line_view)
    }

    fun setContentText(answerContent: String) {
        tvAnswer?.text = answerContent
    }

    /**
     * The standard selected flag is still updated through super, and the underline turns
     * color_ec742e when selected and color_66000000 otherwise.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        underLineView?.setBackgroundColor(
            Utils.getColor(if (selected) R.color.color_ec742e else R.color.color_66000000))
    }

    /**
     * Returns the shown answer with leading and trailing whitespace removed, so surrounding spaces
     * never appear in the result.
     */
    fun getContentString(): String {
        return tvAnswer?.text.toString().trim()
    }
}
