package com.xh.basic_literacy_main_module;

import androidx.databinding.DataBinderMapper;

import com.xh.basic_literacy_main_module.databinding.ActivityAllRankBindingImpl;
import com.xh.basic_literacy_main_module.databinding.ActivityHomeBindingImpl;
import com.xh.basicliteracy.base.LayoutTableMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends LayoutTableMapper {
  public DataBinderMapperImpl() {
    // One line per layout of this package's binding classes: R.layout id, layout name, BindingImpl.
    layout(R.layout.activity_all_rank, "activity_all_rank", ActivityAllRankBindingImpl::new);
    layout(R.layout.activity_home, "activity_home", ActivityHomeBindingImpl::new);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>();
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.xh.basic_literacy_business.DataBinderMapperImpl());
    return result;
  }
}
