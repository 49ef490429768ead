/*
 * Bridges a speech-evaluation recorder's callbacks to LiveData for the recitation screen. onBegin
 * and onRecordStop switch isStart on and off, and each real-time evaluation is rebuilt into
 * resultText. retry stops the shared SSoundManager and shows a progress dialog. In this class,
 * only the onRecordStop callback hides that dialog.
 */
package com.xh.basicliteracy.ancient_poetry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.constraint.ResultBody
import com.xh.basicliteracy.ssound.SSoundManager
import com.xh.basicliteracy.ssound.bean.RealTimeCallBackBean
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xs.impl.OnRealTimeResultListener
import kotlinx.coroutines.launch
import org.json.JSONObject

class ReciteViewModel : ViewModel() {
    var  TAG = "ReciteViewModel"
    var resultText = MutableLiveData<String>()
    var isStart = MutableLiveData<Boolean>()
    /**
     * Callbacks that change state assign LiveData.value inside viewModelScope.launch, which runs
     * on the main dispatcher where assigning value is allowed; callbacks that only log skip this.
     */
    var onRealTimeResultListener = object : OnRealTimeResultListener {
        override fun onBegin() {
            HLog.d(TAG, "onBegin")
            viewModelScope.launch {
                isStart.value = true
            }
        }

        override fun onResult(result: JSONObject?) {
            HLog.d(TAG, "onResult"+result)
        }

        override fun onEnd(resultBody: ResultBody?) {
            HLog.d(TAG, "onEnd"+resultBody)

        }

        override fun onUpdateVolume(volume: Int) {
            HLog.d(TAG, "onUpdateVolume")
        }

        override fun onFrontVadTimeOut() {
            HLog.d(TAG, "onFrontVadTimeOut")
        }

        override fun onBackVadTimeOut() {
            HLog.d(TAG, "onBackVadTimeOut")
        }

        override fun onRecordLengthOut() {
            HLog.d(TAG, "onRecordLengthOut")
        }

        override fun onReady() {
            HLog.d(TAG, "onReady")

        }

        override fun onRecordStop() {
            HLog.d(TAG, "onRecordStop")
            // isStart is cleared and the progress dialog from retry is hidden in the same
            // main-thread block.
            viewModelScope.launch {
                isStart.value = false
                CommonDialogHelper.getInstance().hideProgress();
            }
        }

        override fun onRecordingBuffer(data: ByteArray?, size: Int) {
        }

        override fun onRealTimeEval(result: JSONObject?) {
            HLog.d(TAG, "onRealTimeEval"+result)
            var bean = GsonUtil.fromJson(
                RealTimeCallBackBean::class.java,
                result.toString()
            )
            // sb starts empty on every evaluation, so resultText always holds the whole current
            // text rather than a growing append.
            var sb = ""
            // Only entries with dp_type 0 are kept, in order; for example, details with chars A,
            // B, C and dp_type 0, 1, 0 yield "AC".
            bean.result.realtime_details.filter { it.dp_type == 0 }.forEach { sb += it.char }
            viewModelScope.launch {
                resultText.value = sb
            }
        }

        override fun onPlayCompeleted() {

        }
    }
    fun retry(){
        // The stop is expected to trigger onRecordStop, which hides the dialog shown on the next
        // line.
        SSoundManager.instance.stop()
        CommonDialogHelper.getInstance().showProgress()
    }
}
