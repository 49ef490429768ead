/*
 * Splits a LineTextView's text into segments bounded by punctuation and lets touches mark one
 * growing highlighted range inside each segment, up to a limit that depends on text length.
 * initWordList must run first: it builds totalSelectionInfoList and, after layout, reads line
 * spacing and width. setSelectView turns a touch point into a character offset, and
 * setCurrSelectionInfo starts or extends the range of the segment under it, keeping active ranges
 * in selectionInfoList sorted by position. Delete clicks from the view reach the listener set in
 * init, which clears a range and renumbers the others. Each change restyles the affected pinyin
 * spans and pushes the list back to the view.
 */
package com.xh.basicliteracy.guwentong2.guess.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.TextUtils
import android.util.Log
import com.xh.basicliteracy.guwentong2.R
import com.xh.basicliteracy.guwentong2.guess.bean.SelectionInfoBean
import com.xh.basicliteracy.guwentong2.guess.weiget.LineTextView
import com.xh.basicliteracy.ptc.span.TextSpellingSpan
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import java.util.Collections

class SelectableTextHelper (private val lineTextView: LineTextView) {

    private val mContext: Context = lineTextView.context

    /**
     * 当前所有的选择区域
     */
    private val selectionInfoList = mutableListOf<SelectionInfoBean>()

    /**
     * 当前选择的区域
     */
    private var mCurrSelectionInfo: SelectionInfoBean? = null

    /**
     * 所有的划词范围选择
     */
    private var totalSelectionInfoList = mutableListOf<SelectionInfoBean>()

    /************************* 边界属性 ****************************/
    /**
     * View的右边界
     */
    private var mRightBorder = 0

    /**
     * Extra line spacing read from the text layout by initWordList once the view is laid out; it
     * stays 0 until then.
     */
    private var mLineSpacingAdd = 0f

    /**
     * Characters of the split text; stays null until initWordList sees non-empty text, and
     * setCurrSelectionInfo indexes it with the touch offset.
     */
    private var contentChars: CharArray? = null

    /**
     * 文档内容
     */
    private var strContent: String = ""


    /************************* 拼音的处理 *****************************/
    private var pinyinSpanMap = hashMapOf<Int, TextSpellingSpan>()


    /**
     * The view's text when it is Spannable; while null, setSelectView ignores every touch and
     * segments get empty content.
     */
    private var mSpannable:Spannable?=null

    /**
     * Most ranges that may be active at once, set by splitToWordList from the text length; starts
     * at the minimum.
     */
    private var actualMaxSelectNum = MIN_THEORY_SELECT_NUM

    /**
     * Bounds for actualMaxSelectNum: at least 3 ranges, and no more than 9 however long the text
     * is.
     */
    companion object {
        private const val TAG = "SelectableTextHelper"

        /** 当前划线文章可以划线的数量 */
        val MIN_THEORY_SELECT_NUM = 3
        val MAX_THEORY_SELECT_NUM = 9
    }

    init {
        lineTextView.setDeleteButtonClickListener(object : LineTextView.IDeleteButtonClickListener {
            override fun onDeleteButtonClick(selectIndex: Int) {
                //移除对应序号的选择，并在列表中移除
                val selectionIterator: MutableIterator<SelectionInfoBean> =
                    selectionInfoList.listIterator()
                while (selectionIterator.hasNext()) { //遍历集合元素
                    val selectionInfo: SelectionInfoBean = selectionIterator.next()
                    if (selectionInfo.selectIndex == selectIndex) {

                        // The pinyin spans over the old range are reset first, because the range
                        // is collapsed just below and its bounds are lost afterwards.
                        checkDelContainsPinyin(
                            selectionInfo.selectStartIndex,
                            selectionInfo.selectEndIndex
                        )

                        // Collapsing to start == end == startIndex restores the unselected state
                        // that setCurrSelectionInfo tests, so this segment, still in
                        // totalSelectionInfoList, can be picked again.
                        selectionInfo.selectStartIndex = selectionInfo.startIndex
                        selectionInfo.selectEndIndex = selectionInfo.startIndex
                        mSpannable!!.removeSpan(selectionInfo.dragSelectStyle)
                        selectionIterator.remove()
                        break
                    }
                }
                // Renumbers the remaining ranges so selectIndex equals list position; deleting
                // index 1 of 0,1,2 turns the old 2 into 1.
                for ((index, b) in selectionInfoList.withIndex()) {
                    b.selectIndex = index
                }
                // Clears the current pointer if it was the deleted range, so later drags are not
                // bounded by a range that is gone.
                if (mCurrSelectionInfo != null && !selectionInfoList.contains(mCurrSelectionInfo!!)) {
                    mCurrSelectionInfo = null
                }
                lineTextView.updateSelectionInfoList(selectionInfoList)
            }
        })
    }

