/*
 * Node-tree adapter that registers a title provider and a detail provider, and maps each node to
 * an item type by its class.
 */
package com.xh.basicliteracy.gwtselectrange

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.xh.basicliteracy.gwtselectrange.provider.DetailProvider
import com.xh.basicliteracy.gwtselectrange.provider.TitleProvider
import com.xh.basicliteracy.gwtselectrange.tree.DetailNode
import com.xh.basicliteracy.gwtselectrange.tree.TitleNode

class GwtSelectRangeAdapter : BaseNodeAdapter() {
    init {
        addNodeProvider(TitleProvider())
        addNodeProvider(DetailProvider())
    }

    /**
     * TitleNode gives type 1 and DetailNode type 3; any other node gives -1.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is TitleNode -> {
                1
            }
            is DetailNode -> {
                3
            }
            else -> {
                -1
            }
        }
    }

    companion object {
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }
}
