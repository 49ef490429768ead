/*
 * Typed view holder for study_poetry_fragment. Every inflate and bind factory goes through
 * ViewDataBinding and DataBindingUtil, which let the registered mapper build the concrete class.
 * StudyPoetryFragmentBindingImpl then fills the player and web view fields through the protected
 * constructor. The overloads without a component use DataBindingUtil's default component, which is
 * null unless one was set.
 */
package com.xh.ancient_poetry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.ancient_poetry.R;
import com.xh.basicliteracy.player.LiteracyPlayer;

/**
 * Binding base for study_poetry_fragment. Each public field holds a view with an id in that
 * layout.
 */
public abstract class StudyPoetryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LiteracyPlayer flWeike;

  @NonNull
  public final WebView webView;

  /**
   * _localFieldCount is how many observable fields the binding watches, and the concrete class
   * passes 0. The views arrive already found and cast.
   */
  protected StudyPoetryFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LiteracyPlayer flWeike, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flWeike = flWeike;
    this.webView = webView;
  }

  @NonNull
  public static StudyPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil. The ancient_poetry mapper lists
    // StudyPoetryFragmentBindingImpl::new for this id, so the result is of this type.
    return ViewDataBinding.<StudyPoetryFragmentBinding>inflateInternal(inflater, R.layout.study_poetry_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static StudyPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the layout parameters of the XML root, and the
    // root is not attached anywhere.
    return ViewDataBinding.<StudyPoetryFragmentBinding>inflateInternal(inflater, R.layout.study_poetry_fragment, null, false, component);
  }

  public static StudyPoetryFragmentBinding bind(@NonNull View view) {
    // Goes through the mapper like the inflate paths, so the result is the concrete binding for
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyPoetryFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view's tag must be layout/study_poetry_fragment_0, or the mapper throws.
    return (StudyPoetryFragmentBinding)bind(component, view, R.layout.study_poetry_fragment);
  }
}
