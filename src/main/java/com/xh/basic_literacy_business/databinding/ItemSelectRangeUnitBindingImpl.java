/*
 * Concrete binding of item_select_range_unit. It resolves five slots, keeps the Catalog from
 * setBean in mBean, and on each pass writes the catalog name into tvMainTitle. setBean sets dirty
 * bit 0x1 and invalidateAll sets 0x2. executeBindings copies and clears those bits under the
 * instance lock before reading mBean. If no bean is set before the first pass, that pass writes a
 * null name and the title is empty.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.BR;
import com.xh.basic_literacy_business.R;

public class ItemSelectRangeUnitBindingImpl extends ItemSelectRangeUnitBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root (flContent) and slot 1 tvMainTitle, found by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cb_unit, 2);
        sViewsWithIds.put(R.id.iv_done, 3);
        sViewsWithIds.put(R.id.detail_group, 4);
    }
    // views
    // variables

    public ItemSelectRangeUnitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 5 covers the root at 0, tvMainTitle at 1 and the three id entries at 2
        // to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSelectRangeUnitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // flContent is slot 0, which is the root itself, so the parent's flContent field and the
        // root view are the same object.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (com.xh.basicliteracy.selectrange.view.RangeDetailGroup) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.flContent.setTag(null);
        // Both tags are cleared after mapBindings used them to place the root and the title into
        // slots 0 and 1.
        this.tvMainTitle.setTag(null);
        // Stores this binding on the root, so a later lookup of the root's binding returns this
        // instance.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 alone rather than OR-ing. The 0x3 test in
                // executeBindings still fires on that bit, so the title is written from mBean.
                mDirtyFlags = 0x2L;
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
        // Only BR.bean (1) is accepted, and any other id returns false. Passing an object that is
        // not a Catalog with the bean id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.bean == variableId) {
            setBean((com.xh.basicliteracy.selectrange.bean.Catalog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Example: setBean(c) stores c, sets bit 0x1 and requests a pass. That pass finds 0x1 inside
     * the 0x3 mask and writes c.getCatalogName() to tvMainTitle.
     */
    public void setBean(@Nullable com.xh.basicliteracy.selectrange.bean.Catalog Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets callbacks observing this binding's bean property react before the scheduled pass
        // updates the title.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mBean after the lock is released, so the pass uses the bean current at this
        // moment, which may be newer than the one that set the bit.
        com.xh.basicliteracy.selectrange.bean.Catalog bean = mBean;
        java.lang.String beanCatalogName = null;

        // 0x3 is bean (0x1) or full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
                if (bean != null) {
                    // read bean.catalogName
                    beanCatalogName = bean.getCatalogName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // repeated passes with the same name leave the view untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMainTitle, beanCatalogName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
