/*
 * Gives typed access to the four child views of item_task2. It creates the binding either by
 * inflating the layout or by wrapping a view that was already inflated from it. Every static path
 * ends in ViewDataBinding, which picks the concrete class through the registered mapper. The final
 * fields are set once in the constructor, so they always point at the views of one root.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_main_module.R;

/**
 * Binding for R.layout.item_task2: one task of the chosen day in the task calendar.
 */
public abstract class ItemTask2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvTypeCount;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final TextView tvTypeState;

  protected ItemTask2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivType, TextView tvTypeCount, TextView tvTypeName, TextView tvTypeState) {
    // _localFieldCount is passed straight to the base class, and the views are stored exactly as
    // handed in, with no lookup.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivType = ivType;
    this.tvTypeCount = tvTypeCount;
    this.tvTypeName = tvTypeName;
    this.tvTypeState = tvTypeState;
  }

  @NonNull
  public static ItemTask2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTask2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_task2 under root; when attachToRoot is false, root only supplies
    // layout params and the row is not added to it.
    return ViewDataBinding.<ItemTask2Binding>inflateInternal(inflater, R.layout.item_task2, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTask2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTask2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view takes no layout params from a parent.
    return ViewDataBinding.<ItemTask2Binding>inflateInternal(inflater, R.layout.item_task2, null, false, component);
  }

  public static ItemTask2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTask2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of item_task2, so the mapper returns this layout's
    // binding.
    return (ItemTask2Binding)bind(component, view, R.layout.item_task2);
  }
}
