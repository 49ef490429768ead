/*
 * Binds the group title rows that expand and collapse their detail children. A full bind sets the
 * name, the arrow and the background without animation. A tap calls the adapter's expandOrCollapse
 * with a payload, which comes back through the payload convert to animate the arrow and refresh
 * the background and margin. Background and margin depend on the expanded state, the child count
 * and whether the group is last, so each group ends with a single gap, together with
 * DetailProvider's margins.
 */
package com.xh.basicliteracy.gwtselectrange.provider

import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.gwtselectrange.GwtSelectRangeAdapter
import com.xh.basicliteracy.gwtselectrange.tree.TitleNode
import com.xh.common.util.Utils

class TitleProvider(
        override val itemViewType: Int = 1,
        override val layoutId: Int = R.layout.item_node_title
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as TitleNode
        helper.setText(R.id.tv_title, entity.catalogName)
        // The arrow image is reset on every bind, and its rotation is then set from the expanded
        // state.
        helper.setImageResource(R.id.iv_done, R.drawable.ic_arrow_up)
        setArrowSpin(helper, entity, false)
        setBackGroundAndMarginBottom(helper, entity)
    }

    /**
     * An expanded title uses the top-rounded background so it joins its children below, and a
     * collapsed title uses the standalone one. The margin is always assigned, so recycled views
     * are reset.
     */
    private fun setBackGroundAndMarginBottom(helper: BaseViewHolder, entity: TitleNode) {
        val view = helper.getView<ConstraintLayout>(R.id.cl_note_title)
        view.setBackgroundResource(
                if (entity.isExpanded) R.drawable.bg_item_select_range_top
                else R.drawable.bg_item_select_range
        )
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin =
                if (entity.isLastItem) {
                    // A collapsed last title, or one with no children, ends the list, so it
                    // carries the dp_128 end space itself.
                    if (entity.isExpanded && entity.childNode?.size?:0 != 0) 0 else Utils.getDimension(R.dimen.dp_128)
                } else {
                    // For example, an expanded non-last title with 3 children gets 0 because its
                    // last DetailNode carries dp_20. With no children, the title carries dp_20
                    // itself.
                    if (entity.isExpanded)
                    {
                        if (entity.childNode?.size?:0 == 0) Utils.getDimension(R.dimen.dp_20) else 0
                    }
                    else
                    {
                        // A collapsed title has no visible children, so it carries the gap to the
                        // next title.
                        Utils.getDimension(R.dimen.dp_20)
                    }
                }
        view.layoutParams = layoutParams
    }

    /**
     * Partial rebind: only the expand/collapse payload is handled, and any other payload leaves
     * the row unchanged.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            // 110 is the payload sent on expand/collapse to animate the arrow
            if (payload is Int && payload == GwtSelectRangeAdapter.EXPAND_COLLAPSE_PAYLOAD) {
                val entity = item as TitleNode
                setArrowSpin(helper, entity, true)
                setBackGroundAndMarginBottom(helper, entity)
            }
        }
    }

    /**
     * The arrow sits at 0 degrees when expanded and 180 when collapsed. It animates over 200 ms
     * only on the payload path, so plain rebinds of recycled rows snap to place without replaying
     * the spin.
     */
    private fun setArrowSpin(helper: BaseViewHolder, entity: TitleNode, isAnimate: Boolean) {
        val view = helper.getView<ImageView>(R.id.iv_done)
        if (entity.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(view).setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(0f).start()
            } else {
                view.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(view).setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(180f).start()
            } else {
                view.rotation = 180f
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // The payload is passed so this title is rebound through the payload convert, which is
        // what lets the arrow animate.
        getAdapter()!!.expandOrCollapse(position, true, true, GwtSelectRangeAdapter.EXPAND_COLLAPSE_PAYLOAD)
    }
}
