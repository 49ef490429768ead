/*
 * Binds the leaf detail rows of the expandable range list. Each row shows its name and checkbox
 * state, and picks its background and bottom margin from its own and its parent's last-item flags.
 * A tap makes the tapped detail the only checked one in the whole list.
 */
package com.xh.basicliteracy.gwtselectrange.provider

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.gwtselectrange.tree.DetailNode
import com.xh.common.util.Utils

class DetailProvider(
        override val itemViewType: Int = 3,
        override val layoutId: Int = R.layout.item_node_detail
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as DetailNode
        helper.setText(R.id.tv_detail, entity.catalogName)
        helper.getView<CheckBox>(R.id.checkbox).isChecked = entity.isChecked
        val view = helper.getView<ConstraintLayout>(R.id.cl_note_detail)
        view.setBackgroundResource(if (entity.isLastItem) R.drawable.bg_item_select_range_bottom else R.drawable.bg_item_select_range_middle)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The last detail of the last group gets dp_128 end space, and the last detail of any
        // other group gets a dp_20 gap before the next title. All other rows get 0 so the rows of
        // a group stay joined.
        layoutParams.bottomMargin = if (entity.parentIsLastItem) {
            if (entity.isLastItem) Utils.getDimension(R.dimen.dp_128) else 0
        } else {
            if (entity.isLastItem) Utils.getDimension(R.dimen.dp_20) else 0
        }
        // Reassigning the params applies the margin. Both branches always set a value, so a
        // recycled view never keeps an old margin.
        view.layoutParams = layoutParams
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // Selection is single across all groups: every DetailNode in the adapter data is unchecked
        // except the one at the tapped position, and title nodes are skipped.
        getAdapter()!!.data.forEachIndexed { index, node ->
            if (node is DetailNode) {
                node.isChecked = index == position
            }
        }
        // A full refresh is used because a row in any group may have been unchecked.
        getAdapter()!!.notifyDataSetChanged()
    }
}
