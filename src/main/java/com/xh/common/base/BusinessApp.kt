/*
 * On start, the application records itself as the shared context and resets AppManager's activity
 * list. It then registers lifecycle callbacks that add an activity when it is created or resumed
 * and remove it when it is destroyed. Subclass start-up work runs next through toCreate. A default
 * crash handler is installed only when the subclass supplies a callback; it calls that callback
 * first and then the handler saved from before.
 */
package com.xh.common.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.xh.logutils.UncaughtExceptionCallback

/**
 * Application base: keeps the application context, tracks the live activities for AppManager and
 * hands uncaught exceptions to the app's callback before the previous handler runs.
 */
open class BusinessApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first so that toCreate and the lifecycle callbacks can read mContext; reading it
        // before this line throws, because it is lateinit.
        mContext = this
        // Starts the activity list empty before any lifecycle callback fills it.
        AppManager.getAppManager().clear()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
                AppManager.getAppManager().addActivity(activity)

            // Resumed activities are passed to addActivity again, so one activity reaches it many
            // times; how repeats are kept is up to AppManager.
            override fun onActivityResumed(activity: Activity) = AppManager.getAppManager().addActivity(activity)
            override fun onActivityDestroyed(activity: Activity) = AppManager.getAppManager().removeActivity(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        toCreate()
        val callback = getUncaughtExceptionCallBack()
        if (callback != null) {
            // The handler found before any app installed its own, so repeated starts in one process do
            // not chain handlers.
            if (previousHandler == null) previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            // Copied into a local for the lambda; when no handler existed before, it is null and
            // only the app's callback runs.
            val previous = previousHandler
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                callback.onCallback(t, e)
                previous?.uncaughtException(t, e)
            }
        }
    }

    /** Start-up work of subclasses, run from onCreate before the crash handler is installed. */
    open fun toCreate() {}

    open fun getUncaughtExceptionCallBack(): UncaughtExceptionCallback? = null

    companion object {
        @JvmStatic
        lateinit var mContext: Context

        private var previousHandler: Thread.UncaughtExceptionHandler? = null
    }
}
