// Stand-in for the maker's video player library: unpacks a lecture package (.cwp, a zip file).
package com.xh.player.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnZipCwpUtil {

    public interface UnZipCwpObserver {
        void onUnZipCwpProcess(int progress);

        void onUnZipCwpComplete(String unzipPath);

        void onUnZipCwpError();
    }

    private static final UnZipCwpUtil INSTANCE = new UnZipCwpUtil();

    public static UnZipCwpUtil getInstance() {
        return INSTANCE;
    }

    /** The list of unpacked files ("size path" lines), kept beside the folder. */
    private static File recordOf(String unzipPath) {
        return new File(unzipPath + ".files");
    }

    /**
     * Unpacks zipPath into unzipPath (emptied first) and records what it wrote. Runs on the calling
     * thread; progress is the share of entries done, 0-100.
     */
    public void unZip(String zipPath, String unzipPath, UnZipCwpObserver observer) {
        File root = new File(unzipPath);
        deleteAll(root);
        deleteAll(recordOf(unzipPath));
        StringBuilder record = new StringBuilder();
        try (ZipFile zip = new ZipFile(zipPath)) {
            int total = zip.size(), done = 0;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry : Collections.list(zip.entries())) {
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
                    }
                    record.append(out.length()).append(' ').append(entry.getName()).append('\n');
                }
                observer.onUnZipCwpProcess(++done * 100 / total);
            }
            Files.write(recordOf(unzipPath).toPath(), record.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            deleteAll(root);
            observer.onUnZipCwpError();
            return;
        }
        observer.onUnZipCwpComplete(unzipPath);
    }

    /** True when a file unpacked into unzipPath is gone or changed size, or nothing was recorded. */
    public boolean checkUnzipFolderModified(String unzipPath) {
        File record = recordOf(unzipPath);
        if (!record.isFile()) return true;
        try {
            for (String line : Files.readAllLines(record.toPath(), StandardCharsets.UTF_8)) {
                int space = line.indexOf(' ');
                File f = new File(unzipPath, line.substring(space + 1));
                if (!f.isFile() || f.length() != Long.parseLong(line.substring(0, space))) return true;
            }
        } catch (IOException | RuntimeException e) {
            return true;
        }
        return false;
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }
}
