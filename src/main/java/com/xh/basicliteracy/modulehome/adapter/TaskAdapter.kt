/*
 * Binds task summary rows for one module type, showing the name with goal and unit, the progress
 * and a done or pending label.
 */
package com.xh.basicliteracy.modulehome.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.ItemTaskBinding
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.modulehome.ModuleHomeViewModel
import com.xh.basicliteracy.modulehome.bean.ShowTaskBean
import com.xh.common.util.Utils

class TaskAdapter(val type: Int) :
    BaseBindingAdapter<ShowTaskBean, ItemTaskBinding>(R.layout.item_task) {

    override fun onSimpleBindItem(
        binding: ItemTaskBinding?,
        item: ShowTaskBean,
        holder: BaseViewHolder
    ) {
        if (binding != null) {
            //根据type展示并且组合内容
            binding.tvTypeName.text = ModuleType.nameMap[type] + "" + item.studyGoal + ModuleHomeViewModel.unitMap[item.unit]
            binding.tvTypeCount.text = ("" + item.complete + "/" + item.studyGoal)
            // Only state 40 counts as finished; every other state shows 待完成 in the accent colour.
            binding.tvTypeState.text = if (item.state == 40) "已完成" else "待完成"
            binding.tvTypeState.setTextColor(Utils.getColor(if (item.state == 40) R.color.color_66000000 else R.color.color_ec742e))
        }

    }

}
