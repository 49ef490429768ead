// Stand-in for the maker's video player library: finds the videos a lecture package refers to.
package com.xh.player.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CWPVideoUrlUtils {
    private static final Pattern VIDEO_URL =
            Pattern.compile("https?://[^\\s\"'<>]+?\\.(?:mp4|m3u8|flv|mov|webm)(?:\\?[^\\s\"'<>]*)?", Pattern.CASE_INSENSITIVE);

    /**
     * The http(s) video URLs (mp4, m3u8, flv, mov, webm) named in the text files (json, xml, txt,
     * html, js) of an unzipped lecture folder, each once, in the order found; the caller downloads
     * them. Video files inside the folder itself need no download and are not listed.
     */
    public static List<String> getVideoUrlsList(String unzipPath) {
        Set<String> urls = new LinkedHashSet<>();
        collect(new File(unzipPath), urls);
        return new ArrayList<>(urls);
    }

    private static void collect(File file, Set<String> urls) {
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File c : children) collect(c, urls);
            return;
        }
        if (!file.getName().toLowerCase().matches(".*\\.(json|xml|txt|html?|js)")) return;
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Matcher m = VIDEO_URL.matcher(text.replace("\\/", "/")); // JSON may escape "/" as "\/"
            while (m.find()) urls.add(m.group());
        } catch (IOException ignored) {
            // an unreadable file names no video
        }
    }
}
