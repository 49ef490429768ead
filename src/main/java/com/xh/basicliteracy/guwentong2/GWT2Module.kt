package com.xh.basicliteracy.guwentong2

import androidx.appcompat.app.AppCompatActivity
import com.xh.basicliteracy.common.ModuleMethod
import com.xh.common.base.ModuleInterface

class GWT2Module:ModuleInterface {
    override fun registerInterface() {
        // params[0] must be an AppCompatActivity; the handler returns false after showing.
        ModuleMethod.showTranslationFragment.registerListener { _, params ->
            TranslationFragment.show(params[0] as AppCompatActivity)
            false
        }
    }
}
