package com.xh.basicliteracy.base

import com.xh.xhcore.common.base.XhBasePresenter

// 默认提供固定类型的Presenter
class DefaultXhPresenter : XhBasePresenter<Any>()
