/*
 * Input to DownLoadManager: the source URL, the local paths and optional callbacks for each stage
 * of download, unzip and video fetch. Any callback left null is simply not invoked.
 */
package com.xh.basicliteracy.down

/**
 * onComplete 触发表示所有下载与解析流程全部完成
 */
class DownRequest {

    var url: String = ""
    var zipPath: String = ""
    var unZipPath: String = ""
    /**
     * DownLoadManager treats the existence of this file as proof that the unzip finished.
     */
    var unZipValidPath: String = ""

    var onStartDown: (() -> Unit)? = null
    var onDownIng: ((Int) -> Unit)? = null
    var onDownloadSuccess: ((String?) -> Unit)? = null
    var onDownError: ((String?) -> Unit)? = null

    var onStartUnZip: (() -> Unit)? = null
    var unZipProgress: ((Int) -> Unit)? = null
    var unZipSuccess: ((String?) -> Unit)? = null
    var onUnZipError: (() -> Unit)? = null

    var onStartDownVideo: (() -> Unit)? = null
    var onDownVideoFailed: (() -> Unit)? = null

    var onComplete: ((Map<String, String>?, String) -> Unit)? = null
}
