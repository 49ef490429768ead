/*
 * Holds the four views of the promotion result dialog as public final fields that the protected
 * constructor sets once. Static factories inflate R.layout.dialog_promotion_result or bind an
 * inflated view. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which do the work through
 * ViewDataBinding.inflateInternal or the base bind.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_main_module.R;

/**
 * Binding for R.layout.dialog_promotion_result: result image, the new level when promoted, close
 * button.
 */
public abstract class DialogPromotionResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final TextView tvLevel;

  /**
   * Parameters are matched by position. The two ImageView parameters could be swapped and still
   * compile, which would put each view in the wrong field.
   */
  protected DialogPromotionResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, ImageView ivResult, LinearLayout llSuccess, TextView tvLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivResult = ivResult;
    this.llSuccess = llSuccess;
    this.tvLevel = tvLevel;
  }

  /**
   * With attachToRoot false, root only supplies layout params for the inflated root view.
   */
  @NonNull
  public static DialogPromotionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPromotionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPromotionResultBinding>inflateInternal(inflater, R.layout.dialog_promotion_result, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static DialogPromotionResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPromotionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPromotionResultBinding>inflateInternal(inflater, R.layout.dialog_promotion_result, null, false, component);
  }

  /**
   * Meant for a view that was inflated from dialog_promotion_result.
   */
  public static DialogPromotionResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPromotionResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPromotionResultBinding)bind(component, view, R.layout.dialog_promotion_result);
  }
}
