/*
 * Builds this module's layout table in the constructor and names the mappers of the libraries this
 * module depends on. Each registration pairs a layout id and its layout name with the constructor
 * reference of that layout's binding implementation. Data binding asks a mapper for a binding by
 * layout id. Layouts not registered here are meant to be served by the mappers that
 * collectDependencies returns. A new layout of this package with a binding class needs one more
 * layout(...) line here, in the same form.
 */
package com.xh.basic_literacy_business;

import androidx.databinding.DataBinderMapper;

import com.xh.basic_literacy_business.databinding.AdapterBarrierResultBindingImpl;
import com.xh.basic_literacy_business.databinding.BarrierAnswerFragmentBindingImpl;
import com.xh.basic_literacy_business.databinding.FragmentQuestionBindingImpl;
import com.xh.basic_literacy_business.databinding.ActivitySelectRangeBindingImpl;
import com.xh.basic_literacy_business.databinding.ItemHadStudyBindingImpl;
import com.xh.basic_literacy_business.databinding.ItemSelectRangeUnitBindingImpl;
import com.xh.basicliteracy.base.LayoutTableMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends LayoutTableMapper {
  public DataBinderMapperImpl() {
    // One line per layout of this package's binding classes: R.layout id, layout name, BindingImpl.
    layout(R.layout.adapter_barrier_result, "adapter_barrier_result", AdapterBarrierResultBindingImpl::new);
    layout(R.layout.barrier_answer_fragment, "barrier_answer_fragment", BarrierAnswerFragmentBindingImpl::new);
    layout(R.layout.fragment_question, "fragment_question", FragmentQuestionBindingImpl::new);
    layout(R.layout.item_had_study, "item_had_study", ItemHadStudyBindingImpl::new);
    layout(R.layout.activity_select_range, "activity_select_range", ActivitySelectRangeBindingImpl::new);
    layout(R.layout.item_select_range_unit, "item_select_range_unit", ItemSelectRangeUnitBindingImpl::new);
  }

  /**
   * Builds a new list with new mapper instances on every call. The base adapters mapper and the
   * com.chad.library mapper are the only dependencies this module names.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>();
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }
}
