/*
 * Builds the children of a FlowLayout from a list. The layout calls notifyDataSetChanged when the
 * adapter is set and again when its width changes. Each pass removes all item views and inflates a
 * new one per item, so nothing is recycled. The data is a private copy that setNewData fills.
 */
package com.xh.text_dictation_module.weiget.flow;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a {@link FlowLayout}: one item view per datum, inflated from the item layout and bound by
 * {@link #convert}. Set it on the layout with {@link FlowLayout#setAdapter}.
 */
public abstract class BaseFlowLayoutAdapter<T, VH extends BaseFlowLayoutViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseFlowLayoutAdapter<?, ?> adapter, View view, int position);
    }

    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    /**
     * Read at click time, so a listener set after the views exist still works.
     */
    private OnItemClickListener onItemClickListener;
    protected FlowLayout mFlowLayout;

    public BaseFlowLayoutAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Binds one item. maxFlowLineWidth is the width a line of the layout offers, so an item can cap
     * its width to it.
     */
    protected abstract void convert(int maxFlowLineWidth, VH helper, int position, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Replaces the data (null = none) and makes the item views again. */
    public void setNewData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /**
     * The cast is unchecked: when VH is a subclass of BaseFlowLayoutViewHolder this must be
     * overridden, or convert fails with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected VH createViewHolder(View itemView) {
        return (VH) new BaseFlowLayoutViewHolder(itemView);
    }

    /** Makes the item views; waits until the layout has a width, which onSizeChanged reports. */
    public void notifyDataSetChanged() {
        if (mFlowLayout == null) {
            return;
        }
        mFlowLayout.removeAllViews();
        int maxLineWidth = mFlowLayout.getMaxLineWidth();
        // Zero until the layout has been laid out; the views then stay removed until onSizeChanged
        // asks again.
        if (maxLineWidth <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mFlowLayout.getContext());
        for (int i = 0; i < data.size(); i++) {
            // Inflated against the layout without attaching, so the item gets the
            // MarginLayoutParams that FlowLayout makes.
            View itemView = inflater.inflate(layoutResId, mFlowLayout, false);
            convert(maxLineWidth, createViewHolder(itemView), i, data.get(i));
            final int position = i;
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
            mFlowLayout.addView(itemView);
        }
    }
}
