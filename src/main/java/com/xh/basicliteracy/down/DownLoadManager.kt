/*
 * Moves one DownRequest through zip download, unzip and video download. startDownLoad wraps the
 * request and ties the wrapper to the caller's lifecycle. If the zip already exists it goes
 * straight to the unzip check; otherwise it downloads the zip first. checkUnZipFile unzips only
 * when the folder or its marker is missing or changed. After that check, or after a successful
 * unzip, checkDownLoadVideo reads video URLs from the unzipped folder and batch-downloads them.
 * Each stage reports through the WrapRequest, ending in onComplete or an error callback.
 */
package com.xh.basicliteracy.down

import androidx.lifecycle.LifecycleOwner
import com.xh.common.http.HttpBaseDownload
import com.xh.common.log.HLog
import com.xh.common.util.FileUtil
import com.xh.common.util.NetWorkCheckHelper
import com.xh.player.util.CWPVideoUrlUtils
import com.xh.player.util.UnZipCwpUtil
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy
import com.xh.xhcore.common.util.XHFileUtil
import java.io.File

object DownLoadManager {
    const val TAG = "DownLoadManager"

    /**
     * This object never reads the map itself; it only hands it to each new WrapRequest.
     */
    private val requestMap = mutableMapOf<String, MutableList<WrapRequest>>()

    fun startDownLoad(lifecycleOwner: LifecycleOwner, request: DownRequest) {
        // The network check runs before any wrapper exists, so the error goes straight to the
        // request's own callback and no lifecycle observer is added.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            request.onDownError?.let { it("网络错误") }
            return
        }
        val wrapRequest = WrapRequest(requestMap, request)
        // The observer is added before the isDown check, so a request that returns early is still
        // registered.
        lifecycleOwner.lifecycle.addObserver(wrapRequest)
        if (wrapRequest.isDown) {
            return
        }
        // A non-empty zip already on disk skips the network download.
        if (DownFileUtils.checkFileExist(wrapRequest.request.zipPath)) {
            checkUnZipFile(wrapRequest)
        } else {
            downCwpFile(wrapRequest)
        }
    }

    private fun downCwpFile(
        wrapRequest: WrapRequest
    ) {
        wrapRequest.onStartDown()
        HttpBaseDownload.download(
            wrapRequest.request.url,
            wrapRequest.request.zipPath,
            true,
            object : HttpBaseDownload.BaseDownloadCallBack() {
                override fun beforeStart(
                    downloadType: Int,
                    downloadProxy: XHDownloadOkHttpProxy
                ) {
                    super.beforeStart(downloadType, downloadProxy)
                }

                override fun onSuccess(savePath: String) {
                    wrapRequest.onDownloadSuccess(savePath)
                    checkUnZipFile(wrapRequest)
                }

                override fun onFailed(code: Int, msg: String) {
                    wrapRequest.onDownError(msg)
                }

                override fun onProgress(
                    id: Int,
                    total: Double,
                    now: Double,
                    jsonParam: String
                ) {
                    super.onProgress(id, total, now, jsonParam)
                    // Example: now 512 and total 2048 give 25. If total is 0, the Double is NaN or
                    // Infinity, and toInt turns that into 0 or Int.MAX_VALUE.
                    val progress = (now * 100 / total).toInt()
                    wrapRequest.onDownIng(progress)
                }
            }
        )
    }

    /**
     * 检查解压文件，是否需要重新解压
     */
    internal fun checkUnZipFile(wrapRequest: WrapRequest) {
        if (DownFileUtils.checkFileNeedUnZip(
                wrapRequest.request.unZipPath,
                wrapRequest.request.unZipValidPath
            )
        ) {
            unZipFile(wrapRequest)
        } else {
            checkDownLoadVideo(wrapRequest)
        }
    }

    /**
     * 下载视频
     */
    internal fun checkDownLoadVideo(wrapRequest: WrapRequest) {
        val videoUrlsList =
            CWPVideoUrlUtils.getVideoUrlsList(wrapRequest.request.unZipPath)
        // If the package lists no videos, the flow completes with a null map.
        if (videoUrlsList.isEmpty()) {
            wrapRequest.onComplete(null)
        } else {
            batchDownVideos(wrapRequest, videoUrlsList)
        }
    }


    /**
     * 下载处理
     */
    private fun batchDownVideos(
        wrapRequest: WrapRequest,
        downloadUrls: List<String>
    ) {
        wrapRequest.onDownVideo()
        BatchDownloadManager().batchDownload(
            downloadUrls
        ) { map, error ->
            if (error == 0) {
                wrapRequest.onComplete(map)
            } else {
                wrapRequest.onDownVideoFailed()
            }
        }
    }

    /**
     * 解压
     */
    private fun unZipFile(wrapRequest: WrapRequest) {

        val instance = UnZipCwpUtil.getInstance()

        wrapRequest.onStartUnZip()
        instance.unZip(wrapRequest.request.zipPath,
            wrapRequest.request.unZipPath,
            object : UnZipCwpUtil.UnZipCwpObserver {
                override fun onUnZipCwpProcess(progress: Int) {
                    wrapRequest.unZipProgress(progress)
                }

                override fun onUnZipCwpComplete(unzipPath: String) {
                    HLog.d(TAG, "解压后的目录: $unzipPath")

                    // The marker is created only after the unzip succeeds, and checkFileNeedUnZip
                    // needs it before it will skip unzipping.
                    XHFileUtil.createOrExistsFile(File(wrapRequest.request.unZipValidPath))

                    wrapRequest.onUnZipSuccess(unzipPath)

                    checkDownLoadVideo(wrapRequest)
                }

                override fun onUnZipCwpError() {
                    HLog.d(TAG, "解压失败")
                    // Deleting the folder, the zip and the marker means the next startDownLoad
                    // finds no zip and downloads it again.
                    FileUtil.deleteFile(wrapRequest.request.unZipPath)
                    FileUtil.deleteFile(wrapRequest.request.zipPath)
                    XHFileUtil.deleteFile(File(wrapRequest.request.unZipValidPath))
                    wrapRequest.onUnZipError()
                }
            },
        )
    }
}
