/*
 * Builds paths only. Apart from hideFiles, nothing here creates folders, so callers make the
 * parent folders before writing.
 */
package com.xh.basicliteracy.utils

import com.xh.common.base.BusinessApp
import java.io.File

/**
 * Where the app keeps its files: downloads and logs under the app's files folder, word audio
 * under its cache folder.
 */
object FilePathUtil {
    /**
     * Read from BusinessApp.mContext on each use, so that context must be set before any path is
     * asked for.
     */
    private val root: String
        get() = BusinessApp.mContext.filesDir.absolutePath + "/literacy"

    /** Marks the app's file folder with .nomedia, so media scanners skip its audio and videos. */
    fun hideFiles() {
        val file = File(root, ".nomedia")
        // mkdirs creates root itself first, so createNewFile has a folder to write into.
        file.parentFile?.mkdirs()
        if (!file.exists()) file.createNewFile()
    }

    /** Folder of the operation log. */
    fun getOperationLogPath(): String {
        return "$root/log"
    }

    /** Folder of lecture zips and their unzipped folders, ending with "/". */
    fun getDownLoadPath(): String {
        return "$root/download/"
    }

    /** @param name file name starting with "/" */
    fun getCloudBeanDownloadPath(name: String): String {
        // With name "/a.mp4" the file is root/video/a.mp4.
        return "$root/video$name"
    }

    /** Marker that exists while the file of getCloudBeanDownloadPath(name) is downloading. */
    fun getCloudBeanDownloadTempPath(name: String): String {
        return getCloudBeanDownloadPath(name) + ".temp"
    }

    /** Local copy of a word's audio, named after the last part of its URL; a local recording is its own copy. */
    fun getWordAudioLocalPath(url: String): String {
        // Anything not starting with "http" (https included) is returned as it is. For a URL
        // ending "/w/a.mp3?t=1" the copy is cacheDir/wordAudio/a.mp3.
        if (!url.startsWith("http")) return url
        return BusinessApp.mContext.cacheDir.absolutePath + "/wordAudio/" + url.substringAfterLast("/").substringBefore("?")
    }
}