    /**
     * Must run after the text is set and after setPinyinSpanMap, because splitting reads both the
     * text's spans and the pinyin map.
     */
    fun initWordList(){
        if (lineTextView.text is Spannable) {
            mSpannable = lineTextView.text as Spannable
        }
        splitToWordList(lineTextView.text.toString())
        // post defers this until the view is laid out, when layout and width exist; the right
        // border is the content width inside the horizontal padding.
        lineTextView.post {
            mLineSpacingAdd = lineTextView.layout.spacingAdd
            mRightBorder = lineTextView.width - lineTextView.paddingLeft - lineTextView.paddingRight

            lineTextView.invalidate()
        }
    }
    /**
     * isMove marks a drag: while a current range exists, drag offsets outside its segment, from
     * startIndex through endIndex inclusive, are ignored so a drag cannot jump into another
     * segment; taps have no such bound.
     */
    fun setSelectView(isMove: Boolean, x: Float, y: Float) {
        if (TextLayoutUtils.checkYOffset(lineTextView, y.toInt())) {
            val startOffset =
                TextLayoutUtils.getPreciseOffset(lineTextView, x.toInt(), y.toInt())

            Log.d(TAG, "phoenix setSelectView: x=$x y=$y lineHeight=${lineTextView.lineHeight} startOffset=$startOffset")

            if (mSpannable != null) {
                // Offsets at or past the end would index beyond contentChars.
                if (startOffset >= lineTextView.text.length) {
                    return
                }
                if (isMove) {
                    if (mCurrSelectionInfo != null) {
                        val start = mCurrSelectionInfo!!.startIndex
                        val end = mCurrSelectionInfo!!.endIndex
                        Log.d(TAG, "setSelectView: 移动 startOffset=${startOffset} 开始${start} 结束${end}")
                        if (startOffset < mCurrSelectionInfo!!.startIndex) {
                            return
                        }
                        if (startOffset > mCurrSelectionInfo!!.endIndex) {
                            return
                        }
                    }
                }
                setCurrSelectionInfo(startOffset)
            }
        }
    }
    /**
     * Returns the live list rather than a copy, so callers see later changes.
     */
    fun getAllSelectList(): List<SelectionInfoBean> = selectionInfoList

    /*
    * 切分词成list
    * */
    private fun splitToWordList(str: String){
        // Empty text leaves contentChars null and creates no segments.
        if (TextUtils.isEmpty(str)){
            return
        }

        Log.d(TAG, "splitToWordList: str=$str")

        strContent = str
        // startIndex marks where the current segment begins and is -1 only before the first
        // non-punctuation character. A mark closes the segment that ends just before it, and the
        // last character closes the final one: for 春眠，不觉 the segments are [0,2) and [3,5).
        var startIndex = -1
        var index = 0
        // Allows 3 ranges up to 120 characters and one more per full 30 characters beyond, capped
        // at 9: 200 characters give 3 + 80/30 = 5, and 400 give 3 + 9 = 12, cut to 9.
        actualMaxSelectNum =
            (MIN_THEORY_SELECT_NUM + ((strContent.length - 120).coerceAtLeast(0) / 30)).coerceAtMost(
                MAX_THEORY_SELECT_NUM
            )

        Log.d(TAG, "splitToWordList: 可以划词数量" + actualMaxSelectNum)

        contentChars = strContent.toCharArray()
        for (c in contentChars!!){
            val nextIndex = index + 1
            //判断标点符号
            if (PunctuationUtil.isChinesePunctuation(c)
                || PunctuationUtil.isEnglishPunctuation(c)){
                // A mark at index 0 leaves startIndex at -1, so the first letter sets it; runs of
                // marks add only one segment, each mark moving the start past itself.
                if (index != 0) {
                    val prevChar = str[index-1]
                    //上一个不是标点符号
                    if (!PunctuationUtil.isChinesePunctuation(prevChar)
                        && !PunctuationUtil.isEnglishPunctuation(prevChar)) {
                        addToSelectionInfoList(startIndex, index)
                    }
                    //调整起始位置
                    startIndex = nextIndex
                }
            } else {
                if (startIndex == -1) {
                    //设置为第一个字的位置
                    startIndex = index
                } else {
                    // When the text ends with a non-punctuation character, the final segment runs
                    // to the end of the text.
                    if (index == str.length - 1) {
                        //最后一个字添加
                        addToSelectionInfoList(startIndex, nextIndex)
                    }
                }
            }
            index = nextIndex
        }
    }

