// Stand-in for the maker's core library (xhcore): one file download, done with
// java.net.HttpURLConnection into a temporary file that replaces the target when complete.
package com.xh.xhcore.common.http.strategy.xh.download

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class XHDownloadOkHttpProxy(private val url: String, private val path: String) {

    class HttpStatusException(val code: Int, message: String) : IOException(message)

    /** Downloads, reporting (total bytes, or -1 when unknown; bytes so far); throws on failure. */
    fun execute(onProgress: (total: Long, now: Long) -> Unit) {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            val code = connection.responseCode
            if (code !in 200..299) throw HttpStatusException(code, "下载失败($code)")
            val total = connection.contentLengthLong
            val target = File(path)
            target.parentFile?.mkdirs()
            val temp = File("$path.download")
            var now = 0L
            connection.inputStream.use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        now += read
                        onProgress(total, now)
                    }
                }
            }
            onProgress(if (total < 0) now else total, now)
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) throw IOException("cannot move download to $path")
        } finally {
            connection.disconnect()
        }
    }
}
