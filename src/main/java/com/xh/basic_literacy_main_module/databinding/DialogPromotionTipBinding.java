/*
 * Holds the three text views of the promotion tip dialog as public final fields that the protected
 * constructor sets once. Static factories inflate R.layout.dialog_promotion_tip or bind an
 * inflated view. The overloads without a component argument route through
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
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

import com.xh.basic_literacy_main_module.R;

/**
 * Binding for R.layout.dialog_promotion_tip: remaining promotion tests and the two test choices.
 */
public abstract class DialogPromotionTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPromotion;

  @NonNull
  public final TextView tvTest;

  /**
   * All three parameters are TextViews and are matched by position only. A changed order would
   * still compile but would put text into the wrong view.
   */
  protected DialogPromotionTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, TextView tvPromotion, TextView tvTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvPromotion = tvPromotion;
    this.tvTest = tvTest;
  }

  /**
   * With attachToRoot false, root only supplies layout params for the dialog's root view.
   */
  @NonNull
  public static DialogPromotionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPromotionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPromotionTipBinding>inflateInternal(inflater, R.layout.dialog_promotion_tip, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPromotionTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPromotionTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPromotionTipBinding>inflateInternal(inflater, R.layout.dialog_promotion_tip, null, false, component);
  }

  /**
   * Meant for a view that was inflated from dialog_promotion_tip.
   */
  public static DialogPromotionTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPromotionTipBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPromotionTipBinding)bind(component, view, R.layout.dialog_promotion_tip);
  }
}
