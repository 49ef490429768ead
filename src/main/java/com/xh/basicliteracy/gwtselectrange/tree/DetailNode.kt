/*
 * Holds one selectable leaf entry of a category group, with the flags DetailProvider uses for
 * background and end spacing.
 */
package com.xh.basicliteracy.gwtselectrange.tree

import com.chad.library.adapter.base.entity.node.BaseNode

class DetailNode(
        /**
         * 分类id
         */
        var catalogId: String,
        /**
         * 分类名称
         */
        var catalogName: String,
        /**
         * 当前分类是否被选中
         */
        var isChecked: Boolean,
        /**
         * 父级是否是最后一项
         */
        var parentIsLastItem: Boolean,
        /**
         * 当前是否是最后一项
         */
        var isLastItem: Boolean
) : BaseNode() {
    /**
     * Always null, so the node is a leaf.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null
}
