/*
 * Holds the nine views of the level tip dialog as public final fields, which the protected
 * constructor sets once. Static factories either inflate R.layout.dialog_level_tip or bind a view
 * that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those do the work through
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_main_module.R;
import com.xh.basicliteracy.modulehome.LevelProgressView;

/**
 * Binding for R.layout.dialog_level_tip: the level box, the progress toward the next level and the
 * reset link.
 */
public abstract class DialogLevelTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnKnow;

  @NonNull
  public final ConstraintLayout clLevel;

  @NonNull
  public final ImageView ivLevel;

  /**
   * Typed as LevelProgressView, so the layout element at level_pro must be that class or the
   * subclass's cast fails.
   */
  @NonNull
  public final LevelProgressView levelPro;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final TextView tvCurrentRate;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLimitRate;

  @NonNull
  public final TextView tvReset;

  /**
   * Parameters are matched by position only. Swapping two TextView parameters would still compile
   * but would put each view into the other's field.
   */
  protected DialogLevelTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnKnow, ConstraintLayout clLevel, ImageView ivLevel, LevelProgressView levelPro, LinearLayout llLevel, TextView tvCurrentRate, TextView tvLevel, TextView tvLimitRate, TextView tvReset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnKnow = btnKnow;
    this.clLevel = clLevel;
    this.ivLevel = ivLevel;
    this.levelPro = levelPro;
    this.llLevel = llLevel;
    this.tvCurrentRate = tvCurrentRate;
    this.tvLevel = tvLevel;
    this.tvLimitRate = tvLimitRate;
    this.tvReset = tvReset;
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With false, root only supplies
   * layout params for the dialog's root view.
   */
  @NonNull
  public static DialogLevelTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLevelTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLevelTipBinding>inflateInternal(inflater, R.layout.dialog_level_tip, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view's layout params from the XML are not resolved
   * against a container.
   */
  @NonNull
  public static DialogLevelTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLevelTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogLevelTipBinding>inflateInternal(inflater, R.layout.dialog_level_tip, null, false, component);
  }

  /**
   * Meant for a view that was inflated from dialog_level_tip; the layout id passed below selects
   * this binding type.
   */
  public static DialogLevelTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLevelTipBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLevelTipBinding)bind(component, view, R.layout.dialog_level_tip);
  }
}
