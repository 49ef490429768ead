/*
 * Every broadcast it receives is logged. For the two listed actions only, it finishes all
 * activities through ExitApp; any other or null action is just logged.
 */
package com.xh.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.xh.common.log.HLog
import com.xh.common.util.ExitApp

/**
 * The platform's broadcasts com.xuehai.cpvd.application_exit (exit) and
 * com.xuehai.cpvd.session.reset.success (another sign-in): both close the app, so the next start
 * reads the platform's current user.
 */
class PlatformExitOrLoginReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        HLog.d("PlatformExitOrLoginReceiver", "received ${intent?.action}")
        when (intent?.action) {
            "com.xuehai.cpvd.application_exit", "com.xuehai.cpvd.session.reset.success" -> ExitApp.exitApp()
        }
    }
}
