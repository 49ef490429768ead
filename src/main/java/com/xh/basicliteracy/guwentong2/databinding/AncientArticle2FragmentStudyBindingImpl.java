/*
 * Concrete binding for the study layout, with no variables or expressions. The constructor has
 * mapBindings collect the root and five views into an array by index and hands the views to the
 * parent constructor. It then links the root view to this binding and schedules a first rebind.
 * The dirty flag only marks a pending rebind, and executeBindings clears it.
 */
package com.xh.basicliteracy.guwentong2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xh.basicliteracy.guwentong2.R;

public class AncientArticle2FragmentStudyBindingImpl extends AncientArticle2FragmentStudyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final android.util.SparseIntArray viewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array; slot 0 holds the root layout.
    viewsWithIds = new android.util.SparseIntArray();
    viewsWithIds.put(R.id.tvTip, 1);
    viewsWithIds.put(R.id.tvTitle, 2);
    viewsWithIds.put(R.id.tvName, 3);
    viewsWithIds.put(R.id.audioView, 4);
    viewsWithIds.put(R.id.scroll_text_view, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public AncientArticle2FragmentStudyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root plus the five views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
  }
  private AncientArticle2FragmentStudyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from argument order; for example, slot 5 is the scroll text view and slot
    // 1 the tip. A view of another class in a slot fails at the cast.
    super(bindingComponent, root, 0
        , (com.xh.basicliteracy.widget.AudioPlayerView) bindings[4]
        , (com.xh.basicliteracy.guwentong2.guess.weiget.ScrollSelectableTextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Removes the layout tag read during mapping; setRootTag then links the root back to this
    // binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit suffices since there is no per-field dirty state.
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
    // No observable fields are tracked, so nothing here triggers a rebind.
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
