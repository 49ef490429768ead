/*
 * Arranges its children in rows, left to right, and starts a new row when a child would pass the
 * right padding edge. onMeasure and onLayout apply the same break rule to sizes with margins
 * included, and both skip GONE children. The adapter set here builds the children, and they are
 * rebuilt whenever the width changes because items are capped to the line width. Children must
 * carry MarginLayoutParams, which the overrides at the end supply.
 */
package com.xh.text_dictation_module.weiget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewGroup that lays its children out left to right and starts a new line when the next child
 * does not fit. Its children come from a {@link BaseFlowLayoutAdapter}.
 */
public class FlowLayout extends ViewGroup {
    private BaseFlowLayoutAdapter<?, ?> adapter;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFlowLayoutAdapter<?, ?> getAdapter() {
        return adapter;
    }

    /** Hands this layout to the adapter, which fills it with one item view per datum. */
    public void setAdapter(BaseFlowLayoutAdapter<?, ?> adapter) {
        this.adapter = adapter;
        adapter.mFlowLayout = this;
        adapter.notifyDataSetChanged();
    }

    /** The width one line offers to items: the layout's width less its padding. */
    int getMaxLineWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Item widths are capped by the line width, so the items are made again once it is known.
        if (w != oldw && adapter != null) {
            // Posted, so the children are rebuilt after the current layout pass rather than while
            // it runs.
            post(adapter::notifyDataSetChanged);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child goes on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child is measured against the full width spec, so a child wider than the line
            // still gets a line of its own.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: with 300 px of room and children 120, 120 and 100 wide and 40, 50 and 30
            // high, the third child would reach 340, so it starts line two; the height is 50 + 30
            // plus padding and the width is 240 plus padding.
            if (!unbounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is the widest line plus padding, reduced by resolveSize to what the spec
        // allows.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same test as onMeasure: x less the left padding is the width of the line so far, and
            // maxRight less the left padding is the room.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // Placed inside its margins at its measured size.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // addView converts other params through generateLayoutParams(p), so the casts in onMeasure
        // and onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}
