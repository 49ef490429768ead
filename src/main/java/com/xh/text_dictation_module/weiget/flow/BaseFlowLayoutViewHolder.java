/*
 * Wraps one item view and memoises findViewById by id in a SparseArray, so each view is looked up
 * only once.
 */
package com.xh.text_dictation_module.weiget.flow;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one item view of a {@link FlowLayout} and caches the views looked up in it.
 */
public class BaseFlowLayoutViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    public final View itemView;

    public BaseFlowLayoutViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /** The view with this id in the item (the item root included), or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A miss is stored as null, which get cannot tell from absent, so it is looked up again
        // next time; a wrong T fails with a ClassCastException at the caller.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
