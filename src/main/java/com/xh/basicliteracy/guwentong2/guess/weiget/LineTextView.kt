/*
 * Draws markers over the text, either a delete icon at the end of each selected span or a circled
 * number at the start of each saved span. Both update methods post their work to the view's queue,
 * rebuild one list of tag beans in view coordinates, set isSelect so onDraw paints only that list,
 * and invalidate. isInDeleteArea then hit-tests touches against the delete tags, drops the hit tag
 * and passes its index to the listener.
 */
package com.xh.basicliteracy.guwentong2.guess.weiget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.Log
import com.xh.basicliteracy.guwentong2.R
import com.xh.basicliteracy.guwentong2.guess.bean.PageRestoredData
import com.xh.basicliteracy.guwentong2.guess.bean.SelectionInfoBean
import com.xh.common.util.Utils

class LineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SerifBoldTextView(context, attrs, defStyleAttr){

    companion object{
        private const val TAG = "LineTextView"

        /**
         * Indexed directly by selectIndex, so only indexes 0 to 8 have a label.
         */
        private val selectIndexTag = arrayListOf("①","②","③","④","⑤","⑥","⑦","⑧","⑨")
    }

    /** TextView 和 它父View的偏移量 */
    private val mTempCoors: IntArray = IntArray(2)

    private val mDeleteTagBeanList: MutableList<DeleteTagBean> = mutableListOf()
    private val mIndexTagBeanList: MutableList<IndexTagBean> = mutableListOf()

    /**
     * True makes onDraw paint the delete icons, false the index labels; the other list is kept but
     * not drawn.
     */
    private var isSelect = true

    private var mIndexPaint: Paint? = null

    private var mDeleteBitmap: Bitmap? = null

    private var deleteButtonClickListener: IDeleteButtonClickListener?=null

    init {
        mIndexPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mIndexPaint!!.textSize = Utils.getDimension(R.dimen.dp_16).toFloat()
        mDeleteBitmap = (context.resources.getDrawable(R.drawable.ic_delete_yd) as BitmapDrawable?)?.bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(isSelect){
            for(bean in mDeleteTagBeanList){
                mDeleteBitmap?.let {
                    canvas.drawBitmap(
                        it,
                        bean.left,
                        bean.top,
                        null
                    )
                }
            }
        }else{
            for (bean in mIndexTagBeanList){
                mIndexPaint?.let {
                    // A label uses color_DD7A40 when its span is the current one or has a nonzero
                    // state, otherwise color_66000000.
                    it.color = Utils.getColor(if(bean.isSelect || bean.isComp) R.color.color_DD7A40 else R.color.color_66000000)
                    canvas.drawText(
                        bean.indexText,
                        bean.left,
                        bean.top,
                        it
                    )
                }
            }
        }
    }

    /**
     * Layout x positions are relative to the text area, so this offset plus the left padding turns
     * them into view coordinates.
     */
    private fun getExtraX() = mTempCoors[0] + paddingLeft

