/*
 * Base application that, after BusinessApp's onCreate, starts the text core, MMKV storage and a
 * MyScript engine check, in that order.
 */
package com.xh.basicliteracy

import com.daltezo.text.PowerTextCore
import com.tencent.mmkv.MMKV
import com.xh.common.base.BusinessApp
import com.xh.myscriptlibrary.authentication.MyScriptAuthentication

open class CommonApp : BusinessApp() {

    override fun onCreate() {
        super.onCreate()
        PowerTextCore.init(this)
        MMKV.initialize(this)
        MyScriptAuthentication.getAuthentication().checkEngineAlive()
    }

    override fun toCreate() {
        super.toCreate()
    }
}
