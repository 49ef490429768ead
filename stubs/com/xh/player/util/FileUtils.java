// Stand-in for the maker's video player library: file helper.
package com.xh.player.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** Deletes the file if it exists and creates it anew, empty, with its parent folders. */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null || (file.exists() && !file.delete())) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
