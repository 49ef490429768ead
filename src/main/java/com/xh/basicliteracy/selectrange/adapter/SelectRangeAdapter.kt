/*
 * Shows catalog units, each holding a detailGroup view filled from its childs, in one of two
 * modes. By default, checking a unit selects all its details, and the unit box follows whether
 * every detail is selected. After setSingleSelect, a unit title expands or collapses its details.
 * Choosing a detail clears the details of every unit and then invokes the callback. Each holder's
 * binding is created when the holder is made and is fetched again in convert.
 */
package com.xh.basicliteracy.selectrange.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_business.R
import com.xh.basic_literacy_business.databinding.ItemSelectRangeUnitBinding
import com.xh.basicliteracy.selectrange.bean.Catalog
import com.xh.basicliteracy.selectrange.bean.TYPE_UNIT
import com.xh.common.util.Utils

class SelectRangeAdapter : BaseMultiItemQuickAdapter<Catalog, BaseViewHolder>() {
    var callback: ((Boolean) -> Unit)? = null
    var singleSelect = false

    init {
        addItemType(TYPE_UNIT, R.layout.item_select_range_unit)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Creates the binding that convert later fetches with getBinding. Without it, getBinding
        // returns null and convert binds nothing.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: Catalog) {
        val itemBinding: ItemSelectRangeUnitBinding? = DataBindingUtil.getBinding(holder.itemView)
        itemBinding?.bean = item
        itemBinding?.let { binding ->
            binding.detailGroup.isSingleSelect = singleSelect
            binding.detailGroup.setRangeDetailList(item.childs ?: mutableListOf())

            if (singleSelect) {
                binding.ivDone.visibility = View.VISIBLE
                binding.cbUnit.visibility = View.GONE
                // In this mode item.isSelect means collapsed: true hides the details.
                binding.detailGroup.visibility = if (item.isSelect) View.GONE else View.VISIBLE
                binding.ivDone.setImageResource(if (item.isSelect) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                binding.tvMainTitle.setOnClickListener {
                    item.isSelect = !item.isSelect
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
                // The clearing resets detail flags in all units and redraws them before the
                // callback runs. Unit flags are left alone.
                binding.detailGroup.singleSelect = {
                    if (it) {
                        clearAllSelect()
                        callback?.invoke(it)
                    }
                }
                // This is the arrow that stays on screen: up while the details are visible
                // (isSelect false), down while they are collapsed.
                binding.ivDone.setImageResource(if (binding.detailGroup.visibility == View.VISIBLE) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            } else {
                binding.ivDone.visibility = View.GONE
                binding.cbUnit.visibility = View.VISIBLE
                binding.tvMainTitle.setOnClickListener {
                    // The toggle is based on the box as drawn. It is pushed down to the details
                    // only when there is at least one.
                    item.isSelect = !binding.cbUnit.isChecked
                    binding.cbUnit.isChecked = item.isSelect
                    if (item.childs != null && item.childs!!.size > 0) {
                        binding.detailGroup.setSelectAll(binding.cbUnit.isChecked)
                    }
                }
                // With details, the unit box shows whether all of them are selected. Without
                // details, it shows the unit's own flag.
                binding.cbUnit.isChecked = if (item.childs != null && item.childs!!.size > 0) {
                    binding.detailGroup.checkSelectAll()
                } else {
                    item.isSelect
                }
                // detailGroup reports changes in its all-selected state, so the unit box stays in
                // step without a full rebind.
                binding.detailGroup.setSelectAllListener {
                    binding.cbUnit.isChecked = it
                }
            }

            // Only the last unit gets dp_108 of bottom padding; every other position is set back
            // to 0 so recycled holders don't keep it.
            binding.flContent.setPadding(
                0,
                0,
                0,
                if (holder.bindingAdapterPosition == data.size - 1) Utils.getDimension(
                    R.dimen.dp_108
                ) else 0
            )
        }
    }

    /**
     * Resets only the detail flags of every unit, not the units' own isSelect, then redraws every
     * unit.
     */
    private fun clearAllSelect() {
        data.forEachIndexed { _, catalog ->
            catalog.childs?.forEach { rangeDetail ->
                rangeDetail.isSelect = false
            }
        }

        notifyItemRangeChanged(0, data.size)
    }

    fun setSingleSelect(callback: ((Boolean) -> Unit)) {
        this.callback = callback
        singleSelect = true
    }

    /**
     * Public entry point for the same clearing used in single-select mode.
     */
    fun clearSelect() {
        clearAllSelect()
    }
}
