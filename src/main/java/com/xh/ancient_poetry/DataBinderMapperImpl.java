package com.xh.ancient_poetry;

import androidx.databinding.DataBinderMapper;

import com.xh.basicliteracy.base.LayoutTableMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends LayoutTableMapper {
  public DataBinderMapperImpl() {
    // One line per layout of this package's binding classes: R.layout id, layout name, BindingImpl.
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
