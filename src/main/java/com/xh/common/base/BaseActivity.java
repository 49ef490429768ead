/*
 * Subclasses supply the presenter, the layout and initView; onCreate wires them in that order and
 * onDestroy undoes it. Life listeners hear onPause and onStop through the codes LIFE_PAUSE and
 * LIFE_STOP.
 */
package com.xh.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base: sets the layout of getLayoutResId (when not 0), attaches the presenter and calls
 * initView; receives ContextMessage messages in onMsgEvent.
 */
public abstract class BaseActivity<V, P extends XhBasePresenter<V>> extends AppCompatActivity {
    public static final int LIFE_PAUSE = 6;
    public static final int LIFE_STOP = 7;

    protected P mPresenter;
    private final List<OnActivityLifeListener> lifeListeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked, so a subclass must itself implement V, as StartPageActivity
            // does with IStartPageView.
            mPresenter.mView = (V) this;
        }
        // A layout id of 0 sets no layout.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        // initView runs after the presenter is attached and the layout is set, so it may use both.
        initView();
    }

    public abstract P initPresenter();

    public abstract void initView();

    public abstract int getLayoutResId();

    /** A message sent with ContextMessage.sendMsg to every live activity. */
    public void onMsgEvent(String action, Object obj) {
    }

    /** The frame holding the activity's layout. */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    public void addActivityLifeListener(OnActivityLifeListener listener) {
        lifeListeners.add(listener);
    }

    private void dispatchLife(int lifeType) {
        // Iterates a copy, so a listener can add listeners while it is being called.
        for (OnActivityLifeListener listener : new ArrayList<>(lifeListeners)) {
            listener.onLifeCall(this, lifeType);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLife(LIFE_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLife(LIFE_STOP);
    }

    /** Release work of subclasses, run from onDestroy. */
    protected void onMyDestroy() {
    }

    @Override
    protected void onDestroy() {
        // onMyDestroy runs while mPresenter still holds this view and before the listeners are
        // cleared.
        onMyDestroy();
        lifeListeners.clear();
        if (mPresenter != null) {
            mPresenter.mView = null;
        }
        super.onDestroy();
    }

    /** Starts cls with the given intent (its extras go along). */
    public static void intentLauncher(Activity activity, Class<?> cls, Intent intent) {
        // new Intent(intent) copies the extras into a fresh intent and setClass points it at cls,
        // so the caller's intent is left unchanged.
        activity.startActivity(new Intent(intent).setClass(activity, cls));
    }
}
