/*
 * Hosts a LineTextView inside a ScrollView and turns touches on the text into selection calls on a
 * SelectableTextHelper, while telling presses and drags apart from scrolling. Any scroll sets
 * isScroll, and each press clears it. Selection updates are either delayed 100 ms or made only
 * once 100 ms have passed since the press, and a delayed one is dropped if a scroll happened
 * meanwhile. Text must go in through setTextContent so the helper rebuilds its word list, and
 * selections are read back through selectionInfoBeanList.
 */
package com.xh.basicliteracy.guwentong2.guess.weiget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xh.basicliteracy.guwentong2.R
import com.xh.basicliteracy.guwentong2.guess.bean.SelectionInfoBean
import com.xh.basicliteracy.guwentong2.guess.utils.SelectableTextHelper
import com.xh.basicliteracy.ptc.span.TextSpellingSpan

/**
 * 显示古文/口诀文章的ScrollView+TextView，并且支持选择框
 */
class ScrollSelectableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {

    private lateinit var scrollView: ScrollView
    private lateinit var textView: LineTextView
    private lateinit var ll: LinearLayout
    /**
     * Set by any scroll change and cleared on each ACTION_DOWN, so the delayed selection callbacks
     * can tell that the gesture became a scroll.
     */
    private var isScroll = false

    //按下的时间戳
    private var pressDownTime: Long = 0

    //选择框辅助类
    private var selectableTextHelper: SelectableTextHelper? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.ancient_article2_layout_scroll_selectable_text_view, this)
        scrollView = findViewById(R.id.sv_article_content)
        textView = findViewById(R.id.tv_article_content)
        ll = findViewById(R.id.ll)

        // The helper is bound to this text view for the view's whole life.
        selectableTextHelper = SelectableTextHelper(textView)

        // Any scroll marks the current gesture as a scroll, including one caused by the drag
        // itself.
        scrollView.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int -> isScroll = true }
        textView.setOnTouchListener { v: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isScroll = false
                    pressDownTime = System.currentTimeMillis()
                    // Padding is subtracted so the helper gets positions inside the text area. The
                    // values are captured now, so the delayed call uses the press position.
                    val x: Float = event.x - textView.paddingLeft
                    val y: Float = event.y - textView.paddingTop
                    // A press that the text view reports as inside its delete area starts no
                    // selection.
                    if (!textView.isInDeleteArea(event.x, event.y)) {
                        // Waits 100 ms before starting a selection. If the ScrollView scrolled in
                        // that time, the press counts as a scroll and nothing is selected.
                        postDelayed({
                            if (!isScroll) {
                                selectableTextHelper?.setSelectView(false, x, y)
                            }
                        }, 100)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val x: Float = event.x - textView.paddingLeft
                    val y: Float = event.y - textView.paddingTop
                    if (!isScroll) {
                        // Example: a move 150 ms after the press updates the selection at once. A
                        // move at 40 ms is deferred by 100 ms and dropped if scrolling has begun
                        // by then.
                        if (System.currentTimeMillis() - pressDownTime > 100) {
                            selectableTextHelper?.setSelectView(true, x, y)
                        } else {
                            postDelayed({
                                if (!isScroll) {
                                    selectableTextHelper?.setSelectView(true, x, y)
                                }
                            }, 100)
                        }
                    }
                }
            }
            // Consuming every event keeps the TextView's own touch handling from running.
            true
        }
    }

    /**
     * 设置文章内容
     */
    fun setTextContent(str: SpannableStringBuilder) {
        // Any text change must be followed by initWordList, or the helper keeps working on the old
        // word list.
        textView.setText(str, TextView.BufferType.SPANNABLE)
        //设置完内容以后，初始化WordList
        selectableTextHelper?.initWordList()
    }

    /**
     * 设置拼音span
     */
    fun setTextSpellingSpanMap(map: HashMap<Int, TextSpellingSpan>) {
        // Forwards the map to the helper unchanged.
        selectableTextHelper?.setPinyinSpanMap(map)
    }

    /**
     * 获取文章内容
     */
    val textContent: String
        get() = textView.text.toString()

    /**
     * Exposes the inflated ll container to callers.
     */
    fun getLL(): LinearLayout {
        return ll
    }

    /**
     * 获取文章选中列表所有内容
     */
    val selectionInfoBeanList: List<SelectionInfoBean>?
        get() = selectableTextHelper?.getAllSelectList()

    /**
     * Returns the LineTextView typed as a plain TextView.
     */
    fun getTextView(): TextView {
        return textView
    }

    companion object {
        private const val TAG = "SelectableScrollTextVie"
    }



}
