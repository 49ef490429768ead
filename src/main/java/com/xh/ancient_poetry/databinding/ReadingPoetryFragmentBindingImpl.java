/*
 * Concrete binding for reading_poetry_fragment. The public constructor has mapBindings walk the
 * inflated tree once and fill a 5-slot array, and the private constructor casts those slots into
 * the base fields. With no variables or expressions, mDirtyFlags only records a pending rebind:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.xh.ancient_poetry.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xh.ancient_poetry.R;

public class ReadingPoetryFragmentBindingImpl extends ReadingPoetryFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    // Slot 0 is the root; the 4 views with ids fill slots 1-4.
    viewsWithIds = new android.util.SparseIntArray();
    // Keys are view ids and values are slots, so the order of these puts does not matter.
    viewsWithIds.put(R.id.audio_view, 1);
    viewsWithIds.put(R.id.web_view, 2);
    viewsWithIds.put(R.id.btn_restudy, 3);
    viewsWithIds.put(R.id.start_pass, 4);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ReadingPoetryFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array holds 5 slots: the root plus the four views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }
  private ReadingPoetryFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 observable fields means nothing is watched, so onFieldChange has nothing to report. The
    // arguments follow the base parameter order, not the slot order: btnRestudy comes from slot 3,
    // startPass from slot 4 and webView from slot 2.
    super(bindingComponent, root, 0
        , (com.xh.basicliteracy.widget.AudioPlayerView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.webkit.WebView) bindings[2]
        );
    // The cast requires the layout's root to be a ConstraintLayout.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The layout tag is cleared, and setRootTag then stores this binding on the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first pass; hasPendingBindings reports true until that pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind asks ViewDataBinding to schedule a pass that ends in executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The flag is read under the same lock that invalidateAll and executeBindings use to write
      // it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no bound expressions, so executing only clears the flags.
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
