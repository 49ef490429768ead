/*
 * Lets a scrolling child push a header off the top before the child itself scrolls. The first
 * child is the header (topView) and the second is the content. While stick mode is on, vertical
 * nested pre-scrolls shift both views by changing their y, moving the header until it is fully
 * hidden and the content up to 0. onMeasure stretches the content to this layout's own height so
 * it fills the space once the header is gone. Turning stick mode off restores the content's height
 * and position. setStickEnable and onMeasure both read contentView, so they rely on
 * onFinishInflate having run.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.ViewCompat

class StickLayout : LinearLayout, NestedScrollingParent2 {
    lateinit var topView: View
    lateinit var contentView: View
    /**
     * Off by default, so no nested scroll is accepted until setStickEnable(true) is called.
     */
    private var stickEnable = false
    private var autoScrollTop: Boolean = true

    //target是发起嵌套滑动的子view
    private lateinit var target: View

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 在此拿到自己下的两个view
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Takes the children at index 0 and 1 at inflation time; any further children are not used
        // by this class.
        topView = getChildAt(0)
        contentView = getChildAt(1)

    }

    /**
     * 仅在开启吸顶时接收竖向的嵌套滚动
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts only an axes value of exactly vertical, so a combined vertical and horizontal
        // request is refused.
        return stickEnable && axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    fun setStickEnable(stickEnable: Boolean, autoScrollTop: Boolean = true) {
        this.stickEnable = stickEnable
        this.autoScrollTop = autoScrollTop
        // Enabling only sets the flags here; the content is stretched in the next onMeasure pass.
        if (!stickEnable) {
            val lp = contentView.layoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (autoScrollTop) {
                autoScrollTop()
            } else {
                // Without auto scroll only the content is reset to y 0, and the header keeps its
                // current offset.
                contentView.y = 0f
            }
            contentView.requestLayout()
        }
    }

    private fun autoScrollTop() {
        // Puts the header back at its top margin with the content right below it: with topMargin
        // 10, header height 200 and bottomMargin 5, the header y is 10 and the content y is 215.
        topView.y = (topView.layoutParams as? MarginLayoutParams)?.topMargin?.toFloat() ?: 0f
        contentView.y = topView.y + topView.measuredHeight + ((topView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
    }

    /**
     * child滑动前询问父view是否需要滚动,dx和dy是child打算消耗的数值,
     * 注意这里的consumed是要给child拿到的，所以需要在方法体里对consumed进行赋值
     * */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Stored for the canScrollVertically(-1) check that gestureMove makes on downward drags.
        this.target = target
        //竖向滚动
        gestureMove(dy, consumed)
    }

    /**
     * 根据手势移动
     */
    private fun gestureMove(dy: Int, consumed: IntArray) {
        val yTop = topView.y
        //上滑 未到达顶端 移动topview和contentview
        if (dy > 0) {
            //top view滑动的y轴下限
            val dragMinY = -(topView.height + ((topView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0))
            // Example with header height 200 and no margins, so dragMinY is -200. From yTop 0, a
            // dy of 50 sets the header y to -50 and moves the content up by 50. A later dy of 300
            // clamps the header at -200 and the content at 0, and all 300 is still reported as
            // consumed.
            if (yTop <= ((topView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) && yTop > dragMinY) {
                topView.y = (yTop - dy).coerceAtLeast(dragMinY.toFloat())
                contentView.y = (contentView.y - dy).coerceAtLeast(0F)
                consumed[1] = dy
            }
            //下滑 target不能再向上滚动时才拖动
        } else if (dy < 0) {
            // Moves back only once the target can no longer scroll up, so the list returns to its
            // own top first. From yTop -200, a dy of -50 sets the header y to -150, and the
            // content is capped at the header height plus both margins.
            if (yTop < ((topView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) && yTop >= -(topView.height + ((topView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)) && !target.canScrollVertically(
                    -1
                )
            ) {
                topView.y =
                    (yTop - dy).coerceAtMost(((topView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0).toFloat())
                contentView.y =
                    (contentView.y - dy).coerceAtMost((topView.height + ((topView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) + ((topView.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)).toFloat())
                consumed[1] = dy
            }
        }
    }

    /**
     * 吸顶时contentView高度撑满自身；关闭吸顶后若仍有偏移则复位
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lp = contentView.layoutParams
        // Uses this layout's measured height, so once the header is scrolled away the content
        // covers the whole view.
        if (stickEnable) {
            lp.height = measuredHeight
            //高度改变后重新测量
            super.onMeasure(widthMeasureSpec,heightMeasureSpec)
        }
        // Setting y is stored as translationY, so a non-zero value means a view is still shifted;
        // it is reset using the last autoScrollTop choice.
        if (!stickEnable && (topView.translationY.toInt() != 0 || contentView.translationY.toInt() != 0)) {
            setStickEnable(false, autoScrollTop)
        }
    }

    /**
     * Leftover scroll is ignored; all movement happens in onNestedPreScroll.
     */
    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
    }

    override fun onStopNestedScroll(target: View, type: Int) {
    }

}
