/*
 * Concrete binding of adapter_barrier_result. mapBindings fills seventeen slots, the constructor
 * casts them into the parent's fields, and binding passes bind nothing because the layout has no
 * variables. A single dirty bit, 0x1, marks the full rebind that invalidateAll sets.
 * executeBindings only clears that bit, so hasPendingBindings turns false after the first pass.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.R;

public class AdapterBarrierResultBindingImpl extends AdapterBarrierResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_index, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.tv_myanswer, 3);
        sViewsWithIds.put(R.id.tv_right_answer, 4);
        sViewsWithIds.put(R.id.tv_explain_content, 5);
        sViewsWithIds.put(R.id.iv_voice, 6);
        sViewsWithIds.put(R.id.tv_score, 7);
        sViewsWithIds.put(R.id.iv_score, 8);
        sViewsWithIds.put(R.id.fl_chinese_dictate, 9);
        sViewsWithIds.put(R.id.ll_chinese_dictate, 10);
        sViewsWithIds.put(R.id.tv_score2, 11);
        sViewsWithIds.put(R.id.iv_voice2, 12);
        sViewsWithIds.put(R.id.iv_score2, 13);
        sViewsWithIds.put(R.id.tv_explain_content2, 14);
        sViewsWithIds.put(R.id.v_split, 15);
        sViewsWithIds.put(R.id.v_split2, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AdapterBarrierResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 17 covers the root at 0 and the sixteen id entries at 1 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers follow the sViewsWithIds table. For example, tv_index is 1, so bindings[1]
     * becomes tvIndex, and v_split2 is 16, so bindings[16] becomes vSplit2.
     */
    private AdapterBarrierResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it. The root is kept privately as
        // mboundView0 because the parent has no field for it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later lookup of the root's binding finds
        // this instance.
        setRootTag(root);
        // listeners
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
