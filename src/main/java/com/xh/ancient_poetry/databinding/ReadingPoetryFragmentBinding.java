/*
 * Typed view holder for reading_poetry_fragment. Every inflate and bind factory goes through
 * ViewDataBinding and DataBindingUtil, which let the registered mapper build the concrete class.
 * ReadingPoetryFragmentBindingImpl then fills the four view fields through the protected
 * constructor. The overloads without a component use DataBindingUtil's default component, which is
 * null unless one was set.
 */
package com.xh.ancient_poetry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.ancient_poetry.R;
import com.xh.basicliteracy.widget.AudioPlayerView;

/**
 * Binding base for reading_poetry_fragment. Each public field holds a view with an id in that
 * layout.
 */
public abstract class ReadingPoetryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AudioPlayerView audioView;

  @NonNull
  public final TextView btnRestudy;

  @NonNull
  public final TextView startPass;

  @NonNull
  public final WebView webView;

  /**
   * _localFieldCount is how many observable fields the binding watches, and the concrete class
   * passes 0. The views arrive already found and cast.
   */
  protected ReadingPoetryFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioPlayerView audioView, TextView btnRestudy, TextView startPass, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.btnRestudy = btnRestudy;
    this.startPass = startPass;
    this.webView = webView;
  }

  @NonNull
  public static ReadingPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReadingPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil. The ancient_poetry mapper lists
    // ReadingPoetryFragmentBindingImpl::new for this id, so the result is of this type.
    return ViewDataBinding.<ReadingPoetryFragmentBinding>inflateInternal(inflater, R.layout.reading_poetry_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ReadingPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReadingPoetryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the layout parameters of the XML root, and the
    // root is not attached anywhere.
    return ViewDataBinding.<ReadingPoetryFragmentBinding>inflateInternal(inflater, R.layout.reading_poetry_fragment, null, false, component);
  }

  public static ReadingPoetryFragmentBinding bind(@NonNull View view) {
    // Goes through the mapper like the inflate paths, so the result is the concrete binding for
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReadingPoetryFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view's tag must be layout/reading_poetry_fragment_0, or the mapper throws.
    return (ReadingPoetryFragmentBinding)bind(component, view, R.layout.reading_poetry_fragment);
  }
}
