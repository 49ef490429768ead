/*
 * Connects an item_select_difficult2 row to its views without any bound values. mapBindings puts
 * the root RelativeLayout in slot 0 and the views with ids tv_difficult and cb_select in slots 1
 * and 2. The constructor passes those last two up as tvDifficult and cbSelect. setBean only stores
 * the bean, so it marks no flag and requests no rebind, and executeBindings does nothing beyond
 * zeroing the flags.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.basic_literacy_main_module.BR;
import com.xh.basic_literacy_main_module.R;

/**
 * Concrete binding for item_select_difficult2: bean is kept for the adapter, the row texts are set
 * by SelectDifficultDialog2.
 */
public class ItemSelectDifficult2BindingImpl extends ItemSelectDifficult2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_difficult, 1);
        sViewsWithIds.put(R.id.cb_select, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemSelectDifficult2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 3 covers root slot 0 plus id slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSelectDifficult2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the CheckBox and slot 1 is the TextView. This matches sViewsWithIds and the
        // parent's (cbSelect, tvDifficult) parameter order.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Only queues a pass that clears the flags. No view is changed by it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With 0x1 as the only flag, hasPendingBindings is true from here until the queued
                // executeBindings zeroes it.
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
        // Only the bean variable is handled. Any other id returns false.
        if (BR.bean == variableId) {
            setBean((com.xh.basicliteracy.modulehome.bean.DifficultData2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.xh.basicliteracy.modulehome.bean.DifficultData2 Bean) {
        // Read by the adapter's code only: no view of the layout depends on it.
        this.mBean = Bean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed, but no view depends on them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
