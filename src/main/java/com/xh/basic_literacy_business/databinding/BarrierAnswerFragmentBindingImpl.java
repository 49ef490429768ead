/*
 * Collects the seventeen identified views of the barrier answer layout plus its root into an array
 * and hands them to the base constructor. mapBindings walks the inflated tree and uses
 * sViewsWithIds to put each view at a fixed slot, with slot 0 kept for the root. There are no
 * variables or observed fields, so the dirty-flag cycle only records that a bind is pending.
 * invalidateAll sets the flag, hasPendingBindings reports it, and executeBindings clears it
 * without touching any view.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.R;

public class BarrierAnswerFragmentBindingImpl extends BarrierAnswerFragmentBinding  {

    /**
     * There are no included layouts, so mapBindings has nothing nested to merge.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots run from 1 to 17, so the
        // array needs 18 entries, counting the root at 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.rl_article, 2);
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.tv_pack_expend, 4);
        sViewsWithIds.put(R.id.scrollBtn, 5);
        sViewsWithIds.put(R.id.tv_title_new, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
        sViewsWithIds.put(R.id.tv_content_completion, 8);
        sViewsWithIds.put(R.id.v_shape, 9);
        sViewsWithIds.put(R.id.bottom_ll, 10);
        sViewsWithIds.put(R.id.cl_answer, 11);
        sViewsWithIds.put(R.id.rl_toggle_shouxie, 12);
        sViewsWithIds.put(R.id.ivClear, 13);
        sViewsWithIds.put(R.id.tv_toggle_shouxie, 14);
        sViewsWithIds.put(R.id.tv_submit, 15);
        sViewsWithIds.put(R.id.v_split, 16);
        sViewsWithIds.put(R.id.bv_answer, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public BarrierAnswerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 must stay one more than the highest slot in sViewsWithIds. A smaller size would put
        // R.id.bv_answer, at slot 17, out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private BarrierAnswerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot numbers: slot 10 (R.id.bottom_ll) becomes bottomLl and slot 3
        // (R.id.webView) becomes webView. If a view's type changes in the layout, the cast here
        // fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (com.xh.basicliteracy.barrier.view.BarrierAnswerView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.xh.common.widget.ScrollImageButton) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.xh.basicliteracy.ptc.HandWriteTextInputView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.xh.common.widget.alpha.AlphaTextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[16]
            , (android.webkit.WebView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag after mapping. setRootTag then records this binding on root, so a
        // later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports every id as accepted, though nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
