/*
 * Application entry that registers modules, sets up Sentry error reporting and hides app files at
 * startup, and turns uncaught crashes into fatal Sentry reports.
 */
package com.xh.basicliteracy

import com.xh.basicliteracy.utils.FilePathUtil
import com.xh.basicliteracy.utils.UserEnvironment
import com.xh.basicliteracy.utils.reportSentry
import com.xh.common.base.ModuleManager
import com.xh.common.util.Utils
import com.xh.logutils.UncaughtExceptionCallback
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.SentryOptions

class App : CommonApp() {


    override fun onCreate() {
        super.onCreate()
        ModuleManager.registerModules()

        val options = SentryOptions()
        // The environment label comes from UserEnvironment.isProduction(), and the release is the
        // app version code.
        options.environment = if (UserEnvironment.isProduction()) "生产" else "测试"
        options.release = Utils.getAppVersionCode()
        options.dsn = "http://SENTRY_PUBLIC_KEY@sentry.example/93"
        // Sentry's own crash handler is off, so crashes reach Sentry through
        // getUncaughtExceptionCallBack instead.
        options.isEnableUncaughtExceptionHandler = false
        Sentry.init(options)

        FilePathUtil.hideFiles()
    }

    override fun getUncaughtExceptionCallBack(): UncaughtExceptionCallback {
        return object : UncaughtExceptionCallback {
            override fun onCallback(t: Thread?, e: Throwable?) {
                // A null throwable reports nothing.
                e?.let { reportSentry(it.stackTraceToString(), SentryLevel.FATAL) }
            }
        }
    }

}
