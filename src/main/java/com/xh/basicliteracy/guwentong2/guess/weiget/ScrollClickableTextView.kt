/*
 * Shows a spannable article inside a scrolling LineTextView, where character ranges belong to
 * PageRestoredData entries, and lets a tap choose the current entry. setClickSelectableView
 * supplies the entry list, the text and an offset-to-span map. It makes the first entry current
 * and, once layout exists, styles every range. A tap is turned into a text offset and matched to
 * an entry. The match restyles all ranges, notifies the listener and scrolls to the chosen range.
 * The touch and scroll listeners share the isScroll flag, and the think-and-communicate mode turns
 * off styling on load, taps and scrolling.
 */
package com.xh.basicliteracy.guwentong2.guess.weiget

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xh.basicliteracy.guwentong2.R
import com.xh.basicliteracy.guwentong2.guess.bean.PageRestoredData
import com.xh.basicliteracy.guwentong2.guess.utils.TextLayoutUtils
import com.xh.basicliteracy.ptc.span.TextSpellingSpan
import java.util.HashMap

class ScrollClickableTextView : ConstraintLayout {
    companion object {
        private val TAG = ScrollClickableTextView::class.simpleName
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.ancient_article2_layout_scroll_clickable_text_view, this)
        scrollView = view.findViewById(R.id.sv_article_content)
        textView = view.findViewById(R.id.tv_article_content)

