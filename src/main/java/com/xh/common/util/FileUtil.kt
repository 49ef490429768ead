/*
 * Both methods return false for a null or empty path without touching the disk. deleteRecursively
 * also returns false when some part could not be removed.
 */
package com.xh.common.util

import java.io.File

/** File checks by path. */
object FileUtil {
    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** Deletes a file or a folder with its content. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).deleteRecursively()
}
