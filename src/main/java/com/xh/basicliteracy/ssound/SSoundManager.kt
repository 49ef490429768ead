/*
 * Wraps one SingEngine speech-scoring engine behind a lazily created shared instance:
 * realInitEngine configures and creates the engine, start builds a start JSON from the reference
 * text and a coreType, and the stop methods end or tear down a session. SSoundCallBack is the
 * listener side. Its onReady and onEnd set the volatile ready and ended flags that initAndStart
 * and stopWithDelete wait on, and its onUpdateVolume stamps mLastVolumeTime. stop and
 * stopWithDelete treat a gap of about 1000 ms since that stamp as a stalled session and report
 * code -10 to the listener instead of waiting for a result. Most methods write to instance rather
 * than this, so state from any SSoundManager lands on the singleton.
 */
package com.xh.basicliteracy.ssound

import android.content.Context
import com.constraint.AudioTypeEnum
import com.constraint.CoreProvideTypeEnum
import com.constraint.OffLineSourceEnum
import com.constraint.ResultBody
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.ssound.bean.SSoundResultBean
import com.xh.common.base.BaseResBean
import com.xh.common.http.BaseRequestCallBack
import com.xh.common.http.HttpBusinessBaseReq
import com.xh.common.log.HLog
import com.xh.networkclient.HttpRequest
import com.xs.SingEngine
import com.xs.impl.OnRealTimeResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SSoundManager {

    /**
     * Set by realInitEngine and cleared by destroy; stop and stopImmediately rebuild the engine
     * only while it is non-null.
     */
    var context: Context? = null
    /**
     * Plain objects used only as monitors. SSoundCallBack.onReady and onEnd set ready and ended and
     * notify them, and initAndStart and stopWithDelete wait on them until the flag is set, so a
     * signal that comes before the wait is not lost.
     */
    var onReady = Any()
    var onEnd = Any()
    /**
     * Cleared by initAndStart before the engine is made, and set only by SSoundCallBack.onReady
     * under the onReady monitor.
     */
    @Volatile
    var ready = false
    /**
     * Cleared by stopWithDelete before mEngine.stop, and set by SSoundCallBack.onEnd under the
     * onEnd monitor.
     */
    @Volatile
    var ended = false
    /**
     * Replaced on every realInitEngine call, with null when newInstance returns null; the previous
     * engine is not deleted there.
     */
    var mEngine: SingEngine? = null
    val TAG = SSoundManager::class.simpleName

    @Volatile
    var isStart = false

    var listener: OnRealTimeResultListener? = null

    /**
     * Time in ms of the last volume callback or of initAndStart finishing. For example, stamped at
     * 10000 and stopped at 10800 gives 800, so the engine stops normally; stopped at 11500 gives
     * 1500, so the session is treated as stalled.
     */
    var mLastVolumeTime = 0L

    var TYPE_CN_RECITE = "cn.recite.score"    //背诵评测#
    var TYPE_CN_PRED = "cn.pred.score"        //朗读词句评测#
    var TYPE_CN_SENT = "cn.sent.score"        //朗读句子评测#
    var TYPE_CN_LONGSENT = "cn.longsent.rec"  //日常口语评测#


    /**
     * Runs realInitEngine on a new plain thread and drops its Boolean result, so the caller learns
     * that the engine is ready only through onReady.
     */
    fun initEngine(context: Context, listener: OnRealTimeResultListener? = null) {
        Thread {
            realInitEngine(context, listener)
        }.start()
    }

    /**
     * Sets WAV audio, cloud scoring and VAD off, then calls createEngine. The listener is set and
     * stored only when non-null, so a null keeps the earlier instance.listener. Returns false only
     * when a step throws; a null engine still returns true.
     */
    private fun realInitEngine(context: Context?, listener: OnRealTimeResultListener?): Boolean {
        HLog.d(TAG, "initEngine")
        try {
            val engine = SingEngine.newInstance(context)
            mEngine = engine
            if (engine != null) {
                engine.audioType = AudioTypeEnum.WAV
                engine.serverType = CoreProvideTypeEnum.CLOUD
                engine.logLevel = 4
                engine.setOpenVad(false, null)
                engine.offLineSource = OffLineSourceEnum.SOURCE_CH
                engine.setNativeZip("resource.zip")
                val cfg_init: JSONObject = engine.buildInitJson("YOUR_APP_KEY", "YOUR_SECRET_KEY")
                engine.setNewCfg(cfg_init)
                // Runs getWarrantId whenever the engine asks for a new warrant id.
                engine.setWarrantIdNeedUpdateCallback {
                    getWarrantId()
                }
                engine.enableRetry = 1
                engine.createEngine()
                if (listener != null) {
                    engine.setListener(listener)
                    instance.listener = listener
                }
            }

            instance.context = context
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Sends a GET request and only logs the response when its code is 200. Other codes go to
     * failedCallBack, whose body is empty, and nothing is handed to the engine here.
     */
    private fun getWarrantId() {
        val url = String.format("/api/v1/user/get", UserInfoBean.mUserId)
        HLog.d(TAG, "获取warrantId url: $url ")
        HttpBusinessBaseReq.baseHttpBusinessRequest(
            "", HttpRequest.RequestMethod.GET, url, null, object : BaseRequestCallBack<BaseResBean>() {
                override fun successCallBack(baseResBean: BaseResBean) {
                    if (baseResBean.code == 200) {
                        HLog.d(TAG, "baseResBean$baseResBean")
                    } else {
                        failedCallBack(baseResBean.code, baseResBean.msg)
                    }
                }

                override fun failedCallBack(code: Int, msg: String) {

                }

            }
        )
    }

    /**
     * realInitEngine runs on the caller's thread. Only the wait for onReady moves to an IO thread,
     * so the caller's thread is not held by the monitor. If the engine cannot be made, nothing
     * will report onReady, so it returns at once.
     */
    suspend fun initAndStart(context: Context?, listener: OnRealTimeResultListener?, refText: String) {
        // Cleared before init so that a ready flag left from an earlier session cannot release the
        // wait early.
        ready = false
        if (!realInitEngine(context, listener)) return

        HLog.d("ReciteFragment", "initAndStart")
        // Block an IO thread until the engine reports onReady
        withContext(Dispatchers.IO) {
            synchronized(onReady) {
                while (!ready) (onReady as Object).wait()
            }
        }
        // Runs back on the coroutine's original dispatcher once withContext returns.
        start(refText)
        // Restamps the timer so that a stop soon after start does not compare against a stamp from
        // an earlier session.
        mLastVolumeTime = System.currentTimeMillis()
        HLog.d("ReciteFragment", "initAndStart finish")
    }

    fun start(refText: String) {
        HLog.d(TAG, "开始背诵 isStart:${isStart}")
        // stop, stopImmediately, stopWithDelete, destroy and a failed start reset this flag; while
        // it is set, a later start is ignored.
        if (isStart) {
            return
        }
        instance.isStart = true
        try {
            mEngine?.enableRealTimeMode()
            val json_req = JSONObject()
            json_req.put("coreType", TYPE_CN_RECITE)
            json_req.put("refText", refText)
            json_req.put("rank", 100)
            json_req.put("feedback", 1)

            // When mEngine is null this throws, and the catch below absorbs it and clears isStart
            // again.
            val cfg_start = mEngine?.buildStartJson(UserInfoBean.mUserId, json_req)!!
            mEngine?.setStartCfg(cfg_start)
            HLog.d(TAG, "调用start Cfg:$cfg_start")
            mEngine?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            instance.isStart = false
        }
    }

    /**
     * Unlike the one-argument start, this neither checks nor sets isStart, takes the coreType from
     * the caller, replaces the stored listener, and sends no feedback field. A failure is only
     * printed.
     */
    fun start(refText: String, type: String, listener: OnRealTimeResultListener) {

        try {
            this.listener = listener
            mEngine?.setListener(listener)
            val json_req = JSONObject()
            json_req.put("coreType", type)
            json_req.put("refText", refText)
            json_req.put("rank", 100)

            val cfg_start = mEngine?.buildStartJson(UserInfoBean.mUserId, json_req)!!
            mEngine?.setStartCfg(cfg_start)
            HLog.d(TAG, cfg_start.toString())
            mEngine?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop() {
        HLog.d(TAG, "stop")
        isStart = false
        // With more than 1000 ms since the last volume callback, the engine is deleted, the
        // listener gets code -10, and a new engine is built in the background. Otherwise the
        // engine is stopped and its result arrives through the listener.
        if (System.currentTimeMillis() - mLastVolumeTime > 1000) {
            HLog.d(TAG, "评测回调中断。。。尝试重新初始化引擎")
            mEngine?.deleteSafe()
            if (listener != null) {
                val body = ResultBody()
                body.code = -10
                body.message = "网络问题，请重试"
                listener?.onEnd(body)
            }
            if (context != null) {
                initEngine(context!!, listener)
            }

        } else {
            mEngine?.stop()
        }
    }

    /**
     * Drops the engine without stopping it, then rebuilds one in the background with the stored
     * listener when a context is held.
     */
    fun stopImmediately() {
        mEngine?.deleteSafe()
        isStart = false
        if (context != null) {
            initEngine(context!!, listener)
        }
    }

    /**
     * 停止评测，取值
     */
    fun stopWithDelete() {
        HLog.d(TAG, "stopWithDelete")
        // Launches on the main dispatcher and returns to the caller at once; only the wait for
        // onEnd moves to an IO thread.
        CoroutineScope(Dispatchers.Main).launch {
            HLog.d("ReciteFragment", "stop: ${System.currentTimeMillis() - mLastVolumeTime})")
            // Under 1000 ms since the last volume callback, the engine is stopped and the
            // coroutine waits for onEnd. Otherwise the listener gets code -10 directly and the
            // engine is not stopped first.
            if (System.currentTimeMillis() - mLastVolumeTime < 1000) {
                ended = false
                mEngine?.stop()
                withContext(Dispatchers.IO) {
                    synchronized(onEnd) {
                        while (!ended) (onEnd as Object).wait()
                    }
                }
            } else {
                if (listener != null) {
                    val body = ResultBody()
                    body.code = -10
                    body.message = "网络问题，请重试"
                    listener?.onEnd(body)
                }
            }
            // Detaching the listener before deleteSafe keeps later engine callbacks from reaching
            // it. isStart is cleared only after this, so a one-argument start issued meanwhile is
            // ignored.
            mEngine?.setListener(null)
            mEngine?.deleteSafe()

            instance.isStart = false
        }

    }

    /**
     * Clears context and listener, so a later stop or stopImmediately will not rebuild the engine;
     * the mEngine reference itself is kept.
     */
    fun destroy() {
        HLog.d(TAG, "stop")
        isStart = false
        context = null
        listener = null
        mEngine?.setListener(null)
        mEngine?.stop()
        mEngine?.deleteSafe()

    }

    /**
     * Base listener whose analyticalResults and volumeCallBack are meant for subclasses. It
     * signals and stamps the shared instance, whichever manager it was given to.
     */
    open class SSoundCallBack : OnRealTimeResultListener {
        val TAG = SSoundCallBack::class.simpleName
        override fun onRealTimeEval(json: JSONObject?) {
            HLog.d(TAG, "onRealTimeEval$json")
        }

        override fun onBegin() {
            HLog.d(TAG, "onBegin")
        }

        override fun onResult(json: JSONObject?) {
            HLog.d(TAG, "onResult$json")
            // Defaults to 100 when json or its result key is absent. For example,
            // {"result":{"overall":72}} gives 72, and a result object without overall gives 0
            // through optInt.
            var score = 100
            if (json != null && json.has("result")) {
                score = json.optJSONObject("result").optInt("overall")
                HLog.d(TAG, "解析出result得分$score")
            }
            var audioUrl = ""
            if (json != null && json.has("audioUrl")) {
                audioUrl = json.optString("audioUrl")
            }
            analyticalResults(SSoundResultBean(score, audioUrl))

        }

        override fun onEnd(resultBody: ResultBody?) {
            HLog.d(TAG, "onEnd$resultBody")
            // Setting ended under the monitor before notify lets a waiter that has not yet entered
            // the loop see the flag and skip the wait.
            synchronized(instance.onEnd) {
                instance.ended = true
                (instance.onEnd as Object).notify()
            }
        }

        override fun onUpdateVolume(volume: Int) {
            // Each volume callback refreshes the stall timer read by stop and stopWithDelete.
            instance.mLastVolumeTime = System.currentTimeMillis()
            volumeCallBack(volume)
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

        override fun onRecordingBuffer(data: ByteArray?, size: Int) {
        }

        override fun onReady() {
            HLog.d(TAG, "onReady")
            // Same handshake as onEnd: a ready flag set before initAndStart reaches its wait is
            // still seen.
            synchronized(instance.onReady) {
                instance.ready = true
                (instance.onReady as Object).notify()
            }
        }

        override fun onRecordStop() {
            HLog.d(TAG, "onRecordStop")
        }

        override fun onPlayCompeleted() {
        }

        open fun analyticalResults(result: SSoundResultBean) {

        }


        open fun volumeCallBack(volume: Int) {

        }

    }


    companion object {

        /**
         * Created once, on first access, under a lock; getInstance exposes it to Java as
         * sharedInstance.
         */
        val instance: SSoundManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SSoundManager() }
        @JvmName("sharedInstance") fun getInstance() = instance
    }


}
