/*
 * Concrete binding of activity_select_range. It resolves its views from fourteen binding slots,
 * wires four tap wrappers to four TextViews, and routes every tap to the current ClickProxy. The
 * constructor calls invalidateAll, so the first executeBindings pass, which follows requestRebind,
 * attaches the listeners. Dirty bits live in mDirtyFlags and are read and written under the
 * instance lock: 0x1 marks a new click handler and 0x2 a full rebind. Because the listeners read
 * mClick at tap time, only the full-rebind bit ever causes view work.
 */
package com.xh.basic_literacy_business.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xh.basic_literacy_business.BR;
import com.xh.basic_literacy_business.R;

/**
 * Implements Listener so the four tap callbacks come back through _internalCallbackOnClick by
 * source id: 1 back, 2 panel toggle, 3 panel confirm, 4 confirm.
 */
public class ActivitySelectRangeBindingImpl extends ActivitySelectRangeBinding implements com.xh.basic_literacy_business.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4 carry click expressions and are found by their binding_N tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.rv_select_range, 6);
        sViewsWithIds.put(R.id.tv_empty, 7);
        sViewsWithIds.put(R.id.fl_select_grade, 8);
        sViewsWithIds.put(R.id.rg_range, 9);
        sViewsWithIds.put(R.id.ll_grade, 10);
        sViewsWithIds.put(R.id.frg_grade, 11);
        sViewsWithIds.put(R.id.ll_term, 12);
        sViewsWithIds.put(R.id.rg_term, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ActivitySelectRangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 14 covers indexes 0 to 13: the root at 0, the click views at 1 to 4 and
        // the id-only views at 5 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type. Slot 2 becomes tvRight, which the parent stores and this
     * class also gives a listener. Slots 1, 3 and 4 stay private to this class.
     */
    private ActivitySelectRangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (com.xh.basicliteracy.selectrange.view.FlowRadioGroup) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (com.xh.basicliteracy.selectrange.view.CustomRadioGroup) bindings[9]
            , (com.xh.basicliteracy.selectrange.view.CustomRadioGroup) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding_N tags that mapBindings used to find these views, so no leftover tag
        // stays on them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvRight.setTag(null);
        // Records this binding on the root view, so a later lookup of the root's binding returns
        // this instance instead of building a new one.
        setRootTag(root);
        // listeners
        mCallback1 = new com.xh.basic_literacy_business.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.xh.basic_literacy_business.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.xh.basic_literacy_business.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.xh.basic_literacy_business.generated.callback.OnClickListener(this, 4);
        // Schedules the first binding pass, which is the only place the listeners get attached.
        // Without it, taps would reach no handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.click == variableId) {
            setClick((com.xh.basicliteracy.selectrange.SelectRangeActivity.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClick(@Nullable com.xh.basicliteracy.selectrange.SelectRangeActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // The listeners read mClick at tap time, so a new handler needs no view update.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding for BR.click, then schedules a pass that
        // only clears the 0x1 bit.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners depend on no variable, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.tvRight.setOnClickListener(mCallback2);
        }
    }
    /**
     * Copies mClick to a local once, so the null check and the call see the same handler even if
     * setClick runs in between. With a null handler every tap is dropped, and source ids outside 1
     * to 4 match no case and are ignored. Example: a tap on tvRight arrives as sourceId 2 and
     * calls rightClick.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        com.xh.basicliteracy.selectrange.SelectRangeActivity.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;

        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {
            switch(sourceId) {
                case 1: {
                    click.leftClick();
                    break;
                }
                case 2: {
                    click.rightClick();
                    break;
                }
                case 3: {
                    click.confirmRange();
                    break;
                }
                case 4: {
                    click.confirm();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): null
    flag mapping end*/
}
