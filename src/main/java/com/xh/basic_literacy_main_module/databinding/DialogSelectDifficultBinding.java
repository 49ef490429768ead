/*
 * Holds the difficulty list and its cancel and confirm texts as public final fields that the
 * protected constructor sets once. Static factories inflate R.layout.dialog_select_difficult or
 * bind an inflated view. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which go through
 * ViewDataBinding.inflateInternal or the base bind.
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
import androidx.recyclerview.widget.RecyclerView;

import com.xh.basic_literacy_main_module.R;

/**
 * Binding for R.layout.dialog_select_difficult: the difficulty list with cancel and confirm (both
 * difficulty dialogs).
 */
public abstract class DialogSelectDifficultBinding extends ViewDataBinding {
  /**
   * Only the view is held here; its adapter and layout manager are not set by this binding.
   */
  @NonNull
  public final RecyclerView rvDifficult;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Parameters are matched by position. tvCancel and tvConfirm share a type, so swapping them
   * would compile but reverse the two buttons.
   */
  protected DialogSelectDifficultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDifficult, TextView tvCancel, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDifficult = rvDifficult;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  /**
   * With attachToRoot false, root only supplies layout params for the inflated root view.
   */
  @NonNull
  public static DialogSelectDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectDifficultBinding>inflateInternal(inflater, R.layout.dialog_select_difficult, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectDifficultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectDifficultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSelectDifficultBinding>inflateInternal(inflater, R.layout.dialog_select_difficult, null, false, component);
  }

  /**
   * Meant for a view that was inflated from dialog_select_difficult.
   */
  public static DialogSelectDifficultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectDifficultBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSelectDifficultBinding)bind(component, view, R.layout.dialog_select_difficult);
  }
}
