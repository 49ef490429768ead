/*
 * Holds the views of the all-rank layout as final fields, together with two bindable variables: a
 * click proxy and the current user's rank entry. Callers get an instance through inflate, which
 * creates the view tree from R.layout.activity_all_rank, or through bind, which attaches to an
 * existing tree from that layout. The overloads without a component argument pass
 * DataBindingUtil's default component. Callers then call setClick and setUserRankData, which a
 * subclass implements to store the value and refresh the views. The getters return whatever was
 * last stored, and null before any set.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.basic_literacy_main_module.R;
import com.xh.basicliteracy.modulehome.AllRankActivity;
import com.xh.basicliteracy.modulehome.bean.RankItemBean;

/**
 * Abstract so that view lookup and value wiring live in ActivityAllRankBindingImpl; each view
 * field is final and assigned once in the constructor.
 */
public abstract class ActivityAllRankBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView rankTitle;

  @NonNull
  public final LinearLayout rlGuide;

  @NonNull
  public final RecyclerView rvRankSort;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLevelTitle;

  @NonNull
  public final TextView tvMyLevel;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final TextView tvTitle;

  /**
   * The implementation reads this on each tap of tvLeft; while it is null, taps do nothing.
   */
  @Bindable
  protected AllRankActivity.ClickProxy mClick;

  /**
   * Supplies the rank text, name, school and level strings; while it is null, all four views
   * receive null strings on the next rebind.
   */
  @Bindable
  protected RankItemBean mUserRankData;

  /**
   * _localFieldCount is how many observable fields the subclass watches, and
   * ActivityAllRankBindingImpl passes 0. The view arguments are stored by position, so a caller
   * must pass them in exactly this order.
   */
  protected ActivityAllRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTitle, ImageView ivEmpty, LinearLayout llBottom, LinearLayout llEmpty,
      LinearLayout llUserInfo, TextView rankTitle, LinearLayout rlGuide, RecyclerView rvRankSort,
      SwipeRefreshLayout swipeRefreshLayout, TextView tvEmpty, TextView tvLeft,
      TextView tvLevelTitle, TextView tvMyLevel, TextView tvMyScore, TextView tvRanking,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.ivEmpty = ivEmpty;
    this.llBottom = llBottom;
    this.llEmpty = llEmpty;
    this.llUserInfo = llUserInfo;
    this.rankTitle = rankTitle;
    this.rlGuide = rlGuide;
    this.rvRankSort = rvRankSort;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmpty = tvEmpty;
    this.tvLeft = tvLeft;
    this.tvLevelTitle = tvLevelTitle;
    this.tvMyLevel = tvMyLevel;
    this.tvMyScore = tvMyScore;
    this.tvRanking = tvRanking;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by the subclass, which stores the proxy, flags it dirty and schedules a rebind.
   */
  public abstract void setClick(@Nullable AllRankActivity.ClickProxy click);

  @Nullable
  public AllRankActivity.ClickProxy getClick() {
    return mClick;
  }

  public abstract void setUserRankData(@Nullable RankItemBean userRankData);

  @Nullable
  public RankItemBean getUserRankData() {
    return mUserRankData;
  }

  /**
   * With attachToRoot false, the new view tree is returned but not added to root.
   */
  @NonNull
  public static ActivityAllRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAllRankBinding>inflateInternal(inflater, R.layout.activity_all_rank, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAllRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAllRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAllRankBinding>inflateInternal(inflater, R.layout.activity_all_rank, null, false, component);
  }

  /**
   * The view must come from activity_all_rank, because the overload below casts the result to this
   * type.
   */
  public static ActivityAllRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAllRankBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAllRankBinding)bind(component, view, R.layout.activity_all_rank);
  }
}
