/*
 * Admin screen that takes user ids typed as text and asks UserManagerViewModel to set a role, or
 * to add or remove the video permission. Each click handler checks its inputs in order, showing a
 * toast and stopping at the first missing one, before calling the view model. Outcomes are
 * reported by the view model, not here.
 */
package com.xh.basicliteracy.home

import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.base.FrameActivity
import com.xh.common.util.ToastUtils

class UserManagerActivity : FrameActivity() {
    lateinit var viewModel: UserManagerViewModel

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_manager
    }

    override fun initView() {
        super.initView()
        // Must be assigned before any click handler runs, since every handler uses this lateinit
        // field.
        viewModel = getActivityViewModelProvider(this).get(UserManagerViewModel::class.java)
        findViewById<TextView>(R.id.tv_set_role).setOnClickListener {
            // -1 is the RadioGroup value for no button checked.
            if (findViewById<RadioGroup>(R.id.rg_role).checkedRadioButtonId == -1) {
                ToastUtils.showShort("请选择要设置的用户角色")
                return@setOnClickListener
            }

            // Maps the checked button to the role string passed to updateUserTag, e.g. rb_checker
            // gives "auditor".
            val userRole = when (findViewById<RadioGroup>(R.id.rg_role).checkedRadioButtonId) {
                R.id.rb_normal -> {
                    "user"

                }
                R.id.rb_checker -> {
                    "auditor"
                }
                R.id.rb_manager -> {
                    "admin"
                }
                else -> {
                    null
                }

            }

            val etUserIds = findViewById<EditText>(R.id.et_input_role).text.toString()
            if (TextUtils.isEmpty(etUserIds)) {
                ToastUtils.showShort("请输入用户id")
                return@setOnClickListener
            }

            // Role updates pass null permissions; the add handler below does the reverse.
            viewModel.updateUserTag(userRole = userRole, permissions = null, etUserIds = etUserIds)


        }

        // Deleting supports only the video permission, so its checkbox must be ticked.
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {

            if (!findViewById<CheckBox>(R.id.rb_video).isChecked) {
                ToastUtils.showShort("请选择要删除的权限")
                return@setOnClickListener
            }

            // Add and delete read ids from et_input, while role setting reads et_input_role.
            val etUserIds = findViewById<EditText>(R.id.et_input).text.toString()
            if (TextUtils.isEmpty(etUserIds)) {
                ToastUtils.showShort("请输入用户id")
                return@setOnClickListener
            }

            viewModel.deleteUserPermission(permissionVideo = "video", etUserIds = etUserIds)


        }

        //添加权限
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            if (!findViewById<CheckBox>(R.id.rb_video).isChecked) {
                ToastUtils.showShort("请选择要添加的权限")
                return@setOnClickListener
            }

            val etUserIds = findViewById<EditText>(R.id.et_input).text.toString()
            if (TextUtils.isEmpty(etUserIds)) {
                ToastUtils.showShort("请输入用户id")
                return@setOnClickListener
            }

            // Reached only when rb_video is checked, so the list holds exactly "video".
            val permissions = arrayListOf<String>()
            if (findViewById<CheckBox>(R.id.rb_video).isChecked) {
                permissions.add("video")
            }
            viewModel.updateUserTag(userRole = null, permissions = permissions, etUserIds = etUserIds)
        }

        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            finish()
        }
    }
}
