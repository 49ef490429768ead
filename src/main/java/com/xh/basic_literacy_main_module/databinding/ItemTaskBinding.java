/*
 * Gives typed access to the three text views of item_task. It creates the binding by inflating
 * that layout or by wrapping an already inflated root. Every static path ends in ViewDataBinding,
 * which chooses the concrete class through the registered mapper. The final fields are set once in
 * the constructor.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_main_module.R;

/**
 * Binding for R.layout.item_task: one task row of the module home task card (TaskAdapter fills the
 * texts).
 */
public abstract class ItemTaskBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTypeCount;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final TextView tvTypeState;

  protected ItemTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTypeCount, TextView tvTypeName, TextView tvTypeState) {
    // _localFieldCount goes straight to the base class, and the views are stored as handed in.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTypeCount = tvTypeCount;
    this.tvTypeName = tvTypeName;
    this.tvTypeState = tvTypeState;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent only lends layout params and the new row is not added
    // to it.
    return ViewDataBinding.<ItemTaskBinding>inflateInternal(inflater, R.layout.item_task, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent at all, so no layout params are taken from one.
    return ViewDataBinding.<ItemTaskBinding>inflateInternal(inflater, R.layout.item_task, null, false, component);
  }

  public static ItemTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of item_task, so the mapper returns this layout's binding.
    return (ItemTaskBinding)bind(component, view, R.layout.item_task);
  }
}
