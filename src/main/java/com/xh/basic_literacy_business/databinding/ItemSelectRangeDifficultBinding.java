/*
 * Exposes the difficulty checkbox and its container for one select-range row, together with a
 * bindable Catalog bean. setBean is abstract, so a concrete subclass can record the change and
 * rebind. getBean reads mBean directly. Each inflate overload ends in inflateInternal with
 * R.layout.item_select_range_difficult, and bind attaches to an existing row view.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.R;
import com.xh.basicliteracy.selectrange.bean.Catalog;

public abstract class ItemSelectRangeDifficultBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbDifficult;

  @NonNull
  public final RelativeLayout rlDifficult;

  /**
   * Only the subclass setter writes this field. getBean returns null before any bean is set or
   * after null is set.
   */
  @Bindable
  protected Catalog mBean;

  /**
   * cbDifficult comes before rlDifficult. The subclass must pass its views in this order.
   */
  protected ItemSelectRangeDifficultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbDifficult, RelativeLayout rlDifficult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbDifficult = cbDifficult;
    this.rlDifficult = rlDifficult;
  }

  public abstract void setBean(@Nullable Catalog bean);

  @Nullable
  public Catalog getBean() {
    return mBean;
  }

  @NonNull
  public static ItemSelectRangeDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null. attachToRoot true adds the row to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSelectRangeDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectRangeDifficultBinding>inflateInternal(inflater, R.layout.item_select_range_difficult, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectRangeDifficultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root element's layout parameters are not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSelectRangeDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSelectRangeDifficultBinding>inflateInternal(inflater, R.layout.item_select_range_difficult, null, false, component);
  }

  public static ItemSelectRangeDifficultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectRangeDifficultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of item_select_range_difficult for the cast to hold.
    return (ItemSelectRangeDifficultBinding)bind(component, view, R.layout.item_select_range_difficult);
  }
}
