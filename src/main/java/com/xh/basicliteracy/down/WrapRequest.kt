/*
 * Lets several download requests for the same URL share one download by keeping a wrapper per
 * request in a caller-supplied map keyed by URL. Construction fills in the request's zip path,
 * unzip folder and `.valid` marker path, then either joins the URL's existing list or starts a new
 * one. Each event method looks up the URL's current list and calls the matching optional callback
 * on every request in it. Error, unzip-error, complete and video-failed events then drop the whole
 * URL entry. A destroyed lifecycle owner removes only its own wrapper.
 */
package com.xh.basicliteracy.down

import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.xh.basicliteracy.utils.FilePathUtil
import com.xh.common.log.HLog
import java.io.File

class WrapRequest constructor(private val requestMap:MutableMap<String,MutableList<WrapRequest>>,request: DownRequest): DefaultLifecycleObserver {
    var isDown = false
    val request : DownRequest
    /**
     * Puts the marker inside the folder, named after the folder's last segment; for example,
     * "/d/pack" gives "/d/pack/pack.valid".
     */
    private fun getUnzipValidPath(unZipPath: String): String {//解压目录下的 .valid 标记文件路径
        val last: String = unZipPath.substring(unZipPath.lastIndexOf("/") + 1)
        return unZipPath + File.separator+last+".valid"
    }
    /**
     * Only this wrapper leaves the list, so later events skip its callbacks. The URL entry and the
     * other waiting requests remain.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        requestMap[request.url]?.remove(this)

    }
    init {
        this.request = request
        val url = request.url
        request.zipPath = getZipPath(url)
        request.unZipPath = getUnZipPath(request.zipPath)
        request.unZipValidPath = getUnzipValidPath(request.unZipPath)
        // True means another request for this URL is already registered, so this one is appended
        // instead of replacing the list.
        isDown = requestMap.containsKey(url)
        HLog.d("DownLoadManager", "---request: ${request.zipPath}")
        HLog.d("DownLoadManager", "---request: ${request.unZipPath}")
        HLog.d("DownLoadManager", "---request: ${request.unZipValidPath}")
        if (isDown) {//出现同一个缓存目标
            requestMap[url]?.add(this)
        } else {
            requestMap[url] =  mutableListOf(this)
        }
    }

    /**
     * 根据url 获取zip文件存放目标
     * @param url
     * @return
     */
    private fun getZipPath(url: String): String {
        var name: String = url.substring(url.lastIndexOf("/") + 1)
        if (!TextUtils.isEmpty(name)) {
            name = name.replace("?!","")
        }
        return FilePathUtil.getDownLoadPath() + name
    }

    private fun getUnZipPath(zipPath: String): String {
        val lastSplit = zipPath.lastIndexOf("/")
        val lastPoint = zipPath.lastIndexOf(".")
        // The folder name is the text between the last '/' and the last '.', so ".../pack.zip"
        // becomes "pack" under the same download path.
        val name = zipPath.substring(lastSplit + 1, lastPoint)
        return FilePathUtil.getDownLoadPath() + name
    }

    /**
     * Like every relay method below, this does nothing once the URL entry has been removed.
     */
    fun onStartDown(){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onStartDown?.invoke()
            }
        }
    }
    fun onDownIng(currentProgress:Int){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onDownIng?.invoke(currentProgress)
            }
        }
    }
    /**
     * A terminal event: after notifying, it removes the URL entry, so a later WrapRequest for this
     * URL starts a fresh list.
     */
    fun onDownError(msg:String){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onDownError?.invoke(msg)
            }
        }
        isDown = false
        requestMap.remove(request.url)
    }
    /**
     * Not terminal: the entry stays so the following unzip and complete events still reach every
     * waiting request.
     */
    fun onDownloadSuccess(savePath:String){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onDownloadSuccess?.invoke(savePath)
            }
        }
    }
    fun onStartUnZip(){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onStartUnZip?.invoke()
            }
        }
    }
    fun unZipProgress(progress:Int){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.unZipProgress?.invoke(progress)
            }
        }
    }
    fun onUnZipSuccess(unzipPath:String){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.unZipSuccess?.invoke(unzipPath)
            }
        }
    }
    fun onUnZipError(){
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onUnZipError?.invoke()
            }
        }
        isDown = false
        requestMap.remove(request.url)
    }

    fun onComplete(downloadMap: MutableMap<String, String>?) {
        requestMap[request.url]?.let {
            for(r in it){
                // Each request receives its own unZipPath alongside the shared map before the
                // entry is cleared.
                r.request.onComplete?.invoke(downloadMap,r.request.unZipPath)
            }
        }
        isDown = false
        requestMap.remove(request.url)
    }

    fun onDownVideo() {
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onStartDownVideo?.invoke()
            }
        }
    }
    fun onDownVideoFailed() {
        requestMap[request.url]?.let {
            for(r in it){
                r.request.onDownVideoFailed?.invoke()
            }
        }
        isDown = false
        requestMap.remove(request.url)
    }
}
