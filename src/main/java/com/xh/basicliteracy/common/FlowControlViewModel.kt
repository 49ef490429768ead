/*
 * Holds UI state for a timed speech-evaluation screen. A Handler ticks once a second, raising
 * count and publishing it as a minute string; counting() starts or restarts the loop, and
 * stopCounting() or onCleared() ends it. The SSoundCallBack listener takes recording start and
 * end, volume, final scores and real-time partial text, and pushes each into observable fields or
 * LiveData on the main thread.
 */
package com.xh.basicliteracy.common

import android.os.Handler
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.constraint.ResultBody
import com.xh.basicliteracy.ssound.SSoundManager
import com.xh.basicliteracy.ssound.SSoundManager.SSoundCallBack
import com.xh.basicliteracy.ssound.bean.RealTimeCallBackBean
import com.xh.basicliteracy.ssound.bean.SSoundResultBean
import com.xh.basicliteracy.utils.toMinute
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xh.common.util.ViewHandler
import com.xh.responsebrowser.config.Config
import kotlinx.coroutines.launch
import org.json.JSONObject

class FlowControlViewModel : ViewModel() {

    /**
     * Every write, including the handler's tick, also copies the value into Config.costTime, so
     * that global follows the elapsed seconds.
     */
    var count: Int = 0
        set(value) {
            field = value
            Config.costTime = field

        }

    var time = MutableLiveData<String>()
    var TAG = FlowControlViewModel::class.java.simpleName

    /**
     * Message 1 increments count and calls counting(), which posts message 1 again, so the pair
     * forms a self-rescheduling one-second loop.
     */
    private val handler: Handler = Handler {
        when (it.what) {
            1 -> {
                count++;
                counting()
            }
        }
        true
    }


    var builder: StringBuilder = StringBuilder()

    fun counting() {
        time.value = count.toMinute()
        // Dropping any pending tick first keeps only one in the queue, so calling counting() again
        // does not make the clock run faster.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    override fun onCleared() {
        super.onCleared()
        stopCounting();
    }


    fun stopCounting() {
        // A null token clears every pending message and callback, which breaks the tick loop.
        handler.removeCallbacksAndMessages(null)

    }


    fun stopRecord() {
        SSoundManager.instance.stopWithDelete()
    }


    var resultText = ObservableField<String>()

    var recordState = ObservableField<Pair<RecordState, String>>()

    var resultRank = MutableLiveData<Int>()

    var volume = MutableLiveData<Int>()

    var resultBean = MutableLiveData<SSoundResultBean>()

    var onRealTimeResultListener: SSoundCallBack = object : SSoundCallBack() {

        override fun onBegin() {
            super.onBegin()
            // viewModelScope runs on the main dispatcher, so state set here is safe for observers
            // even when the SDK calls back on another thread.
            viewModelScope.launch {
                recordState.set(Pair(RecordState.START, ""))
            }
        }

        override fun analyticalResults(result: SSoundResultBean) {
            viewModelScope.launch {
                CommonDialogHelper.getInstance().hideProgress()
                HLog.d(TAG, "评价得分" + result.rank)
                HLog.d(TAG, "audioUrl:" + result.audioUrl)
                resultBean.value = result
                resultRank.value = result.rank
            }

        }


        override fun onEnd(resultBody: ResultBody?) {
            super.onEnd(resultBody)

            viewModelScope.launch {
                // A null resultBody gives a null code, which is not 0, so it also reports failure.
                recordState.set(Pair(RecordState.END, if (resultBody?.code != 0) "语音识别失败" + resultBody?.message else ""))
            }
        }

        override fun volumeCallBack(volume: Int) {
            viewModelScope.launch {
                this@FlowControlViewModel.volume.value = volume
            }
        }

        override fun onRealTimeEval(result: JSONObject?) {

            var realTimeCallBackBean = GsonUtil.fromJson(RealTimeCallBackBean::class.java, result.toString())

            // Keep only characters of type 0 whose score is above 30
            builder.setLength(0)
            builder.apply {
                realTimeCallBackBean.result.realtime_details.filter {
                    it.dp_type == 0
                }.forEach {

                    // Of type-0 details scored 80 and 20, only the first character is appended.
                    if (it.score > 30) {
                        this.append(it.char)
                    }

                }
            }

            HLog.d(TAG, "实时回调 onRealTimeEval" + builder)
            // Copied here, so the main thread never reads the builder while the next callback
            // refills it.
            val text = builder.toString()
            ViewHandler.runOnMain {
                resultText.set(text)
            }


        }

    }

    enum class RecordState {
        START, END
    }


}
