/*
 * Binding mapper of the ancient_poetry module. Its constructor gives LayoutTableMapper one entry
 * per binding layout, pairing the layout id, its name and the constructor of its concrete binding.
 * collectDependencies names the mappers of the modules this one builds on.
 */
package com.xh.ancient_poetry;

import androidx.databinding.DataBinderMapper;

import com.xh.ancient_poetry.databinding.ReadingPoetryFragmentBindingImpl;
import com.xh.ancient_poetry.databinding.ReciteFragmentBindingImpl;
import com.xh.ancient_poetry.databinding.StudyPoetryFragmentBindingImpl;
import com.xh.basicliteracy.base.LayoutTableMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends LayoutTableMapper {
  public DataBinderMapperImpl() {
    // One line per layout of this package's binding classes: R.layout id, layout name, BindingImpl.
    layout(R.layout.reading_poetry_fragment, "reading_poetry_fragment", ReadingPoetryFragmentBindingImpl::new);
    layout(R.layout.recite_fragment, "recite_fragment", ReciteFragmentBindingImpl::new);
    layout(R.layout.study_poetry_fragment, "study_poetry_fragment", StudyPoetryFragmentBindingImpl::new);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The merged mapper adds each listed mapper together with that mapper's own dependencies, and
    // never adds a mapper class twice. So the base adapters mapper, also reached through
    // com.chad.library, is kept only once.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>();
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.xh.basic_literacy_business.DataBinderMapperImpl());
    return result;
  }
}
