/*
 * Calls the looper on every descendant of a group in pre-order: each child before its own
 * children, and never on the group itself; nested groups are walked by recursion.
 */
package com.xh.myscriptlibrary.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visits every view below a group, depth first.
 */
public class ViewLooper {

    public interface ViewChildLooper {
        void looperChild(View view);
    }

    public static void loopChildren(ViewGroup group, ViewChildLooper looper) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            looper.looperChild(child);
            if (child instanceof ViewGroup) {
                loopChildren((ViewGroup) child, looper);
            }
        }
    }
}
