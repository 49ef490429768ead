/*
 * Checks which permissions are still missing and requests them, calling the caller's callback only
 * after everything is granted. checkAllPermission reads the denied entries of specialPermissions
 * and commonPermissions. It requests special ones one at a time, each grant moving on to the next,
 * and then requests the common ones together. Every request goes through requestPermission, which
 * wraps XXPermissions. Any denial turns the denied list into a Chinese hint shown in a dialog
 * whose button finishes all activities, and a permanent denial also opens the system permission
 * page.
 */
package com.xh.common.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.ztkt.R

/**
 * description :管理权限请求相关操作
 */
object PermissionReqManager {

    private val TAG = "PermissionReqManager"

    /*申请相关权限*/
    fun checkAllPermission(context: Context, successObserver: () -> Unit) {
//获取未被授予的特殊权限的列表
        val deniedSpecialPermission = XXPermissions.getDenied(context, specialPermissions)
//获取未被授予普通权限列表
        val deniedCommonPermission = XXPermissions.getDenied(context, commonPermissions)

        // Special permissions go first; the common denied list is carried along and requested only
        // after the last special one is granted.
        if (deniedSpecialPermission.isNotEmpty()) {
            Log.d(TAG, "checkAllPermission: 有特殊权限未被授予，去一个个申请。。。${getList2String(deniedSpecialPermission)}")
            requestSpecialPermission(context, deniedSpecialPermission, deniedCommonPermission, successObserver)
        } else {
            if (deniedCommonPermission.isNotEmpty()) {
                Log.d(TAG, "checkAllPermission: 有普通权限未被授予，一起申请。。。${getList2String(deniedCommonPermission)}")
                requestCommonPermission(context, deniedCommonPermission, successObserver)
            } else {//如果全部有权限了。
                successObserver()
            }
        }
    }


    /*申请普通权限*/
    private fun requestCommonPermission(context: Context, deniedCommonPermission: List<String>, successObserver: () -> Unit) {
        // This is reached with an empty list when the last special permission was just granted and
        // no common one was missing, so success is reported without a request.
        if (deniedCommonPermission.isEmpty()) {
            successObserver()
            return
        }
        return requestPermission(
            context, deniedCommonPermission, { successObserver() }, { showRemindAndCloseActivityDialog(it) }
        )
    }

    /*申请特殊权限*/
    private fun requestSpecialPermission(
        context: Context, deniedSpecialPermission: List<String>, deniedCommonPermission: List<String>,
        successObserver: () -> Unit
    ) {
        // Only the first entry is requested, so callers must pass a non-empty list;
        // checkAllPermission only calls this when that holds.
        val requestSpecialPermission = deniedSpecialPermission[0]
        val hint = getPermissionHint(listOf(requestSpecialPermission))
        ToastUtils.showShort("前往系统页面获取$hint")
        requestPermission(
            context, listOf(requestSpecialPermission), {
                // 特殊权限逐个申请，全部通过后再申请普通权限
                val remainSpecialPermission = deniedSpecialPermission.toMutableList()
                // A copy is edited so the caller's list stays unchanged; with [A, B] and A
                // granted, the recursion continues with [B].
                remainSpecialPermission.remove(requestSpecialPermission)
                if (remainSpecialPermission.isNotEmpty()) {
                    requestSpecialPermission(context, remainSpecialPermission, deniedCommonPermission, successObserver)
                } else {
                    requestCommonPermission(context, deniedCommonPermission, successObserver)
                }
            }, { showRemindAndCloseActivityDialog(it) }
        )

    }


