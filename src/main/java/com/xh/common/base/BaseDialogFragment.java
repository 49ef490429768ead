/*
 * Subclasses give the layout and initView and override the getDialog* hooks. onCreateView inflates
 * the layout, onViewCreated calls initView, and onStart applies the hooks to the dialog window
 * each time the dialog starts. removeAndShowDialog shows an instance on an activity after removing
 * any fragment with the same tag.
 */
package com.xh.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;

/**
 * Dialog base: inflates getRootViewLayout into mRootView, calls initView in onViewCreated (once the
 * view exists) and sizes the window from the getDialog* settings when it starts.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;

    public abstract int getRootViewLayout();

    public abstract void initView();

    public void netWorkChange(boolean hasNetWork, int netWorkType) {
    }

    public boolean isNeedHeadView() {
        return false;
    }

    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /** How much the screen behind the dialog is dimmed, 0..1. */
    public float getDialogDimen() {
        return 0.6f;
    }

    public boolean isFullScreenWithStatusBar() {
        return false;
    }

    public boolean getOnCancelTouchOutside() {
        return true;
    }

    public boolean getOnCancelEnable() {
        return true;
    }

    /** A window animation style, 0 for none. */
    public int getWindowAnimations() {
        return 0;
    }

    /** A Gravity value, -1 for the window's default. */
    public int getDialogGravity() {
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container; the dialog adds it itself.
        mRootView = inflater.inflate(getRootViewLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or window, e.g. when showsDialog is off, the window settings are left as
        // they are.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getWindowAnimations() != 0) {
            window.setWindowAnimations(getWindowAnimations());
        }
        if (getDialogGravity() != -1) {
            window.setGravity(getDialogGravity());
        }
        // Full screen overrides getDialogWidth and getDialogHeight.
        if (isFullScreenWithStatusBar()) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(getDialogWidth(), getDialogHeight());
        }
        window.setDimAmount(getDialogDimen());
        dialog.setCanceledOnTouchOutside(getOnCancelTouchOutside());
        // Cancelable is set on the fragment, which passes it on to its dialog.
        setCancelable(getOnCancelEnable());
    }

    public <T extends View> T findViewById(int id) {
        // Valid only from onCreateView on, when mRootView is set.
        return mRootView.findViewById(id);
    }

    /** Shows the progress dialog; the text is "true" or "false", whether back cancels it. */
    public void showProgress(String cancelable) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text gives false.
        CommonDialogHelper.getInstance().showProgress(Boolean.parseBoolean(cancelable));
    }

    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }

    /** Shows this dialog with the arguments on the top activity, replacing one with the same tag. */
    public void removeAndShowDialog(String tag, Bundle bundle) {
        Activity top = ContextMessage.getTopActivity();
        // With no top activity, or one that is not a FragmentActivity, nothing is shown.
        if (top instanceof FragmentActivity) {
            removeAndShowDialog((FragmentActivity) top, tag, bundle);
        }
    }

    public void removeAndShowDialog(FragmentActivity activity, String tag, Bundle bundle) {
        // A missing or finishing activity shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment old = manager.findFragmentByTag(tag);
        if (old != null) {
            // commitNow removes the old dialog at once, so show below never meets two fragments
            // with the same tag. AllowingStateLoss lets this run even after the state was saved.
            manager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        // Arguments are set before show, so initView and the later hooks can read them.
        setArguments(bundle);
        show(manager, tag);
    }
}
