/*
 * Gives typed access to the five views with ids in the study layout: an audio player, a scrolling
 * selectable text view, and TextViews for name, tip and title. The constructor fills the fields
 * once from views the subclass has already found. The inflate methods create the layout through
 * the data-binding runtime, and bind wraps a view that is already inflated. The overloads without
 * a component use the default component.
 */
package com.xh.basicliteracy.guwentong2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.basicliteracy.guwentong2.R;
import com.xh.basicliteracy.guwentong2.guess.weiget.ScrollSelectableTextView;
import com.xh.basicliteracy.widget.AudioPlayerView;

public abstract class AncientArticle2FragmentStudyBinding extends ViewDataBinding {
  @NonNull
  public final AudioPlayerView audioView;

  @NonNull
  public final ScrollSelectableTextView scrollTextView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is the number of observable fields watched; the implementation passes 0.
   */
  protected AncientArticle2FragmentStudyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioPlayerView audioView,
      ScrollSelectableTextView scrollTextView, TextView tvName, TextView tvTip, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioView = audioView;
    this.scrollTextView = scrollTextView;
    this.tvName = tvName;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  /**
   * root supplies layout parameters and becomes the parent only when attachToRoot is true.
   */
  @NonNull
  public static AncientArticle2FragmentStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AncientArticle2FragmentStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AncientArticle2FragmentStudyBinding>inflateInternal(inflater, R.layout.ancient_article2_fragment_study, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static AncientArticle2FragmentStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AncientArticle2FragmentStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AncientArticle2FragmentStudyBinding>inflateInternal(inflater, R.layout.ancient_article2_fragment_study, null, false, component);
  }

  /**
   * The view must be the study layout's root and carry its layout tag, or the mapper throws.
   */
  public static AncientArticle2FragmentStudyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AncientArticle2FragmentStudyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the mapper returning the study binding for this layout id.
    return (AncientArticle2FragmentStudyBinding)bind(component, view, R.layout.ancient_article2_fragment_study);
  }
}