    /**
     * Builds the segment [startIndex, index): its content joins the subStr of every
     * TextSpellingSpan overlapping it in text order, so a segment without spans gets empty content
     * and setCurrSelectionInfo refuses it. Each segment gets its own four SelectSpan styles.
     */
    private fun addToSelectionInfoList(startIndex: Int, index: Int){
        val pinyinSpans: Array<TextSpellingSpan>? = mSpannable?.getSpans(startIndex, index, TextSpellingSpan::class.java)
        val strBuilder = StringBuilder()
        if (pinyinSpans != null) {
            for (pinyinSpan in pinyinSpans.sortedBy { mSpannable!!.getSpanStart(it) }) {
                strBuilder.append(pinyinSpan.subStr)
            }
        }

        val isContainPinyin = checkIsContainPinyin(startIndex, index)

        totalSelectionInfoList.add(
            SelectionInfoBean(
                startIndex, index, strBuilder.toString(), dragSelectStyle = SelectSpan(
                    Paint.Style.FILL_AND_STROKE,
                    Utils.getColor(R.color.color_CC000000),
                    Utils.getColor(R.color.color_F4DDCD)
                ), clickNormalStyle = SelectSpan(
                    Paint.Style.STROKE,
                    Utils.getColor(R.color.color_999999),
                    Utils.getColor(R.color.color_cfcfcf)
                ),
                clickNormalCompStyle = SelectSpan(
                    Paint.Style.STROKE,
                    Utils.getColor(R.color.color_DD7A40),
                    Utils.getColor(R.color.color_DD7A40)
                ),
                clickSelectStyle = SelectSpan(
                    Paint.Style.FILL_AND_STROKE,
                    Utils.getColor(R.color.color_ffffff),
                    Utils.getColor(R.color.color_DD7A40)
                ),
                isContainPinyin = isContainPinyin
            )
        )
        Log.d(
            TAG,
            "splitToWordList: startIndex=$startIndex endIndex=$index str=$strBuilder"
        )
    }

