/*
 * sendMsg hands one task to ViewHandler.runOnMain. That task calls onMsgEvent on each BaseActivity
 * in AppManager's list that is not destroyed, then calls every registered listener. getTopActivity
 * reads AppManager's current activity.
 */
package com.xh.common.util;

import android.app.Activity;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages inside the app: sendMsg hands (action, value), on the main thread, to onMsgEvent of every
 * live BaseActivity and to every added listener.
 */
public class ContextMessage {

    public interface IMessageListener {
        void onMessage(String action, Object value);
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while a message is being delivered.
     */
    private static final List<IMessageListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void sendMsg(String action, Object value) {
        ViewHandler.runOnMain(() -> {
            for (Activity activity : AppManager.getAppManager().getActivities()) {
                if (activity instanceof BaseActivity && !activity.isDestroyed()) {
                    ((BaseActivity<?, ?>) activity).onMsgEvent(action, value);
                }
            }
            for (IMessageListener listener : LISTENERS) {
                listener.onMessage(action, value);
            }
        });
    }

    public static void addMessageListener(IMessageListener listener) {
        // A listener that is already registered is not added again, so it receives each message
        // once.
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeMessageListener(IMessageListener listener) {
        LISTENERS.remove(listener);
    }

    /** The current activity, or null when none is alive. */
    public static Activity getTopActivity() {
        return AppManager.getAppManager().currentActivity();
    }
}
