/*
 * Arranges children in wrapping rows: each child sits to the right of the previous one, and a
 * child that would overrun the width inside the padding starts a new row. onMeasure adds up the
 * rows to size the group, and onLayout places the children by the same rule from their measured
 * sizes. Both passes cast every child's layout params to MarginLayoutParams.
 */
package com.xh.basicliteracy.selectrange.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class FlowRadioGroup extends CustomRadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children are measured before the loop because the row arithmetic reads their measured
        // sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //测量child的分布
        int innerHeight = 0, innerWidth = 0, innerLineWidth = 0, innerLineHeight = 0;//一行的宽高总和
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            //child的宽、高加上margin
            int cWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int cHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Widths here include margins. For example, with width 300, padding 10 per side and
            // three 100-wide children, the third gives 100+200+20=320>300, so it opens a new row
            // and the content width stays 200. An over-wide first child still gets its own row,
            // because the empty row before it adds 0 height.
            if (cWidth + innerLineWidth + getPaddingLeft() + getPaddingRight() > selfWidth) {
                innerWidth = Math.max(innerLineWidth, innerWidth);
                innerHeight += innerLineHeight;
                //一行内总宽度 > parent的宽度，则自己占一行
                innerLineWidth = cWidth;
                innerLineHeight = cHeight;
            } else {
                innerLineWidth += cWidth;
                innerLineHeight = Math.max(innerLineHeight, cHeight);
            }
            //最后一行child加上高度
            if (i == childCount - 1) {
                // The last row is never closed by a wrap, so it is added here; with no children
                // the size is padding only.
                innerWidth = Math.max(innerLineWidth, innerWidth);
                innerHeight += innerLineHeight;
            }

        }
        //根据测量的宽高，来校准本group的尺寸
        int finalWidth = innerWidth + getPaddingLeft() + getPaddingRight();
        int finalHeight = innerHeight + getPaddingTop() + getPaddingBottom();
        // Only EXACTLY overrides the content size; AT_MOST and UNSPECIFIED keep the computed
        // value.
        finalWidth = selfWidthMode == MeasureSpec.EXACTLY ? selfWidth : finalWidth;
        finalHeight = selfHeightMode == MeasureSpec.EXACTLY ? selfHeight : finalHeight;
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the width r - l is used; children are placed in this group's own coordinates.
        rawLayout(l, r);
    }

    //堆在一行布局
    private void rowLayout(int t, List<View> rowChildView, int innerWidth) {
        int x = getPaddingLeft();
        for (int i = 0; i < rowChildView.size(); i++) {
            View childView = rowChildView.get(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childLeft = x;
            int childTop = t + lp.topMargin;
            int childRight = childLeft + childView.getMeasuredWidth();
            int childBottom = childTop + childView.getMeasuredHeight();
            childView.layout(childLeft, childTop, childRight, childBottom);
            x += childView.getMeasuredWidth() + innerWidth;
        }
    }


    //多行布局
    private void rawLayout(int start, int end) {
        int childCount = getChildCount();
        int x = getPaddingLeft();
        int t = getPaddingTop();
        int innerHeight = 0;//一行的高度
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();
            // Uses the same wrap rule as onMeasure, with x already holding the left padding; t
            // drops by the tallest margin-inclusive height of the row just closed.
            if (cWidth + x + lp.leftMargin + lp.rightMargin + getPaddingRight() > end - start) {
                //换行
                x = getPaddingLeft();
                t += innerHeight;
                innerHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                innerHeight = Math.max(innerHeight, cHeight + lp.topMargin + lp.bottomMargin);
            }
            int childLeft = x + lp.leftMargin;
            int childTop = t + lp.topMargin;
            int childRight = childLeft + childView.getMeasuredWidth();
            int childBottom = childTop + childView.getMeasuredHeight();
            childView.layout(childLeft, childTop, childRight, childBottom);

            // The cursor moves past the whole margin box, so the margins of neighbouring children
            // add up.
            x += lp.leftMargin + lp.rightMargin + childView.getMeasuredWidth();
        }
    }

}