        // Any scroll sets the flag, which cancels a click still waiting from the last ACTION_DOWN.
        scrollView!!.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            isScroll = true
        }

        // Returning true consumes every touch event, so the TextView's own touch handling never
        // runs.
        textView!!.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The coordinates are copied into ints now so the delayed lambda can use them
                // later.
                val touchX = event.x.toInt()
                val touchY = event.y.toInt()
                // The flag is reset so that only a scroll starting after this press can cancel the
                // click.
                isScroll = false
                // Treat the touch as a click only if no scroll happened in the meantime
                postDelayed({
                    if (!isScroll) {
                        clickDownTextView(touchX, touchY)
                    }
                }, 100)
            }
            true
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)


    private var scrollView: ScrollView? = null
    private var textView: LineTextView? = null
    private var strContent = SpannableStringBuilder()
    private var mLineSpacingAdd: Float = 0f
    /**
     * Keys are character offsets in strContent. An offset with no span is skipped when styling.
     */
    private var pinyinSpanMap = HashMap<Int, TextSpellingSpan>()
    private var mPageRestoredDataList: List<PageRestoredData>? = null
    private var mCurrPageRestoredData: PageRestoredData? = null
    private var mTextClickListener: ITextClickListener? = null
    private var mIsThinkAndCommunicate: Boolean = false
    /**
     * The text width inside horizontal padding, measured after layout.
     */
    private var mRightBorder: Int = 0
    private var mSpannable: Spannable? = null
    private var isScroll: Boolean = false

    /**
     * Returns without touching any state when the list is null or the text is empty.
     */
    fun setClickSelectableView(isThinkAndCommunicate: Boolean, pageRestoredDataList: List<PageRestoredData>?, str: SpannableStringBuilder, mTextSpellingSpanMap: HashMap<Int, TextSpellingSpan>) {
        if (pageRestoredDataList == null || TextUtils.isEmpty(str)) {
            return
        }
        pinyinSpanMap = mTextSpellingSpanMap
        strContent = str
        mIsThinkAndCommunicate = isThinkAndCommunicate
        mPageRestoredDataList = pageRestoredDataList
        mCurrPageRestoredData = mPageRestoredDataList!![0]
        textView?.setText(strContent, TextView.BufferType.SPANNABLE)
        mSpannable = textView?.text as Spannable?
        if (!mIsThinkAndCommunicate) {
            // post defers this until the view has been laid out, so layout and width are available
            // before the first styling pass.
            textView?.post {
                textView?.apply {
                    mLineSpacingAdd = layout.spacingAdd
                    mRightBorder = width - paddingLeft - paddingRight
                }
                setSelectSelectionInfoBean()
            }
        }
    }

    private fun clickDownTextView(touchX: Int, touchY: Int) {
        if (mIsThinkAndCommunicate) {
            return
        }
        // Padding is removed to get content coordinates: a touch at x=40 with paddingLeft 16 is
        // looked up at x=24.
        val clickPosition = TextLayoutUtils.getPreciseOffset(textView!!, touchX - textView!!.paddingLeft, touchY - textView!!.paddingTop)
        Log.d(TAG, "clickPosition=$clickPosition touchX=$touchX touchY=$touchY")
        // Offsets at or past the end of the text match no entry and are ignored.
        if (clickPosition < strContent.length) {
            mPageRestoredDataList?.apply {
                for (data in this) {
                    // The end index is outside, as in the ranges below, and the first matching entry wins.
                    if (data.selectionInfoBean!!.selectStartIndex <= clickPosition && clickPosition < data.selectionInfoBean!!.selectEndIndex) {
                        // Tapping the range that is already current does nothing: no restyle, no
                        // callback and no scroll.
                        if (data != mCurrPageRestoredData) {
                            mCurrPageRestoredData = data
                            setCurrPageRestoredData()
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Selects by selectIndex. If nothing matches, the previous current entry stays, but restyling,
     * the callback and scrolling still run.
     */
    fun setCurrSelectionInfoBean(selectIndex: Int) {
        mPageRestoredDataList?.apply {
            for (data in this) {
                if (data.selectionInfoBean!!.selectIndex == selectIndex) {
                    mCurrPageRestoredData = data
                    break
                }
            }
        }
        setCurrPageRestoredData()
    }

    /**
     * The listener is called only after the spans have been restyled, and it receives the current
     * entry's selectIndex.
     */
    private fun setCurrPageRestoredData() {
        if (mCurrPageRestoredData != null) {
            setSelectSelectionInfoBean()
            mTextClickListener?.onTextClick(mCurrPageRestoredData!!.selectionInfoBean!!.selectIndex)
        }
        scrollToCurrSelectionPosition()
    }

    fun scrollToCurrSelectionPosition() {
        if (!mIsThinkAndCommunicate && textView != null && textView?.layout != null) {
            val layout = textView?.layout
            // The target is the top pixel of the line that holds the range start. For example, a
            // start on a line whose top is 120 gives scrollTo(0, 120).
            val line = layout!!.getLineForOffset(mCurrPageRestoredData!!.selectionInfoBean!!.selectStartIndex)
            val scrollVaule = layout.getLineTop(line)
            scrollView?.scrollTo(0, scrollVaule)
        }
    }

    /**
     * The entry whose selectIndex equals the current one gets clickSelectStyle. The others get
     * clickNormalCompStyle when state is not 0, else clickNormalStyle. Ranges exclude their end: 5
     * until 8 styles offsets 5, 6 and 7. For non-current entries, 5 is flagged as the first
     * character and 7 as the last. The final argument tells whether the character sits on the
     * first line.
     */
    private fun setSelectSelectionInfoBean() {
        mPageRestoredDataList?.apply {
            for (data in this) {
                if (data.selectionInfoBean!!.selectIndex == mCurrPageRestoredData?.selectionInfoBean!!.selectIndex) {
                    for (i in data.selectionInfoBean!!.selectStartIndex until data.selectionInfoBean!!.selectEndIndex) {
                        val span = pinyinSpanMap[i]
                        if (span != null) {
                            span.setSelect(data.selectionInfoBean!!.clickSelectStyle.textColor, data.selectionInfoBean!!.clickSelectStyle.background, data.selectionInfoBean!!.clickSelectStyle.style, data.selectionInfoBean!!.isContainPinyin, textView?.layout?.getLineForOffset(i) == 0)
                        }
                    }
                } else {
                    for (i in data.selectionInfoBean!!.selectStartIndex until data.selectionInfoBean!!.selectEndIndex) {
                        val span = pinyinSpanMap[i]
                        if (data.state != 0) {
                            if (span != null) {
                                span.setSelect(data.selectionInfoBean!!.clickNormalCompStyle.textColor, data.selectionInfoBean!!.clickNormalCompStyle.background, data.selectionInfoBean!!.clickNormalCompStyle.style, i == data.selectionInfoBean!!.selectStartIndex, i == data.selectionInfoBean!!.selectEndIndex - 1, data.selectionInfoBean!!.isContainPinyin, textView?.layout?.getLineForOffset(i) == 0)
                            }
                        } else {
                            if (span != null) {
                                span.setSelect(data.selectionInfoBean!!.clickNormalStyle.textColor, data.selectionInfoBean!!.clickNormalStyle.background, data.selectionInfoBean!!.clickNormalStyle.style, i == data.selectionInfoBean!!.selectStartIndex, i == data.selectionInfoBean!!.selectEndIndex - 1, data.selectionInfoBean!!.isContainPinyin, textView?.layout?.getLineForOffset(i) == 0)
                            }
                        }
                    }
                }
            }
        }
        // After the spans are styled, the text view receives the current entry and the full list.
        textView?.updateClickInfoList(mCurrPageRestoredData, mPageRestoredDataList)
    }

    fun setTextClickListener(listener: ITextClickListener) {
        mTextClickListener = listener
    }

    /**
     * Receives the selectIndex of the entry made current by a tap or by setCurrSelectionInfoBean.
     */
    interface ITextClickListener {
        fun onTextClick(selectIndex: Int)
    }
}
