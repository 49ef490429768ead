/*
 * Typed view holder for recite_fragment. Every inflate and bind factory goes through
 * ViewDataBinding and DataBindingUtil, which let the registered mapper build the concrete class.
 * ReciteFragmentBindingImpl then fills the three view fields through the protected constructor.
 * The overloads without a component use DataBindingUtil's default component, which is null unless
 * one was set.
 */
package com.xh.ancient_poetry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.ancient_poetry.R;
import com.xh.basicliteracy.widget.RecordAudioView;

/**
 * Binding base for recite_fragment. Each public field holds a view with an id in that layout.
 */
public abstract class ReciteFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecordAudioView recordView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvRaw;

  /**
   * _localFieldCount is how many observable fields the binding watches, and the concrete class
   * passes 0. The views arrive already found and cast.
   */
  protected ReciteFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecordAudioView recordView, TextView tvContent, TextView tvRaw) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordView = recordView;
    this.tvContent = tvContent;
    this.tvRaw = tvRaw;
  }

  @NonNull
  public static ReciteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReciteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil. The ancient_poetry mapper lists
    // ReciteFragmentBindingImpl::new for this id, so the result is of this type.
    return ViewDataBinding.<ReciteFragmentBinding>inflateInternal(inflater, R.layout.recite_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ReciteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReciteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, LayoutInflater ignores the layout parameters of the XML root, and the
    // root is not attached anywhere.
    return ViewDataBinding.<ReciteFragmentBinding>inflateInternal(inflater, R.layout.recite_fragment, null, false, component);
  }

  public static ReciteFragmentBinding bind(@NonNull View view) {
    // Goes through the mapper like the inflate paths, so the result is the concrete binding for
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReciteFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view's tag must be layout/recite_fragment_0, or the mapper throws.
    return (ReciteFragmentBinding)bind(component, view, R.layout.recite_fragment);
  }
}
