/*
 * Compound item view that inflates item_chinese_result_layout_child into itself and keeps its tv1
 * and tv2 TextViews; setContentText writes the pinyin string into the first and the character text
 * into the second.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.xh.basic_literacy_business.R

/**
 * 单字测评结果item布局
 */
class OneChineseResultItemLayout : ConstraintLayout {

    private var tvPingYin: TextView? = null
    private var tvWenZi: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this as the root attaches the child layout directly, so the lookups below search
        // it.
        LayoutInflater.from(context).inflate(R.layout.item_chinese_result_layout_child, this)
        tvPingYin = findViewById(R.id.tv1)
        tvWenZi = findViewById(R.id.tv2)
    }

    /**
     * 设置拼音文字
     */
    fun setContentText(pingYin: String, wenZi: String) {
        tvPingYin?.text = pingYin
        tvWenZi?.text = wenZi
    }
}
