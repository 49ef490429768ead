/*
 * A group entry holding detail children. It starts collapsed, so only titles show until one is
 * tapped.
 */
package com.xh.basicliteracy.gwtselectrange.tree

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class TitleNode(
		override var childNode: MutableList<BaseNode>?,
		/**
		 * 分类Id
		 */
		var catalogId: String,
		/**
		 * 分类名称
		 */
		var catalogName: String,
		/**
		 * 是否为最后一项
		 */
		var isLastItem: Boolean = false
) : BaseExpandNode() {

	init {
		isExpanded = false
	}
}
