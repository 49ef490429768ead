/*
 * Holds the views of one studied-item row and the two bindable inputs that drive it: a
 * HadStudyData bean and a HadStudyAdapter.OnClick handler. The setters are abstract, so the
 * concrete subclass can mark the matching dirty bit and schedule a rebind. The getters here read
 * the protected fields directly. All inflate overloads end in inflateInternal with
 * R.layout.item_had_study, and bind attaches to a row that is already inflated.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.R;
import com.xh.basicliteracy.selectrange.adapter.HadStudyAdapter;
import com.xh.basicliteracy.selectrange.bean.HadStudyData;

public abstract class ItemHadStudyBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbUnit;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivHadStudy;

  @NonNull
  public final LinearLayout llHadStudy;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvHadStudy;

  @NonNull
  public final TextView tvHadStudyHint;

  /**
   * Written by the subclass setter. getBean reads it, and so does the subclass when it rebinds the
   * detail text.
   */
  @Bindable
  protected HadStudyData mBean;

  /**
   * Read when a tap happens, not when the row binds. A replacement handler therefore applies to
   * the next tap without any view update.
   */
  @Bindable
  protected HadStudyAdapter.OnClick mClick;

  /**
   * Views that share a type, such as cbUnit and checkbox or the three TextView slots, must keep
   * their positions. Otherwise fields would point at the wrong views.
   */
  protected ItemHadStudyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbUnit, CheckBox checkbox, ImageView ivDone, ImageView ivHadStudy,
      LinearLayout llHadStudy, RelativeLayout rlContent, TextView tvDetail, TextView tvHadStudy,
      TextView tvHadStudyHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbUnit = cbUnit;
    this.checkbox = checkbox;
    this.ivDone = ivDone;
    this.ivHadStudy = ivHadStudy;
    this.llHadStudy = llHadStudy;
    this.rlContent = rlContent;
    this.tvDetail = tvDetail;
    this.tvHadStudy = tvHadStudy;
    this.tvHadStudyHint = tvHadStudyHint;
  }

  /**
   * Implementations store the value in mBean and request a rebind. getBean only returns the field.
   */
  public abstract void setBean(@Nullable HadStudyData bean);

  @Nullable
  public HadStudyData getBean() {
    return mBean;
  }

  /**
   * Implementations store the value in mClick. A null handler makes taps on the row's image do
   * nothing.
   */
  public abstract void setClick(@Nullable HadStudyAdapter.OnClick click);

  @Nullable
  public HadStudyAdapter.OnClick getClick() {
    return mClick;
  }

  @NonNull
  public static ItemHadStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null. attachToRoot true adds the row to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHadStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHadStudyBinding>inflateInternal(inflater, R.layout.item_had_study, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHadStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHadStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHadStudyBinding>inflateInternal(inflater, R.layout.item_had_study, null, false, component);
  }

  public static ItemHadStudyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHadStudyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHadStudyBinding)bind(component, view, R.layout.item_had_study);
  }
}
