/*
 * Fetches question data for the given difficulty into the observable data field, but only for
 * non-auditor users.
 */
package com.xh.basicliteracy.guwentong2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.model.QuestionBean
import com.xh.common.base.BaseResBean

class PrepareViewModel  : ViewModel() {
    var data = MutableLiveData<QuestionBean>()
    fun getGwtData(difficulty: Int, onError: (BaseResBean) -> Unit){

        // For auditors no request is made, so data is not set by this call.
        if (UserRoleConfig.isAuditor() == false) {
            CommonModel.getGwtData2(difficulty, data, onError)
        }
    }

}
