/*
 * Answers data-binding lookups for this package, which maps no layouts of its own. Both
 * getDataBinder overloads return null after an optional tag check, and getLayoutId yields 0 for
 * every tag. Only property ids 0 to 4 resolve to names. collectDependencies hands the data-binding
 * runtime seven other modules' mappers to consult for layouts this one does not bind.
 */
package com.xh.basicliteracy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A tag is demanded only when the layout id maps to a positive value; an unmapped id gets
    // SparseIntArray's default of 0.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Null tells the caller this mapper produces no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked, and a null or empty array skips the check entirely.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives null from the map, which becomes 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal != null ? tmpVal.intValue() : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 4 gets null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.xh.ancient_poetry.DataBinderMapperImpl());
    result.add(new com.xh.basic_literacy_business.DataBinderMapperImpl());
    result.add(new com.xh.basic_literacy_main_module.DataBinderMapperImpl());
    result.add(new com.xh.basicliteracy.guwentong2.DataBinderMapperImpl());
    result.add(new com.xh.text_dictation.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<>(0);
  }

  private static class InnerBrLookup {
    /**
     * The names match BR's constants one for one, so BR.click (2) maps back to "click".
     */
    static final SparseArray<String> sKeys = new SparseArray<>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "click");
      sKeys.put(3, "data");
      sKeys.put(4, "userRankData");
    }
  }
}
