/*
 * Compound view that inflates a two-line item, with the pinyin in tv1 above the characters in tv2.
 * It applies a bold serif font to the character line when constructed, and setContentText fills
 * both lines in one call.
 */
package com.xh.text_dictation_module.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xh.text_dictation.R
import com.xuehai.provider.core.font.FontProvider
import com.xuehai.provider.core.font.FontType

class StudyOneChineseItemLayout : ConstraintLayout {
    private var tvPingYin: TextView? = null
    private var tvWenZi: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.item_study_flow_layout_child, this)
        tvPingYin = findViewById(R.id.tv1)
        tvWenZi = findViewById(R.id.tv2)
        // The font is set once here, so every later setContentText keeps the bold serif typeface;
        // the !! throws if the inflated layout has no tv2.
        tvWenZi!!.setTypeface(FontProvider.getTypeface(FontType.SERIF_BOLD))
    }

    fun setContentText(pingYin: String, wenZi: String) {
        tvPingYin?.text = pingYin
        tvWenZi?.text = wenZi
    }
}
