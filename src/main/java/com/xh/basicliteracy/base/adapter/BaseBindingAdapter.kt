/*
 * Adds data binding to a quick adapter. Each item view is bound once when its holder is created.
 * convert then fetches that existing binding and passes it, with the item and holder, to the
 * subclass's onSimpleBindItem.
 */
package com.xh.basicliteracy.base.adapter

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 增加数据绑定的adapter
 **/
abstract class BaseBindingAdapter<M, B : ViewDataBinding?>(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<M, BaseViewHolder>(layoutResId) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // The binding created here is attached to the view, which lets getBinding find it later
        // without binding again.
        DataBindingUtil.bind<B>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: M) {
        // getBinding returns null if the view was never bound, so subclasses receive B? and must
        // handle null.
        onSimpleBindItem(DataBindingUtil.getBinding(holder.itemView), item, holder)
    }

    abstract fun onSimpleBindItem(binding: B?, item: M, holder: BaseViewHolder)
}
