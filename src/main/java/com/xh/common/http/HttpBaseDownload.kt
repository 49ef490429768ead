/*
 * Downloads run on a pool of three daemon threads, so at most three transfer at once and later
 * ones wait in a queue. Each call gets an increasing id and passes the transfer object to
 * beforeStart on the calling thread. A pool thread then either reports a file that already exists
 * or runs the transfer. Throttled progress, then success or failure, is posted to the main looper.
 */
package com.xh.common.http

import android.os.Handler
import android.os.Looper
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads a URL to a file off the main thread; the callback runs on the main thread.
 */
object HttpBaseDownload {
    private val executor = Executors.newFixedThreadPool(3) { r -> Thread(r, "http-download").apply { isDaemon = true } }
    private val mainHandler get() = Handler(Looper.getMainLooper())
    /**
     * Starts at 0, so the first download's id is 1.
     */
    private val ids = AtomicInteger()

    abstract class BaseDownloadCallBack {
        /** Called first, with the download type (0 = plain file) and the transfer doing the work. */
        open fun beforeStart(downloadType: Int, downloadProxy: XHDownloadOkHttpProxy) {}

        /** id of the download, total and received bytes, the URL. */
        open fun onProgress(id: Int, total: Double, now: Double, jsonParam: String) {}

        abstract fun onSuccess(savePath: String)

        abstract fun onFailed(code: Int, msg: String)
    }

    /** cover: a file already at path is replaced; otherwise it is taken as the download. */
    @JvmStatic
    fun download(url: String, path: String, cover: Boolean, callBack: BaseDownloadCallBack) {
        val id = ids.incrementAndGet()
        val proxy = XHDownloadOkHttpProxy(url, path)
        // Runs on the caller's thread before anything is queued, so the callback can keep a
        // reference to the transfer.
        callBack.beforeStart(0, proxy)
        executor.execute {
            // Checked on the pool thread; when cover is false, an existing file ends the call as a
            // success with no progress callback.
            if (!cover && File(path).isFile) {
                mainHandler.post { callBack.onSuccess(path) }
                return@execute
            }
            try {
                var last = 0L
                proxy.execute { total, now ->
                    val time = System.currentTimeMillis()
                    // Progress is posted when at least 100 ms have passed since the last post, and
                    // always when now equals total, so the final update is kept. For example,
                    // updates at 0, 40 and 120 ms post at 0 and 120.
                    if (time - last >= 100 || now == total) {
                        last = time
                        mainHandler.post { callBack.onProgress(id, total.toDouble(), now.toDouble(), url) }
                    }
                }
                mainHandler.post { callBack.onSuccess(path) }
            } catch (e: XHDownloadOkHttpProxy.HttpStatusException) {
                mainHandler.post { callBack.onFailed(e.code, e.message ?: "下载失败") }
            } catch (e: Exception) {
                mainHandler.post { callBack.onFailed(-1, e.message ?: e.javaClass.simpleName) }
            }
        }
    }
}
