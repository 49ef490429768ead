/*
 * Top-level helpers, exposed to Java as class UtilsKt, for views, activity launching, screen size,
 * stack-trace logging and Sentry reporting. reportSentry sends a message only in production or at
 * FATAL level.
 */
@file:JvmName("UtilsKt")

package com.xh.basicliteracy.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.common.base.BusinessApp
import com.xh.common.log.LLog
import io.sentry.Sentry
import io.sentry.SentryLevel

fun Int.toMinute(): String {
    return Utils.formatTime(this)
}

fun View.getParentView(): ViewGroup = parent as ViewGroup

fun View.setEnableChildren(enable: Boolean) {
    this.isEnabled = enable
    if (this is ViewGroup) {
        // Only direct children are changed, not views nested deeper inside them.
        for (i in 0..this.childCount - 1) this.getChildAt(i).isEnabled = enable
    }
}

fun <T> Activity.start(cls: Class<T>, bundle: Bundle? = null, reqCode: Int? = null) {
    // A non-null reqCode selects startActivityForResult. Otherwise startActivity is used, and the
    // bundle is attached as extras only when it is given.
    when (reqCode) {
        null -> {
            when (bundle) {
                null -> startActivity(
                    Intent(this, cls)
                )
                else -> startActivity(
                    Intent(this, cls).putExtras(bundle)
                )
            }
        }
        else -> {
            when (bundle) {
                null -> startActivityForResult(
                    Intent(this, cls),
                    reqCode
                )
                else -> startActivityForResult(
                    Intent(this, cls).putExtras(bundle),
                    reqCode
                )
            }
        }
    }
}

fun getScreenWidth(): Int {
    return BusinessApp.mContext.resources.displayMetrics.widthPixels
}

fun getScreenHeight(): Int {
    val windowManager =
        BusinessApp.mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = Point()
    // getRealSize measures the full physical display, while the width above comes from resource
    // display metrics, so the two values may be measured differently.
    windowManager.defaultDisplay.getRealSize(point)
    return point.y
}

fun printMethodStackTrace() {
    val stackTrace = Throwable().stackTrace
    if (stackTrace != null) {
        for (element in stackTrace) {
            Log.d(
                "PrintUtil",
                "printMethodStackTrace: method line = " + element.lineNumber + ": " + element.className + " " + element.fileName + " " + element.methodName
            )
        }
    }
}

fun <T> Any?.inType(run: T.() -> Unit) {
    // The block runs with the receiver cast to T only when it is non-null; a null receiver does
    // nothing.
    if (this != null) {
        run(this as T)
    }
}

fun logd(msg: String) {
    LLog.d("-debug", msg)
}

/**
 * FATAL, ERROR, WARNING, INFO, DEBUG
 */
fun reportSentry(msg: String, level: SentryLevel = SentryLevel.WARNING) {
    // Messages below FATAL are sent only in production. Each message is prefixed with the
    // environment, user and school fields from UserInfoBean.
    if (UserEnvironment.isProduction() || level == SentryLevel.FATAL) {
        Sentry.captureMessage(
            "env:${UserInfoBean.mEnvironment}" +
                    " userid:${UserInfoBean.mUserId} username:${UserInfoBean.userName}" +
                    " schoolId:${UserInfoBean.mSchoolId} schoolName:${UserInfoBean.mSchoolName}" +
                    "\n${msg}",
            level
        )
    }
}

/**
 * 打印当前方法调用栈
 *
 * @param tag   自定义tag，默认为 callstack
 * @param depth 堆栈深度,有时候堆栈很长，需要控制下深度。默认全部输出
 */
fun printCallStack(tag: String? = null, depth: Int = -1) {
    val trace = Thread.currentThread().stackTrace

    //depth 小于0的时候，打印所有栈
    val limit = when {
        depth < 0 -> trace.size //控制 for 循环的最大次数
        else -> 3 + depth //3: 跳过栈顶的前3个元素
    }

    // With depth 2 the limit is 5, so frames 3 and 4 are printed. A negative depth prints every
    // frame from index 3 to the end.
    val max = if (limit <= trace.size) limit else trace.size
    val logTag = if (TextUtils.isEmpty(tag)) "callstack" else tag!!

    // Nothing is logged when the trace has no frames beyond the three skipped ones.
    if (max <= 3) {
        return
    } else {

        for (i in 3..(max - 1)) {
            val s = trace[i]
            Log.d(logTag, s.className + "." + s.methodName + " (" + s.fileName + ":" + s.lineNumber + ")")
        }
        Log.d(logTag, "\n")
    }
}
