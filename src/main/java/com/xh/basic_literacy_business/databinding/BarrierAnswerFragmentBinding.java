/*
 * Exposes the views of the barrier answer layout as typed, final fields and provides the usual
 * ways to obtain them. The inflate overloads all end in inflateInternal with
 * R.layout.barrier_answer_fragment. bind attaches to a tree that is already inflated. A concrete
 * subclass finds the views and passes them to the protected constructor. No bindable variables are
 * declared, so the binding only carries view references.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.R;
import com.xh.basicliteracy.barrier.view.BarrierAnswerView;
import com.xh.basicliteracy.ptc.HandWriteTextInputView;
import com.xh.common.widget.ScrollImageButton;
import com.xh.common.widget.alpha.AlphaTextView;

public abstract class BarrierAnswerFragmentBinding extends ViewDataBinding {
  /**
   * Each view field is final and is filled once by the constructor. The non-null annotation relies
   * on the subclass finding every listed view in the layout.
   */
  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final BarrierAnswerView bvAnswer;

  @NonNull
  public final ConstraintLayout clAnswer;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final FrameLayout rlArticle;

  @NonNull
  public final RelativeLayout rlToggleShouxie;

  @NonNull
  public final ScrollImageButton scrollBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final HandWriteTextInputView tvContentCompletion;

  @NonNull
  public final TextView tvPackExpend;

  @NonNull
  public final AlphaTextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleNew;

  @NonNull
  public final AppCompatTextView tvToggleShouxie;

  @NonNull
  public final View vShape;

  @NonNull
  public final View vSplit;

  @NonNull
  public final WebView webView;

  /**
   * Views arrive by position, so the subclass must pass them in exactly this parameter order.
   * Swapping two arguments of the same type, such as two of the four TextView slots, would
   * silently point fields at the wrong views.
   */
  protected BarrierAnswerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLl, BarrierAnswerView bvAnswer, ConstraintLayout clAnswer,
      AppCompatImageView ivClear, FrameLayout rlArticle, RelativeLayout rlToggleShouxie,
      ScrollImageButton scrollBtn, TextView tvContent, HandWriteTextInputView tvContentCompletion,
      TextView tvPackExpend, AlphaTextView tvSubmit, TextView tvTitle, TextView tvTitleNew,
      AppCompatTextView tvToggleShouxie, View vShape, View vSplit, WebView webView) {
    // _localFieldCount tells the base class how many observable fields to track. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLl = bottomLl;
    this.bvAnswer = bvAnswer;
    this.clAnswer = clAnswer;
    this.ivClear = ivClear;
    this.rlArticle = rlArticle;
    this.rlToggleShouxie = rlToggleShouxie;
    this.scrollBtn = scrollBtn;
    this.tvContent = tvContent;
    this.tvContentCompletion = tvContentCompletion;
    this.tvPackExpend = tvPackExpend;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.tvTitleNew = tvTitleNew;
    this.tvToggleShouxie = tvToggleShouxie;
    this.vShape = vShape;
    this.vSplit = vSplit;
    this.webView = webView;
  }

  @NonNull
  public static BarrierAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null when none is set. attachToRoot true also adds
    // the inflated tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BarrierAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BarrierAnswerFragmentBinding>inflateInternal(inflater, R.layout.barrier_answer_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BarrierAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. Layout parameters on the layout's root
    // element therefore have no parent to be resolved against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BarrierAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BarrierAnswerFragmentBinding>inflateInternal(inflater, R.layout.barrier_answer_fragment, null, false, component);
  }

  public static BarrierAnswerFragmentBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BarrierAnswerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on R.layout.barrier_answer_fragment, so the view must be the root of
    // that layout for the cast to hold.
    return (BarrierAnswerFragmentBinding)bind(component, view, R.layout.barrier_answer_fragment);
  }
}
