/*
 * Registers a handler for the confirm-level request that, except for auditor accounts, fetches the
 * user's level, attaches it to the caller's Intent and shows the confirm dialog when no level is
 * set.
 */
package com.xh.basicliteracy

import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.xh.basicliteracy.common.ModuleMethod
import com.xh.basicliteracy.modulehome.ConfirmLevelExplainDialog
import com.xh.basicliteracy.modulehome.bean.LevelStatus
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.common.base.ModuleInterface

class MainModule : ModuleInterface {
    override fun registerInterface() {

        // requestOptions is positional: index 0 is a FragmentManager, 1 an Int passed to the level
        // request and the dialog, 2 an Intent; a wrong type throws ClassCastException.
        ModuleMethod.showConfirmLevelDialog.registerListener { moduleResponse, requestOptions ->
            //体验账号不弹窗
            if (!UserRoleConfig.isAuditor()) {
                ModuleHomeRequest.getUserLevel(requestOptions[1] as Int, callback = {
                    (requestOptions[2] as Intent).putExtra("userLevelInfo",it)
                    if (it.levelStatus == LevelStatus.NO_LEVEL) {
                        // 弹出确认等级框
                        ConfirmLevelExplainDialog(requestOptions[1] as Int, it).show(requestOptions[0] as FragmentManager, "")
                    }
                }, error = { code, message ->

                })
            }

            false
        }
    }
}
