/*
 * onCreate attaches the presenter and reads the arguments, onCreateView inflates layoutId,
 * onViewCreated calls initView, and onDestroy detaches the presenter. The progress and toast
 * helpers pass straight through to shared singletons.
 */
package com.xh.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Fragment base: inflates layoutId into mRootView and calls initView once the view exists.
 */
public abstract class BaseFragment<V, P extends XhBasePresenter<V>> extends Fragment {
    protected View mRootView;
    protected P mPresenter;

    /**
     * May return null; the null checks then skip attaching.
     */
    public abstract P initPresenter();

    /** Reads the arguments; runs in onCreate. */
    public abstract void getBundleData();

    public abstract int layoutId();

    public abstract void initView();

    public abstract void requestFailed(String... content);

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.mView = (V) this;
        }
        // Arguments are read after the presenter is attached, so getBundleData may hand them to
        // it, and before any view exists.
        getBundleData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container; the fragment manager adds it.
        mRootView = inflater.inflate(layoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs once mRootView is set, so findViewById works inside it.
        initView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Drops the presenter's reference to this fragment, whose view is already gone by
            // onDestroy.
            mPresenter.mView = null;
        }
        super.onDestroy();
    }

    /**
     * Searches mRootView, so it is only usable after onCreateView.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /** Shows the progress dialog; the text is "true" or "false", whether back cancels it. */
    public void showProgress(String cancelable) {
        // Only "true" in any letter case gives a cancelable dialog; null gives false.
        CommonDialogHelper.getInstance().showProgress(Boolean.parseBoolean(cancelable));
    }

    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }

    /** True while the device has no network. */
    public boolean getHasNoNetWorkStatus() {
        return !NetWorkCheckHelper.getInstance().isConnected();
    }
}
