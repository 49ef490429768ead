/*
 * Wraps HttpBaseDownload.download so that the caller gets a single String callback: the saved path
 * on success or an empty string on failure.
 */
package com.xh.text_dictation_module.utils

import com.xh.common.http.HttpBaseDownload
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy

object DownloadFileManager {

    /**
     * 下载文件，将url下载到指定目录localPath
     *
     * @param onlineUrl 网络文件路径
     * @param localPath 本地文件路径
     */
    fun downloadFile(
        onlineUrl: String, localPath: String,
        objectParameter: Array<Any>,
        onResultCallback: ((String) -> Unit)
    ) {
        // 离线下载文件
        HttpBaseDownload.download(
            onlineUrl, localPath, true, object : HttpBaseDownload.BaseDownloadCallBack() {
                // The start and progress hooks only defer to the base class, so the caller sees no
                // progress.
                override fun beforeStart(downloadType: Int, downloadProxy: XHDownloadOkHttpProxy) {
                    super.beforeStart(downloadType, downloadProxy)
                }

                override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String) {
                    super.onProgress(id, total, now, jsonParam)
                }

                override fun onSuccess(savePath: String) {
                    onResultCallback.invoke(savePath)
                }

                // Failure discards errorCode and errorMsg and passes an empty string to the same
                // callback.
                override fun onFailed(errorCode: Int, errorMsg: String) {
                    onResultCallback.invoke("")
                }
            })
    }

}
