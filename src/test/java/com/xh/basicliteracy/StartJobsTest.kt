package com.xh.basicliteracy

import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.basic_literacy_main_module.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobsTest : AppHarness() {

    @Test
    fun j1_startLoadsUserAndModulesThenHome() {
        val home = startApp()
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        println(texts(home))
    }
}
