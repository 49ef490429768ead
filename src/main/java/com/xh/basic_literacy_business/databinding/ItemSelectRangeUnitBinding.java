/*
 * Abstract binding for item_select_range_unit. It holds five views as public final fields, keeps
 * the bound Catalog in mBean, and offers static inflate and bind methods that go through
 * ViewDataBinding with this layout's id. setBean is left to the implementation, which stores the
 * Catalog and schedules the pass that writes its catalog name into tvMainTitle.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.R;
import com.xh.basicliteracy.selectrange.bean.Catalog;
import com.xh.basicliteracy.selectrange.view.RangeDetailGroup;

/**
 * List item binding of one catalog unit with its detail rows, and one bindable variable: the unit
 * (bean).
 */
public abstract class ItemSelectRangeUnitBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbUnit;

  @NonNull
  public final RangeDetailGroup detailGroup;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final TextView tvMainTitle;

  /**
   * The bound unit. Its catalog name is shown in tvMainTitle, and a null bean shows no title.
   */
  @Bindable
  protected Catalog mBean;

  /**
   * Stores references only. The parameter order must match the super call of
   * ItemSelectRangeUnitBindingImpl. That call passes 0 for _localFieldCount, so no observable
   * fields are tracked.
   */
  protected ItemSelectRangeUnitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbUnit, RangeDetailGroup detailGroup, FrameLayout flContent, ImageView ivDone,
      TextView tvMainTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbUnit = cbUnit;
    this.detailGroup = detailGroup;
    this.flContent = flContent;
    this.ivDone = ivDone;
    this.tvMainTitle = tvMainTitle;
  }

  /**
   * Implementations store the bean and flag a rebind. The title changes at the next binding pass,
   * not within this call.
   */
  public abstract void setBean(@Nullable Catalog bean);

  @Nullable
  public Catalog getBean() {
    return mBean;
  }

  /**
   * Routes to the deprecated overload with the default component. With attachToRoot true, the item
   * root is added to root.
   */
  @NonNull
  public static ItemSelectRangeUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectRangeUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectRangeUnitBinding>inflateInternal(inflater, R.layout.item_select_range_unit, root, attachToRoot, component);
  }

  /**
   * Inflates detached, for callers that add the item view themselves.
   */
  @NonNull
  public static ItemSelectRangeUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectRangeUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSelectRangeUnitBinding>inflateInternal(inflater, R.layout.item_select_range_unit, null, false, component);
  }

  /**
   * Expects the root view of an inflated item_select_range_unit.
   */
  public static ItemSelectRangeUnitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectRangeUnitBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectRangeUnitBinding)bind(component, view, R.layout.item_select_range_unit);
  }
}
