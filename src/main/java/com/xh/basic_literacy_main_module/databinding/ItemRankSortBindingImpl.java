/*
 * Keeps one rank row in step with its RankItemBean. setData stores the bean, sets dirty bit 0x1
 * and requests a rebind, and the constructor's invalidateAll sets bit 0x2. executeBindings then
 * swaps the flags to zero under the lock, reads rank, student name, school name and myLevel() from
 * the bean once, and writes them to the five tagged views. llUser and tv_num_clearance are found
 * by id only, and this class leaves them alone.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.basic_literacy_main_module.BR;
import com.xh.basic_literacy_main_module.R;

/**
 * Concrete binding for item_rank_sort: rank text, medal image (ModuleHomeBinding.bindRank), student
 * name, school name and level text follow data.
 */
public class ItemRankSortBindingImpl extends ItemRankSortBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 5 are the root and the bound views, found by tag; 6 and 7 the views with ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_user, 6);
        sViewsWithIds.put(R.id.tv_num_clearance, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemRankSortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 8 holds slots 0 to 7. Slots 0 to 5 are the root and the tagged views, slot 6 is
        // ll_user and slot 7 is tv_num_clearance.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemRankSortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the parameter order. ivRanking is slot 2, llUser 6, tvLevel 5,
        // tvNumClearance 7 and tvRanking 1. Any slot that does not match its layout makes the cast
        // fail.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Only views that carried a binding tag have it cleared. llUser and tvNumClearance were
        // matched by id and keep their tags.
        this.ivRanking.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvLevel.setTag(null);
        this.tvRanking.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 belongs to no variable. It only makes the 0x3 tests in executeBindings
                // pass, so the first bind runs.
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
        boolean variableSet = true;
        // Only the data variable is handled. Any other id returns false and leaves mData as it is.
        if (BR.data == variableId) {
            setData((com.xh.basicliteracy.modulehome.bean.RankItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.xh.basicliteracy.modulehome.bean.RankItemBean Data) {
        this.mData = Data;
        synchronized(this) {
            // The bit is set under the lock that executeBindings reads and clears with, so a
            // change made during a rebind is still marked afterwards.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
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
        // field declarations
        java.lang.Integer dataRank = null;
        java.lang.String stringValueOfDataRank = null;
        java.lang.String dataStudentName = null;
        java.lang.String dataSchoolName = null;
        java.lang.String dataMyLevel = null;
        // mData is read once, so every value comes from the same bean.
        com.xh.basicliteracy.modulehome.bean.RankItemBean data = mData;

        // A null data leaves the rank as "null" and the other texts empty.
        if ((dirtyFlags & 0x3L) != 0) {
            // read data
            if (data != null) {
                // read data.rank
                dataRank = data.getRank();
                // read data.studentName
                dataStudentName = data.getStudentName();
                // read data.schoolName
                dataSchoolName = data.getSchoolName();
                // read data.myLevel()
                dataMyLevel = data.myLevel();
            }
            // read String.valueOf(data.rank)
            stringValueOfDataRank = java.lang.String.valueOf(dataRank);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox gives bindRank 0 for a null rank, while tvRanking gets String.valueOf of
            // the same value. For example, rank 3 gives bindRank(ivRanking, 3) and the text "3".
            com.xh.basicliteracy.modulehome.binding.ModuleHomeBinding.bindRank(this.ivRanking, androidx.databinding.ViewDataBinding.safeUnbox(dataRank));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataStudentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataSchoolName);
            // The level text comes from the bean's myLevel() method, not from a stored field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLevel, dataMyLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRanking, stringValueOfDataRank);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
