/*
 * Declares the start-page presenter actions, both defaulting to no-ops.
 */
package com.xh.basicliteracy.start.presenter

import com.xh.xhcore.common.base.IBasePresenter

interface IStartPagePresenter : IBasePresenter {
    fun checkLoginStatus() {}

    fun requestMicroService() {}
}
