// Stand-in for the maker's core library (xhcore): file helpers.
package com.xh.xhcore.common.util

import java.io.File

object XHFileUtil {
    /** Makes the file (and its folders) unless it is there; true when it exists afterwards. */
    @JvmStatic
    fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        if (file.exists()) return file.isFile
        file.parentFile?.mkdirs()
        return file.createNewFile()
    }

    /** Deletes the file; true when it is gone. */
    @JvmStatic
    fun deleteFile(file: File?): Boolean = file != null && (!file.exists() || file.delete())
}
