/*
 * Registers handlers on two ModuleMethod hooks. One opens ModuleHomeActivity and the other returns
 * the next task id through mr. Both handlers return false.
 */
package com.xh.basicliteracy.modulehome

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.common.base.ModuleInterface

class HomeModule : ModuleInterface {
    override fun registerInterface() {
        // os is positional: activity, type name, type Int, taskId Long, promotionId Int. A wrong
        // type throws ClassCastException.
        com.xh.basicliteracy.common.ModuleMethod.startModuleHomeActivity.registerListener { mr, os ->
            val act= os[0]  as AppCompatActivity
            val intent = Intent(act, ModuleHomeActivity::class.java)
            // If ModuleHomeActivity is already in the task, the activities above it are cleared.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("typeName",os[1] as String)
            intent.putExtra("type",os[2] as Int)
            intent.putExtra("taskId",os[3] as Long)
            intent.putExtra("promotionId",os[4] as Int)
            act.startActivity(intent)
            false
        }
        com.xh.basicliteracy.common.ModuleMethod.getNextTaskId.registerListener { mr, os ->
            val res=ModuleHomeRequest.getNextTaskId( os[0] as Long )
            mr.set(res)
            false
        }
    }
}
