/*
 * Concrete binding for the reading layout, with no variables or expressions. The constructor has
 * mapBindings collect the root and four views into an array by index and passes them to the parent
 * constructor. It then links the root to this binding and schedules a first rebind. The dirty flag
 * only records that a rebind is pending, and executeBindings just clears it.
 */
package com.xh.basicliteracy.guwentong2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xh.basicliteracy.guwentong2.R;

public class AncientArticle2FragmentReadingBindingImpl extends AncientArticle2FragmentReadingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root layout.
    viewsWithIds = new android.util.SparseIntArray();
    viewsWithIds.put(R.id.tvTitle, 1);
    viewsWithIds.put(R.id.audioView, 2);
    viewsWithIds.put(R.id.webView, 3);
    viewsWithIds.put(R.id.recordView, 4);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public AncientArticle2FragmentReadingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root plus the four views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }
  private AncientArticle2FragmentReadingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from argument order; for example, slot 2 is the audio view and slot 1 the
    // title. A view of the wrong class in a slot fails at the cast.
    super(bindingComponent, root, 0
        , (com.xh.basicliteracy.widget.AudioPlayerView) bindings[2]
        , (com.xh.basicliteracy.widget.RecordAudioView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.webkit.WebView) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Removes the layout tag read during mapping; setRootTag then links the root view back to this
    // binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because nothing here has separate dirty state.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so no change triggers a rebind.
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
