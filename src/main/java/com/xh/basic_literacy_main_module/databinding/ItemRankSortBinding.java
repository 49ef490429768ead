/*
 * Declares the item_rank_sort binding. Five views are exposed as final fields, and mData carries
 * the row's RankItemBean, which the concrete subclass reads when it rebinds. Instances come only
 * from the static inflate and bind methods. The short forms pass the default component to the
 * deprecated forms, which inflate or bind R.layout.item_rank_sort and cast the result to this
 * type.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_main_module.R;
import com.xh.basicliteracy.modulehome.bean.RankItemBean;

/**
 * Binding for R.layout.item_rank_sort: one rank row; rank, medal, name, school and level come from data.
 */
public abstract class ItemRankSortBinding extends ViewDataBinding {
  /**
   * ivRanking, tvLevel and tvRanking are rewritten from mData on each rebind. llUser is found by
   * id only and gets no value from the binding.
   */
  @NonNull
  public final ImageView ivRanking;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvNumClearance;

  @NonNull
  public final TextView tvRanking;

  /**
   * The row's rank entry. The score column (tvNumClearance) is set by RankSortAdapter, not bound.
   */
  @Bindable
  protected RankItemBean mData;

  /**
   * _localFieldCount is the number of observable fields the subclass watches.
   * ItemRankSortBindingImpl passes 0, and that is why its onFieldChange returns false.
   */
  protected ItemRankSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRanking, LinearLayout llUser, TextView tvLevel, TextView tvNumClearance, TextView tvRanking) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRanking = ivRanking;
    this.llUser = llUser;
    this.tvLevel = tvLevel;
    this.tvNumClearance = tvNumClearance;
    this.tvRanking = tvRanking;
  }

  public abstract void setData(@Nullable RankItemBean data);

  /**
   * Returns the last bean given to setData, which is null before the first call.
   */
  @Nullable
  public RankItemBean getData() {
    return mData;
  }

  @NonNull
  public static ItemRankSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRankSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRankSortBinding>inflateInternal(inflater, R.layout.item_rank_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRankSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRankSortBinding>inflateInternal(inflater, R.layout.item_rank_sort, null, false, component);
  }

  public static ItemRankSortBinding bind(@NonNull View view) {
    // The view must be the root of an inflated item_rank_sort layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRankSortBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRankSortBinding)bind(component, view, R.layout.item_rank_sort);
  }
}
