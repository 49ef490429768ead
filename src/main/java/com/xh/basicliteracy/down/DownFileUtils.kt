/*
 * File checks for the download flow. DownLoadManager uses checkFileExist to decide whether the zip
 * must be fetched, and checkFileNeedUnZip to decide whether it must be unpacked again. getFileSize
 * reads a file's length through a stream.
 */
package com.xh.basicliteracy.down

import android.util.Log
import com.xh.player.util.UnZipCwpUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object DownFileUtils {

    fun checkFileExist(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.length() > 0
    }

    /**
     * 判断是否需要重新解压
     * cwp文件存在且和有效文件存在存在
     * cwp有效标识为true
     */
    fun checkFileNeedUnZip(path: String, validPath: String): Boolean {

        // Returns true when the folder is missing or reports zero length, when the valid marker is
        // missing, or when UnZipCwpUtil reports the unzip folder as modified. It returns false
        // only if all three checks pass.
        if (!checkFileExist(path)) {
            return true
        }
        if (!File(validPath).exists()) {
            return true
        }
        if (UnZipCwpUtil.getInstance().checkUnzipFolderModified(path)) {
            return true
        }

        return false
    }


    @Throws(IOException::class)
    fun getFileSize(filePath: String?): Long {
        var fileSize: Long = 0
        val file = File(filePath)
        if (file.exists()) {
            val fileInputStream = FileInputStream(file)
            // For a local file, available() gives the bytes left to read, so a freshly opened
            // stream reports the whole length.
            fileSize = fileInputStream.use { it.available().toLong() }
        } else {
            // A missing path is created as an empty file and the method returns 0.
            file.createNewFile()
            Log.e("获取文件大小", "文件不存在!")
        }
        return fileSize
    }
}
