/*
 * Subclasses call layout() once per layout, which fills three tables: layout id to expected root
 * tag, layout id to factory, and tag back to layout id. getDataBinder checks the view's tag
 * against the first table before building anything. getLayoutId answers the reverse lookup.
 * Registration must be complete before the first lookup, since an unregistered id is simply not
 * found.
 */
package com.xh.basicliteracy.base;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

/**
 * Base of the modules' DataBinderMapperImpl classes: a table of the module's layouts, one
 * layout(...) line each, in place of the generated switch. Unknown layouts give null, so the
 * merged mapper asks the next module.
 */
public abstract class LayoutTableMapper extends DataBinderMapper {
  /** Builds the binding of one layout from its inflated root, as the generated switch does. */
  protected interface BindingFactory {
    ViewDataBinding create(DataBindingComponent component, View root);
  }

  private final SparseArray<String> layoutTags = new SparseArray<String>();

  private final SparseArray<BindingFactory> factories = new SparseArray<BindingFactory>();

  private final HashMap<String, Integer> tagLayouts = new HashMap<String, Integer>();

  /** Registers a layout whose root view is tagged "layout/&lt;name&gt;_0". */
  protected void layout(int layoutId, String name, BindingFactory factory) {
    // For the name item_task the tag is "layout/item_task_0"; registering the same id again
    // replaces its tag and factory.
    String tag = "layout/" + name + "_0";
    layoutTags.put(layoutId, tag);
    factories.put(layoutId, factory);
    tagLayouts.put(tag, layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String expected = layoutTags.get(layoutId);
    if (expected == null) {
      return null;
    }
    Object tag = view.getTag();
    // A registered layout whose view carries no tag cannot be checked, so the call fails instead
    // of building a binding.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (expected.equals(tag)) {
      // layout() stores the tag and the factory under the same id, so a found tag means a factory
      // exists.
      return factories.get(layoutId).create(component, view);
    }
    // A tag from another layout is refused, for example "layout/item_task2_0" arriving for
    // item_task.
    throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so there is never a binding for several root views.
    if (views != null && views.length != 0 && layoutTags.get(layoutId) != null && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = tagLayouts.get(tag);
    // Both a null tag and an unknown tag give 0, meaning no layout.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 4 give null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /** Every module shares the variable ids of com.xh.basicliteracy.BR. */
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
