/*
 * Binds one studied-item row. It maps the row's views into slots, shows the bean's article title
 * in tvDetail, and forwards taps on ivHadStudy to the click handler's helper. Setters record which
 * input changed in mDirtyFlags and schedule a rebind. executeBindings takes and clears the flags
 * under the lock, then updates only the views whose inputs changed. The listener is created in the
 * constructor and attached on the first bind.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.BR;
import com.xh.basic_literacy_business.R;

public class ItemHadStudyBindingImpl extends ItemHadStudyBinding implements com.xh.basic_literacy_business.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 (ivHadStudy and tvDetail) have no id entry here, and the constructor
        // clears their tags after mapping. The highest slot is 9, hence the array size of 10.
        sViewsWithIds.put(R.id.ll_had_study, 3);
        sViewsWithIds.put(R.id.tv_had_study, 4);
        sViewsWithIds.put(R.id.tv_had_study_hint, 5);
        sViewsWithIds.put(R.id.cb_unit, 6);
        sViewsWithIds.put(R.id.iv_done, 7);
        sViewsWithIds.put(R.id.rl_content, 8);
        sViewsWithIds.put(R.id.checkbox, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public ItemHadStudyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemHadStudyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.ivHadStudy.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDetail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.xh.basic_literacy_business.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. It also matches the 0x5 mask, so the title is
                // refreshed together with the listener.
                mDirtyFlags = 0x4L;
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
        // BR ids are routed to the typed setters. An unknown id returns false, so the caller can
        // tell it was not applied.
        if (BR.bean == variableId) {
            setBean((com.xh.basicliteracy.selectrange.bean.HadStudyData) variable);
        }
        else if (BR.click == variableId) {
            setClick((com.xh.basicliteracy.selectrange.adapter.HadStudyAdapter.OnClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.xh.basicliteracy.selectrange.bean.HadStudyData Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x1 matches only the 0x5 mask, so a new bean rebinds the title and not the
            // listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    public void setClick(@Nullable com.xh.basicliteracy.selectrange.adapter.HadStudyAdapter.OnClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 matches neither mask, so a new handler triggers a pass that updates no view.
            // Taps read mClick directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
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
            // Flags are copied and cleared together under the lock. A setter that runs during this
            // pass sets a fresh bit and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.xh.basicliteracy.selectrange.bean.HadStudyData bean = mBean;
        java.lang.String beanArticleTitle = null;

        // Example: after setBean alone the flags are 0x1. 0x1 & 0x5 = 0x1, so the title is read;
        // 0x1 & 0x4 = 0, so the listener is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {
                // A null bean leaves beanArticleTitle null, and that null is what reaches
                // tvDetail.
                if (bean != null) {
                    // read bean.articleTitle
                    beanArticleTitle = bean.getArticleTitle();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.ivHadStudy.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetail, beanArticleTitle);
        }
    }

    /**
     * sourceId and the view are ignored. Each tap calls helper() on whatever handler is set at
     * that moment, and does nothing while no handler is set.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        com.xh.basicliteracy.selectrange.adapter.HadStudyAdapter.OnClick click = mClick;

        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {
            click.helper();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
