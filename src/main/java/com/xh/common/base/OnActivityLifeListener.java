/*
 * A single-method callback, so it can be given as a lambda, taking the activity and the event
 * code.
 */
package com.xh.common.base;

import android.app.Activity;

/**
 * Lifecycle events of a BaseActivity: lifeType is BaseActivity.LIFE_PAUSE (6) or LIFE_STOP (7).
 */
public interface OnActivityLifeListener {
    void onLifeCall(Activity activity, int lifeType);
}
