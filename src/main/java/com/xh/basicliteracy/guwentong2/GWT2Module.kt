package com.xh.basicliteracy.guwentong2

import androidx.appcompat.app.AppCompatActivity
import com.xh.basicliteracy.common.ModuleMethod
import com.xh.common.base.ModuleInterface

class GWT2Module:ModuleInterface {
    override fun registerInterface() {
        // os[0] must be an AppCompatActivity; the handler returns false after showing.
        ModuleMethod.showTranslationFragment.registerListener { mr, os ->
            TranslationFragment.show(os[0] as AppCompatActivity)
            false
        }
    }
}
