/*
 * Decides whether a view is hidden by comparing its on-screen rectangle with the views drawn after
 * it, level by level up to the root.
 */
package com.xh.myscriptlibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    /**
     * True when the view is not on screen, or when a visible view drawn after it (a later sibling
     * of it or of one of its parents) covers all of it.
     */
    public static boolean isViewCovered(View view) {
        Rect viewRect = new Rect();
        if (!view.getGlobalVisibleRect(viewRect)) {
            return true;
        }
        View current = view;
        ViewParent parent = current.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // In the default drawing order only the children after current are drawn over it. A
            // cover must contain the whole rectangle on its own, so two siblings that each hide
            // half do not count.
            for (int i = group.indexOfChild(current) + 1; i < group.getChildCount(); i++) {
                View sibling = group.getChildAt(i);
                Rect siblingRect = new Rect();
                if (sibling.getVisibility() == View.VISIBLE && sibling.getGlobalVisibleRect(siblingRect)
                        && siblingRect.contains(viewRect)) {
                    return true;
                }
            }
            current = group;
            parent = current.getParent();
        }
        return false;
    }
}
