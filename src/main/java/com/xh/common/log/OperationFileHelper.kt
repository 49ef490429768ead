/*
 * There is a single instance: init sets the file path and write reads it. write captures the time
 * on the calling thread and appends on one daemon thread, so lines keep their call order and the
 * caller never waits on the disk.
 */
package com.xh.common.log

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Writes the operation log (HLog lines) to operation.log in the folder given to init.
 */
class OperationFileHelper private constructor() {
    private val writer = Executors.newSingleThreadExecutor { r -> Thread(r, "operation-log").apply { isDaemon = true } }
    /**
     * Used only on the writer thread, which matters because SimpleDateFormat must not be shared
     * across threads.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    @Volatile
    private var file: File? = null

    fun init(path: String?) {
        // A null path turns file logging off; writes after that return at once.
        file = path?.let { File(it, "operation.log") }
    }

    fun write(level: String, tag: String?, msg: String?) {
        // Read once into a local, so a concurrent init cannot change the target of this line.
        val target = file ?: return
        val time = Date()
        writer.execute {
            try {
                val line = "${format.format(time)} $level/$tag: $msg\n"
                // The folder is created before every append, so one removed while the app runs
                // comes back; any failure only logs a warning.
                target.parentFile?.mkdirs()
                target.appendText(line)
            } catch (e: Exception) {
                android.util.Log.w("OperationFileHelper", "write failed: $e")
            }
        }
    }

    companion object {
        private val INSTANCE = OperationFileHelper()

        /** The folder of the operation log. */
        @JvmStatic
        var logPath: String? = null

        @JvmStatic
        fun getInstance(): OperationFileHelper = INSTANCE
    }
}
