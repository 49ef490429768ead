/*
 * Declares the item_select_difficult2 binding. cbSelect and tvDifficult are exposed as final
 * fields, and mBean holds the row's DifficultData2. The subclass stores mBean without feeding it
 * to any view, so within this binding it is only read back through getBean. Instances come from
 * the static inflate and bind methods. Their short forms pass the default component to the
 * deprecated forms, which inflate or bind R.layout.item_select_difficult2.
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
import com.xh.basicliteracy.modulehome.bean.DifficultData2;

/**
 * Binding for R.layout.item_select_difficult2: one difficulty row (type 4), bound to its
 * DifficultData2.
 */
public abstract class ItemSelectDifficult2Binding extends ViewDataBinding {
  /**
   * Both views are found by id, so their text and checked state come from the code that holds the
   * binding, not from rebinds.
   */
  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final TextView tvDifficult;

  /**
   * Stays null until setBean runs. Setting it schedules no rebind.
   */
  @Bindable
  protected DifficultData2 mBean;

  /**
   * The subclass passes 0 for _localFieldCount, so no observable field is watched.
   */
  protected ItemSelectDifficult2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, TextView tvDifficult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.tvDifficult = tvDifficult;
  }

  public abstract void setBean(@Nullable DifficultData2 bean);

  @Nullable
  public DifficultData2 getBean() {
    return mBean;
  }

  @NonNull
  public static ItemSelectDifficult2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectDifficult2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectDifficult2Binding>inflateInternal(inflater, R.layout.item_select_difficult2, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectDifficult2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectDifficult2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSelectDifficult2Binding>inflateInternal(inflater, R.layout.item_select_difficult2, null, false, component);
  }

  public static ItemSelectDifficult2Binding bind(@NonNull View view) {
    // The view must be the root of an inflated item_select_difficult2 layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectDifficult2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectDifficult2Binding)bind(component, view, R.layout.item_select_difficult2);
  }
}
