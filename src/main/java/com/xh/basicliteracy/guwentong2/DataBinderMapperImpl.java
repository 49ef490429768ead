/*
 * Maps this module's two binding layouts to their binding classes for the data-binding runtime. A
 * resource layout id is first turned into a private index, 1 or 2, by INTERNAL_LAYOUT_ID_LOOKUP.
 * The root view's tag is then checked against the expected string before the matching BindingImpl
 * is built. getLayoutId does the reverse lookup from tag to resource id, and convertBrIdToString
 * turns a variable id back into its name. collectDependencies gives the runtime three other
 * mappers for layouts this one does not cover.
 */
package com.xh.basicliteracy.guwentong2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xh.basicliteracy.guwentong2.databinding.AncientArticle2FragmentReadingBindingImpl;
import com.xh.basicliteracy.guwentong2.databinding.AncientArticle2FragmentStudyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ANCIENTARTICLE2FRAGMENTREADING = 1;

  private static final int LAYOUT_ANCIENTARTICLE2FRAGMENTSTUDY = 2;

  /**
   * Resource layout id to private index, sized for two entries. Index 0 is never stored because
   * SparseIntArray.get returns 0 for a missing key, and the callers treat 0 as not ours.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ancient_article2_fragment_reading, LAYOUT_ANCIENTARTICLE2FRAGMENTREADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ancient_article2_fragment_study, LAYOUT_ANCIENTARTICLE2FRAGMENTSTUDY);
      }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id missing from the table yields 0, skips the block and returns null, so
    // another mapper can be tried.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the layout root names the layout and its variant; without it the binding class
      // cannot be chosen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ANCIENTARTICLE2FRAGMENTREADING: {
          // Only the _0 variant of each layout is accepted; any other tag under a known layout id
          // throws instead of returning a mismatched binding.
          if("layout/ancient_article2_fragment_reading_0".equals(tag)) {
            return new AncientArticle2FragmentReadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ancient_article2_fragment_reading is invalid. Received: " + tag);
        }
        case  LAYOUT_ANCIENTARTICLE2FRAGMENTSTUDY: {
          if("layout/ancient_article2_fragment_study_0".equals(tag)) {
            return new AncientArticle2FragmentStudyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ancient_article2_fragment_study is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null at once, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // No case here builds a binding from several views, so after checking the first view's tag
    // this overload returns null for every layout id.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0, the same not-found value the layout lookup uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 4.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added, and the runtime receives them in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.xh.basic_literacy_business.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the tag-to-layout map is built only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/ancient_article2_fragment_reading_0", R.layout.ancient_article2_fragment_reading);
      sKeys.put("layout/ancient_article2_fragment_study_0", R.layout.ancient_article2_fragment_study);
    }
  }

  /**
   * Same lazy holder for variable id to name; the entries match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "click");
      sKeys.put(3, "data");
      sKeys.put(4, "userRankData");
    }
  }
}
