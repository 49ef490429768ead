/*
 * Reports whether a RecyclerView has scrolled to its vertical end, meaning visible extent plus
 * scroll offset reaches the total scroll range; a null view counts as not at the bottom.
 */
package com.xh.basicliteracy.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView 的工具类
 *
 */
public class RecycleViewCheckUnits {
    /**
     * 判断这个RecyclerView是否滚动到了底部
     *
     * @param recyclerView 列表对象
     * @return true为滚动到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

}
