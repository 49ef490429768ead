/*
 * Keeps one home module card in step with its Data item. setData stores the item, sets dirty bit
 * 0x1 and asks for a rebind. invalidateAll, which runs at the end of construction, sets bit 0x2
 * instead. On the rebind, executeBindings takes and clears the flags under the lock, reads all
 * eight values from data once, and pushes them through the HomeBinding adapters and
 * TextViewBindingAdapter to the tagged views. The three views found by id get no values here and
 * pass up to ItemHomeBinding as fields.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.basic_literacy_main_module.BR;
import com.xh.basic_literacy_main_module.R;

/**
 * Concrete binding for item_home: the level box, name, student count and remaining practice of a
 * module card come from data through the adapters of home.binding.HomeBinding.
 */
public class ItemHomeBindingImpl extends ItemHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 7 are the root and the bound views, found by tag; 8 to 10 the views with ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_background, 8);
        sViewsWithIds.put(R.id.ll_mq, 9);
        sViewsWithIds.put(R.id.marqueeView, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ItemHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 11 gives slots 0 to 10. Slot 0 is the root, slots 1 to 7 are the tagged views and
        // slots 8 to 10 are the id views. The casts below depend on this exact layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.sunfusheng.marqueeview.MarqueeView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag that mapBindings matched on, so each view's tag is free once it
        // has been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Schedules the first bind. Whatever mData holds when the rebind runs is used, and if
        // setData has not been called by then, every view gets the default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 belongs to no variable. It only makes the 0x3 tests in executeBindings
                // pass.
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
        // Only the data variable is handled here. Any other id returns false and changes nothing.
        if (BR.data == variableId) {
            setData((com.xh.basicliteracy.home.bean.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.xh.basicliteracy.home.bean.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and zero the
            // flags, so a change made while a rebind runs stays marked for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that data changed before the rebind is queued.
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
        boolean dataShowLevel = false;
        boolean dataHaveLevel = false;
        int dataLevel = 0;
        java.lang.String dataName = null;
        int dataOnlineCount = 0;
        int dataReaminCompelete = 0;
        int dataTag = 0;
        int dataUnit = 0;
        // data is read into a local once, so all eight values come from the same item. For
        // example, after setData alone dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so every view below
        // is rewritten. There is no per-field check.
        com.xh.basicliteracy.home.bean.Data data = mData;

        // A null data leaves every value at its default: no level, no name, counts 0.
        if ((dirtyFlags & 0x3L) != 0) {
            // read data
            if (data != null) {
                // read data.showLevel()
                dataShowLevel = data.showLevel();
                // read data.haveLevel()
                dataHaveLevel = data.haveLevel();
                // read data.level
                dataLevel = data.getLevel();
                // read data.name
                dataName = data.getName();
                // read data.onlineCount
                dataOnlineCount = data.getOnlineCount();
                // read data.reaminCompelete
                dataReaminCompelete = data.getReaminCompelete();
                // read data.tag
                dataTag = data.getTag();
                // read data.unit
                dataUnit = data.getUnit();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.xh.basicliteracy.home.binding.HomeBinding.showLevel(this.mboundView1, dataShowLevel, dataHaveLevel, false);
            // The haveLevel value also drives the level box above. Here it picks the icon in
            // mboundView2, and together with level it sets the text in mboundView3.
            com.xh.basicliteracy.home.binding.HomeBinding.setIvLevel(this.mboundView2, dataHaveLevel);
            com.xh.basicliteracy.home.binding.HomeBinding.setTvLevel(this.mboundView3, dataHaveLevel, dataLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataName);
            // onlineCount is an int, so a null data reaches stuCount as 0.
            com.xh.basicliteracy.home.binding.HomeBinding.stuCount(this.mboundView5, dataOnlineCount);
            // reaminCompelete feeds two views: the FrameLayout mboundView6 here, and mboundView7
            // below together with tag and unit.
            com.xh.basicliteracy.home.binding.HomeBinding.practiceTimeFl(this.mboundView6, dataReaminCompelete);
            com.xh.basicliteracy.home.binding.HomeBinding.practiceTime(this.mboundView7, dataReaminCompelete, dataTag, dataUnit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
