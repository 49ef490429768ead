/*
 * One shared list behind synchronized methods. Only classes of this package add and remove
 * entries, and readers get copies.
 */
package com.xh.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, the current (last created or resumed) one last. BusinessApp keeps it.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    synchronized void addActivity(Activity activity) {
        // Removing first moves an activity that is already listed to the end instead of listing it
        // twice.
        activities.remove(activity);
        activities.add(activity);
    }

    /** A new application (process) starts with no activities. */
    synchronized void clear() {
        activities.clear();
    }

    synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The top activity, or null when none is alive. */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized List<Activity> getActivities() {
        // Returns a copy, so callers can iterate while activities come and go.
        return new ArrayList<>(activities);
    }

    public void finishAllActivity() {
        // Loops over a snapshot, so the list may change while activities finish.
        for (Activity activity : getActivities()) {
            activity.finish();
        }
    }
}
