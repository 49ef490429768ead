/*
 * Orders selection ranges by the start offset of their segments, earliest first.
 */
package com.xh.basicliteracy.guwentong2.guess.utils

import com.xh.basicliteracy.guwentong2.guess.bean.SelectionInfoBean

class SortByTextPositionComparator : Comparator<SelectionInfoBean> {
    public override fun compare(
        m: SelectionInfoBean,
        n: SelectionInfoBean
    ): Int {
        return m.startIndex - n.startIndex
    }
}
