/*
 * Declares the item_select_difficult binding. cbSelect and tvDifficult are exposed as final
 * fields, and mBean holds the row's DifficultData. The concrete subclass keeps mBean without
 * binding it to any view, so getBean is the way to read it back. Instances come from the static
 * inflate and bind methods. The short forms forward the default component to the deprecated forms,
 * which inflate or bind R.layout.item_select_difficult and cast the result.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_main_module.R;
import com.xh.basicliteracy.modulehome.bean.DifficultData;

/**
 * Binding for R.layout.item_select_difficult: one difficulty row (type 1), bound to its
 * DifficultData.
 */
public abstract class ItemSelectDifficultBinding extends ViewDataBinding {
  /**
   * Found by id, together with tvDifficult. The code holding the binding sets what these views
   * show.
   */
  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final TextView tvDifficult;

  /**
   * Null until setBean runs. Storing it triggers no rebind.
   */
  @Bindable
  protected DifficultData mBean;

  /**
   * ItemSelectDifficultBindingImpl passes 0 for _localFieldCount, meaning no observable field is
   * tracked.
   */
  protected ItemSelectDifficultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, TextView tvDifficult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.tvDifficult = tvDifficult;
  }

  public abstract void setBean(@Nullable DifficultData bean);

  @Nullable
  public DifficultData getBean() {
    return mBean;
  }

  @NonNull
  public static ItemSelectDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectDifficultBinding>inflateInternal(inflater, R.layout.item_select_difficult, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectDifficultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSelectDifficultBinding>inflateInternal(inflater, R.layout.item_select_difficult, null, false, component);
  }

  public static ItemSelectDifficultBinding bind(@NonNull View view) {
    // The view must be the root of an inflated item_select_difficult layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectDifficultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectDifficultBinding)bind(component, view, R.layout.item_select_difficult);
  }
}
