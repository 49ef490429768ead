/*
 * Holds the module home layout's 53 views as final fields and carries two bindable variables: a
 * ModuleHomeActivity click proxy and the current user's rank entry. Every one of the 16 views of
 * ActivityAllRankBinding, from clTitle and tvLeft to rvRankSort and tvMyScore, appears here under
 * the same name and type. Instances come from the inflate and bind overloads, which all resolve
 * R.layout.activity_module_home. The caller then sets the variables through the abstract setters a
 * subclass implements, and reads them back through the getters, which return null before any set.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.xh.basicliteracy.modulehome.LevelProgressView;
import com.xh.basicliteracy.modulehome.ModuleHomeActivity;
import com.xh.basicliteracy.modulehome.bean.RankItemBean;
import com.xh.basicliteracy.widget.MaxHeightScrollView;

public abstract class ActivityModuleHomeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStart;

  @NonNull
  public final ConstraintLayout clLevel;

  @NonNull
  public final ConstraintLayout clSingleTask;

  @NonNull
  public final ConstraintLayout clTask;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final FrameLayout flSelectRange;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivLevelArrow;

  @NonNull
  public final ImageView ivSelectRange;

  @NonNull
  public final ImageView ivTaskCalendar;

  @NonNull
  public final ImageView ivUser;

  /**
   * Typed as LevelProgressView, so that class's own methods are reachable without a cast.
   */
  @NonNull
  public final LevelProgressView levelPro;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final LinearLayout llProgressText;

  @NonNull
  public final LinearLayout llPromotionIng;

  @NonNull
  public final LinearLayout llTipTitle;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final TextView rankTitle;

  /**
   * A LinearLayout, as in ActivityAllRankBinding, while rlTitle below is a RelativeLayout; casting
   * either one to the other's type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlGuide;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvRankSort;

  @NonNull
  public final RecyclerView rvTask;

  /**
   * Typed as MaxHeightScrollView, so that class's own methods are reachable without a cast.
   */
  @NonNull
  public final MaxHeightScrollView slRange;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCurrentRate;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFilterAuthor;

  @NonNull
  public final TextView tvHomework;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelStatus;

  @NonNull
  public final TextView tvLevelTitle;

  @NonNull
  public final TextView tvLimitRate;

  @NonNull
  public final TextView tvMyLevel;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvPromotion;

  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSelectRangeDifficult;

  @NonNull
  public final TextView tvStudyPlan;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeCount;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final TextView tvTypeRange;

  @NonNull
  public final TextView tvTypeState;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserScore;

  /**
   * Typed to ModuleHomeActivity's ClickProxy, so a proxy built for the all-rank screen cannot be
   * stored here, even though both bindings have a setClick.
   */
  @Bindable
  protected ModuleHomeActivity.ClickProxy mClick;

  /**
   * Same bean type as on the all-rank binding, so one RankItemBean instance can be set on both
   * bindings.
   */
  @Bindable
  protected RankItemBean mUserRankData;

  /**
   * The view parameters follow the alphabetical order of the field names and are assigned by
   * position. Most of them are TextViews, so passing two in swapped order would still compile but
   * would bind the wrong views; a subclass must keep exactly this order.
   */
  protected ActivityModuleHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnStart, ConstraintLayout clLevel, ConstraintLayout clSingleTask,
      ConstraintLayout clTask, ConstraintLayout clTitle, FrameLayout flSelectRange, ImageView ivEmpty,
      ImageView ivLevel, ImageView ivLevelArrow, ImageView ivSelectRange,
      ImageView ivTaskCalendar, ImageView ivUser, LevelProgressView levelPro,
      LinearLayout llBottom, LinearLayout llEmpty, LinearLayout llLevel,
      LinearLayout llProgressText, LinearLayout llPromotionIng, LinearLayout llTipTitle,
      LinearLayout llUserInfo, TextView rankTitle, LinearLayout rlGuide, RelativeLayout rlTitle,
      RecyclerView rvRankSort, RecyclerView rvTask, MaxHeightScrollView slRange,
      SwipeRefreshLayout swipeRefreshLayout, TextView tvAll, TextView tvCurrentRate,
      TextView tvEmpty, TextView tvFilterAuthor, TextView tvHomework, TextView tvLeft,
      TextView tvLevel, TextView tvLevelStatus, TextView tvLevelTitle, TextView tvLimitRate,
      TextView tvMyLevel, TextView tvMyScore, TextView tvPromotion, TextView tvRanking,
      TextView tvRight, TextView tvSelectRangeDifficult, TextView tvStudyPlan,
      TextView tvTipContent, TextView tvTipTitle, TextView tvTitle, TextView tvTypeCount,
      TextView tvTypeName, TextView tvTypeRange, TextView tvTypeState, TextView tvUserName,
      TextView tvUserScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStart = btnStart;
    this.clLevel = clLevel;
    this.clSingleTask = clSingleTask;
    this.clTask = clTask;
    this.clTitle = clTitle;
    this.flSelectRange = flSelectRange;
    this.ivEmpty = ivEmpty;
    this.ivLevel = ivLevel;
    this.ivLevelArrow = ivLevelArrow;
    this.ivSelectRange = ivSelectRange;
    this.ivTaskCalendar = ivTaskCalendar;
    this.ivUser = ivUser;
    this.levelPro = levelPro;
    this.llBottom = llBottom;
    this.llEmpty = llEmpty;
    this.llLevel = llLevel;
    this.llProgressText = llProgressText;
    this.llPromotionIng = llPromotionIng;
    this.llTipTitle = llTipTitle;
    this.llUserInfo = llUserInfo;
    this.rankTitle = rankTitle;
    this.rlGuide = rlGuide;
    this.rlTitle = rlTitle;
    this.rvRankSort = rvRankSort;
    this.rvTask = rvTask;
    this.slRange = slRange;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAll = tvAll;
    this.tvCurrentRate = tvCurrentRate;
    this.tvEmpty = tvEmpty;
    this.tvFilterAuthor = tvFilterAuthor;
    this.tvHomework = tvHomework;
    this.tvLeft = tvLeft;
    this.tvLevel = tvLevel;
    this.tvLevelStatus = tvLevelStatus;
    this.tvLevelTitle = tvLevelTitle;
    this.tvLimitRate = tvLimitRate;
    this.tvMyLevel = tvMyLevel;
    this.tvMyScore = tvMyScore;
    this.tvPromotion = tvPromotion;
    this.tvRanking = tvRanking;
    this.tvRight = tvRight;
    this.tvSelectRangeDifficult = tvSelectRangeDifficult;
    this.tvStudyPlan = tvStudyPlan;
    this.tvTipContent = tvTipContent;
    this.tvTipTitle = tvTipTitle;
    this.tvTitle = tvTitle;
    this.tvTypeCount = tvTypeCount;
    this.tvTypeName = tvTypeName;
    this.tvTypeRange = tvTypeRange;
    this.tvTypeState = tvTypeState;
    this.tvUserName = tvUserName;
    this.tvUserScore = tvUserScore;
  }

  /**
   * Abstract, so this value changes only through a subclass's implementation; getClick returns
   * null until that has run.
   */
  public abstract void setClick(@Nullable ModuleHomeActivity.ClickProxy click);

  @Nullable
  public ModuleHomeActivity.ClickProxy getClick() {
    return mClick;
  }

  /**
   * Abstract as well; until a subclass stores a value, getUserRankData returns null.
   */
  public abstract void setUserRankData(@Nullable RankItemBean userRankData);

  @Nullable
  public RankItemBean getUserRankData() {
    return mUserRankData;
  }

  @NonNull
  public static ActivityModuleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityModuleHomeBinding>inflateInternal(inflater, R.layout.activity_module_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModuleHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModuleHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityModuleHomeBinding>inflateInternal(inflater, R.layout.activity_module_home, null, false, component);
  }

  /**
   * The view tree must have been inflated from activity_module_home, because the overload below
   * casts the bound result to this type.
   */
  public static ActivityModuleHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityModuleHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityModuleHomeBinding)bind(component, view, R.layout.activity_module_home);
  }
}
