// Stand-in for the RecyclerViewDivider library (com.jaeger.recyclerviewdivider): lines between the
// items of a linear list.
package com.jaeger.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    /** Style: a line between two items only (none after the last); any other style also ends the list with one. */
    public static final int BETWEEN = 3;

    private final int orientation;
    private final int style;
    private final int size;
    private final int marginStart;
    private final int marginEnd;
    private final Paint paint = new Paint();

    private RecyclerViewDivider(Builder b) {
        float density = b.context.getResources().getDisplayMetrics().density;
        orientation = b.orientation;
        style = b.style;
        size = Math.max(1, Math.round(b.sizeDp * density));
        marginStart = Math.round(b.marginLeftDp * density);
        marginEnd = Math.round(b.marginRightDp * density);
        paint.setColor(b.color);
    }

    private boolean hasLine(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position != RecyclerView.NO_POSITION && (style != BETWEEN || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) return;
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = size;
        else outRect.right = size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) continue;
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + marginStart, top, parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop() + marginStart, left + size, parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int orientation = RecyclerView.VERTICAL;
        private int style = BETWEEN;
        private int color;
        private float sizeDp = 1f;
        private float marginLeftDp;
        private float marginRightDp;

        public Builder(Context context) {
            this.context = context;
        }

        /** The list's orientation: RecyclerView.VERTICAL (1) draws horizontal lines under items. */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setColorRes(int colorRes) {
            this.color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** Line thickness in dp. */
        public Builder setSize(float sizeDp) {
            this.sizeDp = sizeDp;
            return this;
        }

        /** Inset in dp at the line's start (its left for a vertical list). */
        public Builder setMarginLeft(float marginDp) {
            this.marginLeftDp = marginDp;
            return this;
        }

        /** Inset in dp at the line's end (its right for a vertical list). */
        public Builder setMarginRight(float marginDp) {
            this.marginRightDp = marginDp;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
