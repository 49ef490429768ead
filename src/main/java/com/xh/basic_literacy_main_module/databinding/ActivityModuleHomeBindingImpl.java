/*
 * Connects the home screen's views to two variables, a click handler and a rank item, through
 * dirty flags. The setters store a value, set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears the bits under a lock and updates only the views those
 * bits cover. The constructor takes the 57 views out of the array that mapBindings fills and
 * builds six click callbacks, each with its own id. It then calls invalidateAll, so the first pass
 * installs every listener and text. Taps come back through _internalCallbackOnClick, which reads
 * the current handler at tap time and dispatches on the callback id.
 */
package com.xh.basic_literacy_main_module.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.basic_literacy_main_module.BR;
import com.xh.basic_literacy_main_module.R;

/**
 * Concrete binding for activity_module_home. Taps on back, history, range, start, period filter and
 * "all" go to the ClickProxy through one callback each; the my-rank bar texts follow userRankData.
 */
public class ActivityModuleHomeBindingImpl extends ActivityModuleHomeBinding implements com.xh.basic_literacy_main_module.generated.callback.OnClickListener.Listener {

    /**
     * Null because no included layouts are mapped, so mapBindings only walks the tags and the id
     * table below.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a layout view id to its slot index in the bindings array that mapBindings returns.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 10 are the root and the views with expressions, found by their binding_N
        // tags; the views that only have ids follow from slot 11.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the index the private constructor reads. For example,
        // R.id.level_pro goes to slot 26 and comes back as bindings[26], cast to
        // LevelProgressView.
        sViewsWithIds.put(R.id.cl_title, 11);
        sViewsWithIds.put(R.id.ivTaskCalendar, 12);
        sViewsWithIds.put(R.id.tv_title, 13);
        sViewsWithIds.put(R.id.rl_title, 14);
        sViewsWithIds.put(R.id.iv_user, 15);
        sViewsWithIds.put(R.id.tv_user_name, 16);
        sViewsWithIds.put(R.id.tv_user_score, 17);
        sViewsWithIds.put(R.id.ll_level, 18);
        sViewsWithIds.put(R.id.iv_level, 19);
        sViewsWithIds.put(R.id.tv_level, 20);
        sViewsWithIds.put(R.id.iv_level_arrow, 21);
        sViewsWithIds.put(R.id.cl_level, 22);
        sViewsWithIds.put(R.id.ll_promotion_ing, 23);
        sViewsWithIds.put(R.id.tv_level_status, 24);
        sViewsWithIds.put(R.id.tv_promotion, 25);
        sViewsWithIds.put(R.id.level_pro, 26);
        sViewsWithIds.put(R.id.ll_progress_text, 27);
        sViewsWithIds.put(R.id.tv_current_rate, 28);
        sViewsWithIds.put(R.id.tv_limit_rate, 29);
        sViewsWithIds.put(R.id.cl_task, 30);
        sViewsWithIds.put(R.id.ll_tip_title, 31);
        sViewsWithIds.put(R.id.tv_tip_title, 32);
        sViewsWithIds.put(R.id.tvStudyPlan, 33);
        sViewsWithIds.put(R.id.tvHomework, 34);
        sViewsWithIds.put(R.id.rvTask, 35);
        sViewsWithIds.put(R.id.cl_single_task, 36);
        sViewsWithIds.put(R.id.tv_type_name, 37);
        sViewsWithIds.put(R.id.tv_type_count, 38);
        sViewsWithIds.put(R.id.tv_type_state, 39);
        sViewsWithIds.put(R.id.sl_range, 40);
        sViewsWithIds.put(R.id.tv_type_range, 41);
        sViewsWithIds.put(R.id.tv_tip_content, 42);
        sViewsWithIds.put(R.id.tv_select_range_difficult, 43);
        sViewsWithIds.put(R.id.iv_select_range, 44);
        sViewsWithIds.put(R.id.rl_guide, 45);
        sViewsWithIds.put(R.id.tv_ranking, 46);
        sViewsWithIds.put(R.id.tv_level_title, 47);
        sViewsWithIds.put(R.id.rank_title, 48);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 49);
        sViewsWithIds.put(R.id.rv_rank_sort, 50);
        sViewsWithIds.put(R.id.ll_empty, 51);
        sViewsWithIds.put(R.id.iv_empty, 52);
        sViewsWithIds.put(R.id.tv_empty, 53);
        sViewsWithIds.put(R.id.ll_bottom, 54);
        sViewsWithIds.put(R.id.llUserInfo, 55);
        sViewsWithIds.put(R.id.tvMyScore, 56);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slots 7, 8 and 9 are not passed to the superclass constructor, so they are kept here.
     * executeBindings writes the rank string, student name and school name into them.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    /**
     * 57 is the array size: slots 0 to 56, with 56 as the highest slot used. mapBindings walks the
     * inflated tree once and fills each slot from a tag or from sViewsWithIds.
     */
    public ActivityModuleHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    /**
     * Views are passed in the order of the superclass constructor's parameters, not by slot
     * number. The local field count of 0 matches onFieldChange, which never has a watched field to
     * report.
     */
    private ActivityModuleHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (com.xh.basicliteracy.modulehome.LevelProgressView) bindings[26]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.TextView) bindings[48]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.RelativeLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (com.xh.basicliteracy.widget.MaxHeightScrollView) bindings[40]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[49]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            );
        // Only the views that were found by tag are reset here. The id-only views from slot 11 up
        // keep their tags.
        this.btnStart.setTag(null);
        this.flSelectRange.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvAll.setTag(null);
        this.tvFilterAuthor.setTag(null);
        this.tvLeft.setTag(null);
        this.tvMyLevel.setTag(null);
        this.tvRight.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.xh.basic_literacy_main_module.generated.callback.OnClickListener(this, 1);
        // The id given to each callback must match a case in _internalCallbackOnClick. For
        // example, mCallback4 is set on btnStart and leads to click.start().
        mCallback2 = new com.xh.basic_literacy_main_module.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.xh.basic_literacy_main_module.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.xh.basic_literacy_main_module.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.xh.basic_literacy_main_module.generated.callback.OnClickListener(this, 5);
        mCallback6 = new com.xh.basic_literacy_main_module.generated.callback.OnClickListener(this, 6);
        // Runs after the six final callbacks are assigned, so the full pass it schedules has
        // non-null listeners to install.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x4 alone. Nothing is lost, because the 0x6 mask in
     * executeBindings includes 0x4, so this one bit redoes both the listeners and the four texts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit still waits for executeBindings. mDirtyFlags starts as all ones,
     * so a new binding reports pending even before invalidateAll runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than click and userRankData, which tells the caller the
     * layout has no such variable. A value of the wrong type throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((com.xh.basicliteracy.modulehome.ModuleHomeActivity.ClickProxy) variable);
        }
        else if (BR.userRankData == variableId) {
            setUserRankData((com.xh.basicliteracy.modulehome.bean.RankItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in neither mask that executeBindings tests. Setting null therefore changes no
     * view and only makes later taps return early.
     */
    public void setClick(@Nullable com.xh.basicliteracy.modulehome.ModuleHomeActivity.ClickProxy Click) {
        this.mClick = Click;
        synchronized(this) {
            // The callbacks read mClick when tapped, so no view needs rebinding for this flag.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside the 0x6 mask but not the 0x4 test. The next pass rewrites the four
     * my-rank texts and leaves the listeners alone.
     */
    public void setUserRankData(@Nullable com.xh.basicliteracy.modulehome.bean.RankItemBean UserRankData) {
        this.mUserRankData = UserRankData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userRankData);
        super.requestRebind();
    }

    /**
     * Always false: no observable fields are registered, so there is never a field change to act
     * on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and reset share the lock the setters use. A setter that runs during the pass
        // therefore sets fresh bits and schedules another pass, and its bits are not wiped.
        // Example: after only setUserRankData, dirtyFlags is 0x2, so the 0x6 test passes and the
        // 0x4 test fails.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        java.lang.String userRankDataStudentName = null;
        java.lang.String userRankDataMyLevel = null;
        java.lang.String userRankDataSchoolName = null;
        java.lang.String userRankDataTransMyRankStr = null;
        // mUserRankData is read once into a local, so the null test and all four getters see the
        // same object even if the setter runs meanwhile.
        com.xh.basicliteracy.modulehome.bean.RankItemBean userRankData = mUserRankData;

        // 0x6: userRankData changed (0x2) or full invalidate (0x4). A null userRankData blanks the
        // four texts.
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
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // The listeners never change; they read mClick only when tapped.
            this.btnStart.setOnClickListener(mCallback4);
            this.flSelectRange.setOnClickListener(mCallback3);
            this.tvAll.setOnClickListener(mCallback6);
            this.tvFilterAuthor.setOnClickListener(mCallback5);
            this.tvLeft.setOnClickListener(mCallback1);
            this.tvRight.setOnClickListener(mCallback2);
        }
        // If only 0x1 was set, neither this block nor the listener block runs, and the pass
        // changes nothing.
        if ((dirtyFlags & 0x6L) != 0) {
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, so rewriting unchanged texts does not cause a relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, userRankDataTransMyRankStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, userRankDataStudentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, userRankDataSchoolName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMyLevel, userRankDataMyLevel);
        }
    }
    /**
     * mClick is read when the tap happens, not at bind time, so a handler set after binding still
     * gets taps. With no handler the tap is dropped.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.xh.basicliteracy.modulehome.ModuleHomeActivity.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = (click) != (null);
        if (!clickJavaLangObjectNull) {
            return;
        }
        // Callback ids map to actions as follows: 1 tvLeft to leftClick, 2 tvRight to rightClick,
        // 3 flSelectRange to selectRange, 4 btnStart to start, 5 tvFilterAuthor to rankSort, 6
        // tvAll to allRankData. Any other id matches no case and does nothing.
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
                click.selectRange();
                break;
            }
            case 4: {
                click.start();
                break;
            }
            case 5: {
                click.rankSort();
                break;
            }
            case 6: {
                click.allRankData();
                break;
            }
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