    private fun getExtraY() = mTempCoors[1] + paddingTop
    /**
     * 展示选中片段的删除标识
     */
    fun updateSelectionInfoList(selectionInfoList: List<SelectionInfoBean>?){
        // Posting runs the work after layout, so that layout and width are available.
        post {
            isSelect = true
            mDeleteTagBeanList.clear()
            selectionInfoList?.forEach { selectionInfoBean ->
                // 选中末尾在行首时，删除按钮靠右侧边缘显示
                val left = if (layout.getPrimaryHorizontal(selectionInfoBean.selectEndIndex) == 0f) {
                    ((width - this.getExtraX()) - mDeleteBitmap!!.width).toFloat() - 2f
                }
                else {
                    // Centres the icon on the end offset, e.g. end x 100, extra 10 and icon width
                    // 40 give left 90.
                    layout.getPrimaryHorizontal(selectionInfoBean.selectEndIndex) + this.getExtraX() - mDeleteBitmap!!.width / 2
                }

                var top: Float
                // When the last selected character and the end offset fall on different lines, the
                // span ends at a line break, so the icon sits on the line that holds the last
                // character.
                if (layout.getLineTop(layout.getLineForOffset(selectionInfoBean.selectEndIndex - 1)) != layout.getLineTop(
                        layout.getLineForOffset(selectionInfoBean.selectEndIndex)
                    )
                ) {
                    top =
                        (layout.getLineTop(layout.getLineForOffset(selectionInfoBean.selectEndIndex - 1)) + getExtraY() - mDeleteBitmap!!.height).toFloat()

                } else {
                    top =
                        (layout.getLineTop(layout.getLineForOffset(selectionInfoBean.selectEndIndex)) + this.getExtraY() - mDeleteBitmap!!.height).toFloat()

                }

                if(selectionInfoBean.isContainPinyin){
                    // With pinyin shown, the icon rises by one font height less 30 px, e.g. a
                    // height of 50 moves it up by 20.
                    top = top - (paint.fontMetrics.bottom - paint.fontMetrics.top) + 30
                }
                // The touch area is 2 px wider on each side and 2 px taller at the top only.
                mDeleteTagBeanList.add(
                    DeleteTagBean(
                        selectionInfoBean.selectIndex,
                        left,
                        top,
                        left - 2, top - 2,
                        left +2+ mDeleteBitmap!!.width,
                        top + mDeleteBitmap!!.height)
                )
            }
            invalidate()
        }
    }

    /**
     * 展示选中片段的序号标识
     */
    fun updateClickInfoList(currPageRestoredData: PageRestoredData?, pageRestoredDataList: List<PageRestoredData>?){
        post {
            isSelect = false
            mIndexTagBeanList.clear()
            pageRestoredDataList?.forEach { pageRestoredData ->
                val selectionInfoBean = pageRestoredData.selectionInfoBean!!
                val left =
                    layout.getPrimaryHorizontal(selectionInfoBean.selectStartIndex) + this.getExtraX()
                var top =
                    (layout.getLineTop(layout.getLineForOffset(selectionInfoBean.selectStartIndex)) + this.getExtraY()).toFloat() - 1
                if(selectionInfoBean.isContainPinyin){
                    top = top - (paint.fontMetrics.bottom - paint.fontMetrics.top) + 25
                }
                // The first flag marks the span that matches the current page's index, the second
                // marks any span whose state is nonzero.
                mIndexTagBeanList.add(IndexTagBean(selectionInfoBean.selectIndex, left, top, currPageRestoredData?.selectionInfoBean!!.selectIndex == selectionInfoBean.selectIndex, pageRestoredData.state != 0, selectIndexTag[selectionInfoBean.selectIndex]))
            }
            invalidate()
        }
    }

    fun setDeleteButtonClickListener(observer: IDeleteButtonClickListener?){
        this.deleteButtonClickListener = observer
    }

    data class DeleteTagBean(val indexTag: Int,
                             val left:Float,
                             val top:Float,
                             val deleteLeft:Float,
                             val deleteTop:Float,
                             val deleteRight:Float,
                             val deleteBottom:Float)
    data class IndexTagBean(val indexTag: Int,
                             val left:Float,
                             val top:Float,
                            val isSelect: Boolean,
                            val isComp: Boolean,
                             val indexText: String)

    /**
     * Tags are checked in list order and only the first hit counts; it is removed so another tap
     * on it does not fire again.
     */
    fun isInDeleteArea(x: Float,y: Float):Boolean{
        Log.d(TAG, "isInDeleteArea: 点中的位置 x=$x = y=$y")
        val iterator = mDeleteTagBeanList.listIterator()
        while (iterator.hasNext()){
            val bean = iterator.next()
            if(bean.deleteLeft <= x && x <= bean.deleteRight && bean.deleteTop <= y && y <= bean.deleteBottom){
                Log.d(TAG, "isInDeleteArea: 在删除按钮上啊 index=${bean.indexTag}")
                iterator.remove()
                deleteButtonClickListener?.onDeleteButtonClick(bean.indexTag)
                // Returning true tells the caller that the touch was taken by a delete icon.
                return true
            }
        }
        return false
    }

    interface IDeleteButtonClickListener{
        fun onDeleteButtonClick(selectIndex: Int)
    }

}
