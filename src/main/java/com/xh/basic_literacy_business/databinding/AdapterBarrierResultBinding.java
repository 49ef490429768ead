/*
 * Abstract binding for the adapter_barrier_result layout, holding fifteen views as public final
 * fields plus static inflate and bind methods. It declares no bindable variables, so callers write
 * to the views through the fields directly, and the binding only spares them repeated lookups by
 * id. Every overload routes to ViewDataBinding with this layout's id. The non-deprecated overloads
 * supply DataBindingUtil.getDefaultComponent().
 */
package com.xh.basic_literacy_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.R;

/**
 * Views of one row of the score sheet (adapter_barrier_result); no variables.
 */
public abstract class AdapterBarrierResultBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flChineseDictate;

  @NonNull
  public final ImageView ivScore;

  @NonNull
  public final ImageView ivScore2;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LinearLayout llChineseDictate;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExplainContent;

  @NonNull
  public final TextView tvExplainContent2;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvMyanswer;

  @NonNull
  public final TextView tvRightAnswer;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScore2;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vSplit;

  @NonNull
  public final View vSplit2;

  /**
   * Stores the views in the order the implementation supplies them. Most parameters share a type:
   * eight TextViews, three ImageViews and two Views. A reordering here that is not mirrored in the
   * super call of AdapterBarrierResultBindingImpl still compiles and puts views in the wrong
   * fields.
   */
  protected AdapterBarrierResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flChineseDictate, ImageView ivScore, ImageView ivScore2, ImageView ivVoice,
      LinearLayout llChineseDictate, TextView tvContent, TextView tvExplainContent,
      TextView tvExplainContent2, TextView tvIndex, TextView tvMyanswer, TextView tvRightAnswer,
      TextView tvScore, TextView tvScore2, View vSplit, View vSplit2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flChineseDictate = flChineseDictate;
    this.ivScore = ivScore;
    this.ivScore2 = ivScore2;
    this.ivVoice = ivVoice;
    this.llChineseDictate = llChineseDictate;
    this.tvContent = tvContent;
    this.tvExplainContent = tvExplainContent;
    this.tvExplainContent2 = tvExplainContent2;
    this.tvIndex = tvIndex;
    this.tvMyanswer = tvMyanswer;
    this.tvRightAnswer = tvRightAnswer;
    this.tvScore = tvScore;
    this.tvScore2 = tvScore2;
    this.vSplit = vSplit;
    this.vSplit2 = vSplit2;
  }

  /**
   * Passes the parent and the attach flag through. A null parent means nothing is attached.
   */
  @NonNull
  public static AdapterBarrierResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBarrierResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterBarrierResultBinding>inflateInternal(inflater, R.layout.adapter_barrier_result, root, attachToRoot, component);
  }

  /**
   * Always inflates detached, so the caller places the returned root.
   */
  @NonNull
  public static AdapterBarrierResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterBarrierResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterBarrierResultBinding>inflateInternal(inflater, R.layout.adapter_barrier_result, null, false, component);
  }

  /**
   * Wraps a view already inflated from adapter_barrier_result, passing that layout id on with the
   * default component.
   */
  public static AdapterBarrierResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterBarrierResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterBarrierResultBinding)bind(component, view, R.layout.adapter_barrier_result);
  }
}
