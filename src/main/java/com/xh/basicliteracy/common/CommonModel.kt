package com.xh.basicliteracy.common

import android.app.Activity
import com.xh.common.base.BaseActivity
import com.xh.common.base.BaseResBean
import com.xh.common.base.OnActivityLifeListener
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq

inline fun <reified T> BaseActivity<*, *>.request(
    method: String,
    url: String,
    param: Any? = null,
    noinline onSuccess: (result: T) -> Unit,
    noinline onFailed: (error: BaseResBean) -> Unit
) {
    // Both callbacks read this flag, so once it is set a late success or failure is dropped even
    // if cancel cannot stop the response.
    var isFinish: Boolean = false
    val proxy = HttpBusinessBaseReq.request(method, url, param, object : BaseRequestCallBack<T>() {
        override fun successCallBack(t: T) = if (!isFinish) onSuccess(t) else Unit
        override fun failedCallBack(code: Int, msg: String) = if (!isFinish) {
            onFailed(BaseResBean().also { it.code = code; it.msg = msg })
        } else Unit
    })
    // Drop the result and cancel the request once the activity is finishing
    addActivityLifeListener(
        object : OnActivityLifeListener {
            override fun onLifeCall(activity: Activity, lifeType: Int) {
                // Only lifecycle types 6 and 7 are checked, and only when the activity is actually
                // finishing.
                if (lifeType == 6 || lifeType == 7) {
                    if (activity.isFinishing) {
                        isFinish = true
                        proxy?.cancel()
                    }
                }
            }
        }
    )
}
