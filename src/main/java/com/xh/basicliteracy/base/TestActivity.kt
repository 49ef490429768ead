/*
 * Shows a test layout and requests all permissions when the view is set up, recording success in
 * hasPermissions.
 */
package com.xh.basicliteracy.base

import com.xh.basic_literacy_business.R
import com.xh.common.util.PermissionReqManager

class TestActivity : FrameActivity() {
    override fun getLayoutResId() = R.layout.test_activity_layout

    private var hasPermissions = false
    override fun initView() {
        super.initView()
        checkAndRequestPermissions()
    }

    private fun checkAndRequestPermissions() {
        PermissionReqManager.checkAllPermission(this) {
            doSomething()
        }
    }

    private fun doSomething() {
        hasPermissions = true
    }

    /**
     * Each restart repeats the permission check until the callback has run once and set
     * hasPermissions.
     */
    override fun onRestart() {
        super.onRestart()
        if (!hasPermissions) {
            checkAndRequestPermissions()
        }
    }
}