    /**
     * Ranges only grow. In an unselected segment [3,8), a tap at 5 gives [5,6); then 3 gives
     * [3,6), 7 gives [3,8), and 4, already inside, changes nothing. Shrinking happens only by
     * deleting the whole range.
     */
    private fun setCurrSelectionInfo(clickIndex: Int) {
        // Taps on Chinese punctuation or on a newline select nothing.
        if (PunctuationUtil.isChinesePunctuation(contentChars!!.get(clickIndex))) {
            return
        }
        if ('\n' == contentChars!!.get(clickIndex)) {
            HLog.d(TAG, "选中的实际内容为换行 clickIndex: $clickIndex")
            return
        }
        // Segments do not overlap, so at most one contains the offset.
        for (b in totalSelectionInfoList) {
            //范围内位置
            if (b.startIndex <= clickIndex && clickIndex < b.endIndex) {
                //不能全为空
                if (TextUtils.isEmpty(b.selectionContent.replace(" ", "").replace("\n", ""))) {
                    HLog.d(TAG, "选中的实际内容为空！clickIndex:$clickIndex")
                    return
                }
                //新增一个切换
                //为空的情况，即没有选中
                if (b.selectStartIndex == b.startIndex && b.selectEndIndex == b.startIndex) {
                    // The limit applies only to starting a new range; extending an existing one
                    // has no limit check.
                    if (selectionInfoList.size >= actualMaxSelectNum) {
                        ToastUtils.showShort("太多了，不能再划线了哦")
                        return
                    }

                    b.selectStartIndex = clickIndex
                    b.selectEndIndex = b.selectStartIndex + 1
                    // Provisional index; resetSelectionIndex below sorts by segment start and
                    // renumbers, so the indices follow text order.
                    b.selectIndex = selectionInfoList.size
                    selectionInfoList.add(b)

                    //重新排序
                    resetSelectionIndex()
                    checkAddContainsPinyin(b, b.selectStartIndex, b.selectEndIndex)

                    mCurrSelectionInfo = b
                } else if (b.startIndex <= clickIndex && clickIndex < b.selectStartIndex) { //头部移
                    b.selectStartIndex = clickIndex
                    mSpannable!!.removeSpan(b.dragSelectStyle)
                    checkAddContainsPinyin(b, b.selectStartIndex, b.selectEndIndex)
                    mCurrSelectionInfo = b
                } else if (b.selectEndIndex <= clickIndex && clickIndex < b.endIndex) { //尾部移
                    //尾部含
                    b.selectEndIndex = clickIndex + 1 //右边是开区间
                    mSpannable!!.removeSpan(b.dragSelectStyle)
                    checkAddContainsPinyin(b, b.selectStartIndex, b.selectEndIndex)
                    mCurrSelectionInfo = b
                } else {
                    // A tap inside the existing range changes nothing and skips the redraw and
                    // list update.
                    return
                }
                lineTextView.invalidate()
                //刷新选中列表
                lineTextView.updateSelectionInfoList(selectionInfoList)
            }
        }
    }

    /**
     * Keeps selectionInfoList in segment order with selectIndex equal to position.
     */
    private fun resetSelectionIndex() {
        //根据生效位置排序
        Collections.sort(selectionInfoList, SortByTextPositionComparator())
        //根据排序重新设置位置
        for ((index, o) in selectionInfoList.withIndex()) {
            o.selectIndex = index
        }
    }

    /**
     * Map from character offset to its pinyin span; set it before initWordList, since splitting
     * reads it to compute isContainPinyin.
     */
    fun setPinyinSpanMap(map: HashMap<Int, TextSpellingSpan>) {
        this.pinyinSpanMap = map
    }

    /**
     * Scans startIndex through endIndex inclusive and reports whether any mapped span has
     * isNotEmptySup set.
     */
    private fun checkIsContainPinyin(startIndex: Int, endIndex: Int): Boolean {
        var result = false
        for (index in startIndex..endIndex) {
            val pinyinSpan = pinyinSpanMap[index]
            if (pinyinSpan?.isNotEmptySup == true) {
                result = true
                break
            }
        }
        return result
    }

    /**
     * 拖动后判断是否选中了拼音
     */
    private fun checkAddContainsPinyin(
        selectionInfo: SelectionInfoBean,
        selectStartIndex: Int,
        selectEndIndex: Int
    ) {
        // Half-open range, so only selected characters take the segment's drag colors. The last
        // argument tells each span whether its character is on the first layout line, so this
        // needs the layout.
        for (index in selectStartIndex until selectEndIndex) {
            val pinyinSpan = pinyinSpanMap[index]
            pinyinSpan?.setSelect(
                selectionInfo.dragSelectStyle.textColor,
                selectionInfo.dragSelectStyle.background,
                selectionInfo.dragSelectStyle.style,
                selectionInfo.isContainPinyin,
                lineTextView.layout.getLineForOffset(index) == 0
            )
        }
    }

    /**
     * 删除划线范围
     */
    private fun checkDelContainsPinyin(selectStartIndex: Int, selectEndIndex: Int) {
        // Restores fixed styling: #CC000000 text, background 0, STROKE and a false pinyin flag.
        for (index in selectStartIndex until selectEndIndex) {
            val pinyinSpan = pinyinSpanMap[index]
            pinyinSpan?.setSelect(
                Color.parseColor("#CC000000"),
                0,
                Paint.Style.STROKE,
                false,
                lineTextView.layout.getLineForOffset(index) == 0
            )
        }
    }
}