    /*通用动态权限请求*/
    private fun requestPermission(
        context: Context, permissions: List<String>, successObserver: () -> Unit,
        failureObserver: (message: String) -> Unit
    ) {
        HLog.d(TAG, "requestPermission: ${getList2String(permissions)}")
        XXPermissions.with(context)
            // 申请多个权限
            .permission(permissions)
            .request(object : OnPermissionCallback {
                // A partial grant (all == false) is left to onDenied, which is called with the
                // permissions not granted.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        successObserver()
                    }
                }

                // The failure callback runs on every denial, and when never is true the system
                // permission page is opened as well, after the dialog is requested.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    failureObserver(getPermissionHint(permissions))
                    if (never) {
                        // 被永久拒绝时跳转到系统权限设置页
                        XXPermissions.startPermissionActivity(context, permissions)
                    }
                }
            })
    }

    /**
     * checkAllPermission checks this list before commonPermissions; each denied entry here is
     * requested on its own, after a toast naming it.
     */
    private val specialPermissions = ArrayList<String>()

    /**
     * Builds a log string of index, value and "--" with no separator between index and value: [a,
     * b] gives "0a--1b--", and null gives an empty string.
     */
    private fun getList2String(permissions: List<String>?): String {
        val stringBuilder = StringBuilder()
        permissions?.let {
            for (i in it.indices) {
                stringBuilder.append(i).append(it[i]).append("--")
            }
        }
        return stringBuilder.toString()
    }


    private val commonPermissions: Array<String> = arrayOf(
        "android.permission.RECORD_AUDIO", //麦克风
        "android.permission.WRITE_EXTERNAL_STORAGE",
    )


    fun hasPermission(activity: Activity, vararg perms: String?): Boolean {
        // True only when XXPermissions reports none of perms as denied for this activity.
        return if (XXPermissions.getDenied(activity, perms).isEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * The confirm button finishes all activities, so a denial ends the app's screens instead of
     * asking again.
     */
    private fun showRemindAndCloseActivityDialog(msg: String) {
        CommonDialogHelper.getInstance().setMsgContent("${msg}未授予，请退出应用重新授予权限。")
            .setFirstButtonText(Utils.getString(R.string.confirm)).setSingleLine(false)
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun firstButtonClick() {
                    ActivityUtils.finishAllActivities()
                }
            })
            .showSingleDialog(false)
    }


//从权限编码，得到一个中文提示，比如：去设置页面授予【存储、悬浮窗权限】

    fun getPermissionHint(permissions: List<String>): String {
        val stringBuilder = StringBuilder()
        val permissionHintList: MutableList<String> = ArrayList()
        // Permissions with no mapping add nothing, and READ and WRITE external storage share one
        // hint, which addToList keeps only once.
        for (i in permissions.indices) {
            when (permissions[i]) {
                "android.permission.REQUEST_INSTALL_PACKAGES" -> addToList(permissionHintList, "安装应用")
                "android.permission.SYSTEM_ALERT_WINDOW" -> addToList(permissionHintList, "悬浮窗")
                "android.permission.WRITE_SETTINGS" -> addToList(permissionHintList, "系统设置")
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" -> addToList(
                    permissionHintList, "存储"
                )

                "android.permission.RECORD_AUDIO" -> addToList(permissionHintList, "麦克风")
                "android.permission.READ_PHONE_STATE" -> addToList(permissionHintList, "电话")
                "android.permission.CAMERA" -> addToList(permissionHintList, "相机")
                "android.permission.BODY_SENSORS" -> addToList(permissionHintList, "身体传感器")
                else -> {
                }
            }
        }
        // Hints are joined with 、 and followed by 权限: [RECORD_AUDIO, WRITE_EXTERNAL_STORAGE,
        // READ_EXTERNAL_STORAGE] gives "麦克风、存储权限", and an empty or unmapped list gives just "权限".
        val hintSize = permissionHintList.size
        for (i in 0 until hintSize) {
            if (i != 0 && i != hintSize) {
                stringBuilder.append("、")
            }
            stringBuilder.append(permissionHintList[i])
        }
        stringBuilder.append("权限")
        return stringBuilder.toString()
    }

    private fun addToList(permissionHintList: MutableList<String>, permissionHint: String) {
        if (!permissionHintList.contains(permissionHint)) {
            permissionHintList.add(permissionHint)
        }
    }
}
