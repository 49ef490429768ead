/*
 * Builds the main module's layout table and lists the mappers it depends on. The constructor
 * registers thirteen layouts, each with its id, its name and a constructor reference to its
 * BindingImpl. collectDependencies adds the business module's mapper alongside the two library
 * mappers. Layouts registered there, such as activity_select_range, can then also be resolved when
 * this module's mapper is the one consulted.
 */
package com.xh.basic_literacy_main_module;

import androidx.databinding.DataBinderMapper;

import com.xh.basic_literacy_main_module.databinding.ActivityAllRankBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ActivityHomeBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ItemHomeBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ActivityModuleHomeBindingImpl;
import com.xh.basic_literacy_main_module.databinding.DialogLevelTipBindingImpl;
import com.xh.basic_literacy_main_module.databinding.DialogPromotionResultBindingImpl;
import com.xh.basic_literacy_main_module.databinding.DialogPromotionTipBindingImpl;
import com.xh.basic_literacy_main_module.databinding.DialogSelectDifficultBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ItemRankSortBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ItemSelectDifficultBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ItemSelectDifficult2BindingImpl;
import com.xh.basic_literacy_main_module.databinding.ItemTaskBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ItemTask2BindingImpl;
import com.xh.basicliteracy.base.LayoutTableMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends LayoutTableMapper {
  /**
   * Thirteen registrations. Adding a layout to this module means adding its id, name and
   * BindingImpl constructor here, in the same form.
   */
  public DataBinderMapperImpl() {
    // One line per layout of this package's binding classes: R.layout id, layout name, BindingImpl.
    layout(R.layout.activity_all_rank, "activity_all_rank", ActivityAllRankBindingImpl::new);
    layout(R.layout.activity_home, "activity_home", ActivityHomeBindingImpl::new);
    layout(R.layout.item_home, "item_home", ItemHomeBindingImpl::new);
    layout(R.layout.activity_module_home, "activity_module_home", ActivityModuleHomeBindingImpl::new);
    layout(R.layout.dialog_level_tip, "dialog_level_tip", DialogLevelTipBindingImpl::new);
    layout(R.layout.dialog_promotion_result, "dialog_promotion_result", DialogPromotionResultBindingImpl::new);
    layout(R.layout.dialog_promotion_tip, "dialog_promotion_tip", DialogPromotionTipBindingImpl::new);
    layout(R.layout.dialog_select_difficult, "dialog_select_difficult", DialogSelectDifficultBindingImpl::new);
    layout(R.layout.item_rank_sort, "item_rank_sort", ItemRankSortBindingImpl::new);
    layout(R.layout.item_select_difficult, "item_select_difficult", ItemSelectDifficultBindingImpl::new);
    layout(R.layout.item_select_difficult2, "item_select_difficult2", ItemSelectDifficult2BindingImpl::new);
    layout(R.layout.item_task, "item_task", ItemTaskBindingImpl::new);
    layout(R.layout.item_task2, "item_task2", ItemTask2BindingImpl::new);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>();
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    // Layouts such as activity_select_range or item_select_range_unit are registered only in the
    // business module's mapper. Without this entry, they would not be reachable through this
    // mapper's dependencies.
    result.add(new com.xh.basic_literacy_business.DataBinderMapperImpl());
    return result;
  }
}
