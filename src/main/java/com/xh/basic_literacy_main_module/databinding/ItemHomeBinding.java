/*
 * Declares the item_home binding. The three views found by id are exposed as final fields, and
 * mData holds the home Data item that the concrete subclass reads when it rebinds. Instances come
 * only from the static inflate and bind methods. Each form without a component argument passes the
 * default component on to its deprecated twin, which inflates or binds R.layout.item_home and
 * casts the result to this type.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sunfusheng.marqueeview.MarqueeView;
import com.xh.basic_literacy_main_module.R;
import com.xh.basicliteracy.home.bean.Data;

/**
 * Binding for R.layout.item_home: one module card of the home list, bound to a home.bean.Data.
 */
public abstract class ItemHomeBinding extends ViewDataBinding {
  /**
   * This view and llMq and marqueeView are found by id. Nothing in the binding writes to them, so
   * the code that holds the binding sets their state.
   */
  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout llMq;

  @NonNull
  public final MarqueeView marqueeView;

  /**
   * Stays null until setData runs, and getData returns it as it is.
   */
  @Bindable
  protected Data mData;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. ItemHomeBindingImpl
   * passes 0.
   */
  protected ItemHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBackground, LinearLayout llMq, MarqueeView marqueeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackground = ivBackground;
    this.llMq = llMq;
    this.marqueeView = marqueeView;
  }

  public abstract void setData(@Nullable Data data);

  @Nullable
  public Data getData() {
    return mData;
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeBinding>inflateInternal(inflater, R.layout.item_home, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeBinding>inflateInternal(inflater, R.layout.item_home, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_home layout.
   */
  public static ItemHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeBinding)bind(component, view, R.layout.item_home);
  }
}
