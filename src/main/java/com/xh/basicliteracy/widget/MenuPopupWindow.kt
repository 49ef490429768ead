/*
 * Shows menu items in a popup RecyclerView and colors the selected item; a tap runs the item's
 * action and then dismisses the popup. The init block sets the popup layout. Once the view exists,
 * onPopupWindowViewCreated builds an adapter over list that leaves row binding to covertItem.
 * Subclasses can swap the row layout, divider or binding through the open methods. MenuItemSimple
 * and of cover the plain case of a label, a selected flag and an optional lambda.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_business.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

open class MenuPopupWindow<T:MenuPopupWindow.MenuItem>(context: Context,val list: List<T>) :BasePopupWindow(context) {

    init {
        mLayoutId = R.layout.pop_menu_1
    }


    override fun onPopupWindowViewCreated(contentView: View) {
        super.onPopupWindowViewCreated(contentView)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)

        val itemLayout = getItemLayout()

        // The adapter works on a mutable copy, so later changes to list do not reach it.
        val adapter = object : BaseQuickAdapter<T, BaseViewHolder>(itemLayout,list.toMutableList()){
            override fun convert(holder: BaseViewHolder, item: T) {
               covertItem(item,holder)
            }
        }

        getItemDecoration(context)?.let {
            recyclerView.addItemDecoration(it)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItemOrNull(position) as? MenuItem ?: return@setOnItemClickListener
            item.onClick()
            dismiss()
        }
    }

    open fun getItemLayout():Int =  R.layout.item_pop_menu_def

    /**
     * Overrides may return null to add no divider.
     */
    open fun getItemDecoration(context: Context):RecyclerView.ItemDecoration? {
         return HorizontalDividerItemDecoration.Builder(context)
            .color(Color.parseColor("#eeeeee"))
            .build()
    }


    open fun covertItem(item:T, helper:BaseViewHolder) {
        helper.setText(R.id.tv_item,item.getShowText())

        if (item.isSelect()) {
            helper.setTextColor(R.id.tv_item, ContextCompat.getColor(context,R.color.color_ec742e))
        } else {
            helper.setTextColor(R.id.tv_item, ContextCompat.getColor(context,R.color.color_333333))
        }
    }

    interface MenuItem {
        fun getShowText():String
        fun isSelect():Boolean
        fun onClick()
    }

    /**
     * With click null, a tap does nothing but still dismisses the popup.
     */
    data class MenuItemSimple (val name:String,val selectVal:Boolean,val click: (()->Unit)? = null) :MenuItem {
        override fun getShowText(): String {
            return name
        }

        override fun isSelect(): Boolean {
            return selectVal
        }

        override fun onClick() {
            click?.invoke()
        }
    }

    companion object {
        fun of(context:Context,list:List<MenuItemSimple>): MenuPopupWindow<MenuItemSimple> {
            return MenuPopupWindow<MenuItemSimple>(context, list)
        }
    }
}
