/*
 * Abstract binding for the activity_select_range layout. Final fields hold the views that carry
 * ids, mClick holds the tap handler, and static inflate and bind methods create instances. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout's id, and the bind
 * overloads end in ViewDataBinding.bind. The concrete class is therefore chosen by the registered
 * mapper, not by this type. The non-deprecated forms pass DataBindingUtil.getDefaultComponent(),
 * while the deprecated ones take the component explicitly.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.basic_literacy_business.R;
import com.xh.basicliteracy.selectrange.SelectRangeActivity;
import com.xh.basicliteracy.selectrange.view.CustomRadioGroup;
import com.xh.basicliteracy.selectrange.view.FlowRadioGroup;

/**
 * Binding of the range picker screen: title bar, the scope/grade/term panel and the catalog list,
 * with one bindable variable, the tap handler (click).
 */
public abstract class ActivitySelectRangeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flSelectGrade;

  @NonNull
  public final FlowRadioGroup frgGrade;

  @NonNull
  public final LinearLayout llGrade;

  @NonNull
  public final LinearLayout llTerm;

  @NonNull
  public final CustomRadioGroup rgRange;

  @NonNull
  public final CustomRadioGroup rgTerm;

  @NonNull
  public final RecyclerView rvSelectRange;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Handler of the back, panel toggle, panel confirm and confirm taps. Null ignores the taps.
   */
  @Bindable
  protected SelectRangeActivity.ClickProxy mClick;

  /**
   * Only stores references; the implementation resolves the views beforehand through mapBindings.
   * Several parameters share a type: three TextViews, two LinearLayouts and two CustomRadioGroups.
   * The order here must therefore match the super call in ActivitySelectRangeBindingImpl, because
   * a swap still compiles and puts a view in the wrong field. _localFieldCount is the number of
   * observed fields, and the implementation passes 0.
   */
  protected ActivitySelectRangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flSelectGrade, FlowRadioGroup frgGrade, LinearLayout llGrade, LinearLayout llTerm,
      CustomRadioGroup rgRange, CustomRadioGroup rgTerm, RecyclerView rvSelectRange,
      TextView tvEmpty, TextView tvRight, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flSelectGrade = flSelectGrade;
    this.frgGrade = frgGrade;
    this.llGrade = llGrade;
    this.llTerm = llTerm;
    this.rgRange = rgRange;
    this.rgTerm = rgTerm;
    this.rvSelectRange = rvSelectRange;
    this.tvEmpty = tvEmpty;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the handler in mClick and request a rebind. Taps read mClick when they
   * happen, so a new handler applies from the next tap.
   */
  public abstract void setClick(@Nullable SelectRangeActivity.ClickProxy click);

  @Nullable
  public SelectRangeActivity.ClickProxy getClick() {
    return mClick;
  }

  /**
   * With attachToRoot true, the inflated root is added to root, as with LayoutInflater. With a
   * null root nothing is attached.
   */
  @NonNull
  public static ActivitySelectRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectRangeBinding>inflateInternal(inflater, R.layout.activity_select_range, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller places the returned root view.
   */
  @NonNull
  public static ActivitySelectRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectRangeBinding>inflateInternal(inflater, R.layout.activity_select_range, null, false, component);
  }

  /**
   * Binds an already inflated view. The view is expected to be the root of activity_select_range,
   * since that layout id is what gets passed on.
   */
  public static ActivitySelectRangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectRangeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectRangeBinding)bind(component, view, R.layout.activity_select_range);
  }
}
