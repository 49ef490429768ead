/*
 * Binds the all-rank layout: it finds every view once, copies the user's rank data into four text
 * views and forwards taps on tvLeft to the click proxy. The public constructor walks the root with
 * mapBindings into a 20-slot array. Slots 0 to 5 hold the views that carry expressions, and slots
 * 6 to 19 come from the sViewsWithIds table; the private constructor then casts every slot into
 * the base-class fields by position. Setters record changes as bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the instance lock and updates
 * only the views whose inputs changed. Taps reach _internalCallbackOnClick through mCallback7,
 * which reads mClick at tap time.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.basic_literacy_main_module.BR;
import com.xh.basic_literacy_main_module.R;

/**
 * Implementing Listener lets one OnClickListener instance call back into this binding with a
 * source id instead of holding its own logic.
 */
public class ActivityAllRankBindingImpl extends ActivityAllRankBinding implements com.xh.basic_literacy_main_module.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each plain view id to its slot in the bindings array. These numbers must match the
        // indices the private constructor casts; for example, R.id.tv_title goes to slot 7, which
        // becomes tvTitle.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_title, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.rl_guide, 8);
        sViewsWithIds.put(R.id.tv_ranking, 9);
        sViewsWithIds.put(R.id.tv_level_title, 10);
        sViewsWithIds.put(R.id.rank_title, 11);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 12);
        sViewsWithIds.put(R.id.rv_rank_sort, 13);
        sViewsWithIds.put(R.id.ll_empty, 14);
        sViewsWithIds.put(R.id.iv_empty, 15);
        sViewsWithIds.put(R.id.tv_empty, 16);
        sViewsWithIds.put(R.id.ll_bottom, 17);
        sViewsWithIds.put(R.id.llUserInfo, 18);
        sViewsWithIds.put(R.id.tvMyScore, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Created once in the constructor and attached to tvLeft on the first full rebind; the source
     * id 1 it carries comes back as sourceId.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ActivityAllRankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array length needed to hold slots 0 through 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityAllRankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 observable fields is why onFieldChange never has anything to report. Each cast
        // index must line up with the base constructor's parameter order, for example slot 1 to
        // tvLeft and slot 5 to tvMyLevel.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags are cleared after mapping, so these views no longer carry the markers
        // mapBindings used to find them.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvLeft.setTag(null);
        this.tvMyLevel.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback7 = new com.xh.basic_literacy_main_module.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 still runs every branch, because executeBindings tests 0x6
                // (which includes 0x4) for the texts and 0x4 alone for the listener.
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
        // Returns false for ids this layout does not declare, so a caller can tell the value was
        // ignored; a value of the wrong type for a known id fails at the cast.
        if (BR.click == variableId) {
            setClick((com.xh.basicliteracy.modulehome.AllRankActivity.ClickProxy) variable);
        }
        else if (BR.userRankData == variableId) {
            setUserRankData((com.xh.basicliteracy.modulehome.bean.RankItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClick(@Nullable com.xh.basicliteracy.modulehome.AllRankActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings rather than updating the views here, so several
        // setter calls in a row collapse into one pass.
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    public void setUserRankData(@Nullable com.xh.basicliteracy.modulehome.bean.RankItemBean UserRankData) {
        this.mUserRankData = UserRankData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userRankData);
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
            // Copying and zeroing the flags inside the lock means a setter that runs during the
            // view updates sets fresh bits and causes another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.String userRankDataStudentName = null;
        com.xh.basicliteracy.modulehome.AllRankActivity.ClickProxy click = mClick;
        java.lang.String userRankDataMyLevel = null;
        java.lang.String userRankDataSchoolName = null;
        java.lang.String userRankDataTransMyRankStr = null;
        com.xh.basicliteracy.modulehome.bean.RankItemBean userRankData = mUserRankData;

        // 0x6 combines the userRankData bit 0x2 and the full-refresh bit 0x4. A change to click
        // alone (0x1) skips this block, since 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6L) != 0) {
            // read userRankData
            if (userRankData != null) {
                // read userRankData.studentName
                userRankDataStudentName = userRankData.getStudentName();
                // read userRankData.schoolName
                userRankDataSchoolName = userRankData.getSchoolName();
                // read userRankData.getTransMyRankStr()
                userRankDataTransMyRankStr = userRankData.getTransMyRankStr();
                // read userRankData.myLevel()
                userRankDataMyLevel = userRankData.myLevel();
            }
        }
        // Also runs when userRankData is null; the four views then receive the null strings left
        // from the declarations.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userRankDataTransMyRankStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, userRankDataStudentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, userRankDataSchoolName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMyLevel, userRankDataMyLevel);
        }
        // Only a full refresh attaches the listener. Replacing the proxy later needs no reattach,
        // because each tap reads mClick afresh.
        if ((dirtyFlags & 0x4L) != 0) {
            this.tvLeft.setOnClickListener(mCallback7);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click != null
        boolean javaLangObjectNull = false;
        // click
        com.xh.basicliteracy.modulehome.AllRankActivity.ClickProxy click = mClick;



        // Reading mClick once into a local means a concurrent setClick cannot null it between the
        // check and the call. sourceId is not examined, because mCallback7 is the only callback.
        javaLangObjectNull = (click) != (null);
        if (javaLangObjectNull) {


            click.leftClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): userRankData
        flag 2 (0x4L): null
    flag mapping end*/
}
