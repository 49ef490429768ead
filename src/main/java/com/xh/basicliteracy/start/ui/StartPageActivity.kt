/*
 * The presenter runs each stage and calls back through IStartPageView. This page only shows the
 * status and passes on to the next stage or to the home page.
 */
package com.xh.basicliteracy.start.ui

import android.content.Intent
import android.widget.TextView
import com.xh.basicliteracy.R
import com.xh.basicliteracy.home.HomeActivity
import com.xh.basicliteracy.start.presenter.StartPagePresenter
import com.xh.common.base.BaseActivity

/**
 * 启动页：登录检查、启动服务、获取用户信息后进入首页
 */
class StartPageActivity : BaseActivity<IStartPageView, StartPagePresenter>(), IStartPageView {

    override fun initPresenter() = StartPagePresenter()

    override fun getLayoutResId() = R.layout.activity_start_page

    override fun initView() {
        // Start-up begins once the layout has been set.
        mPresenter.checkLoginStatus()
    }

    override fun showStatus(status: String) {
        findViewById<TextView>(R.id.tv_status).text = status
    }

    override fun afterLoginCheck() {
        mPresenter.requestMicroService()
    }

    // The launch extras (tag, datetime, taskType) go on to the home page, which enters that module.
    override fun enterMainPage(success: Boolean) {
        val home = Intent(this, HomeActivity::class.java)
        intent.extras?.let { home.putExtras(it) }
        startActivity(home)
        // Finishing keeps back from returning to the start page.
        finish()
    }
}
