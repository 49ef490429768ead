/*
 * Cleans a recognised word in place: the label and every candidate are rebuilt without the code
 * points isEmoji accepts, and candidates left empty are removed while the rest keep their order.
 */
package com.xh.myscriptlibrary.utils;

import com.xh.myscriptlibrary.weiget.SmartGuideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops emoji from recognised words: from the label and from every candidate (a candidate left
 * empty is dropped).
 */
public class CandidatesFilter {

    public void filterEmoji(SmartGuideView.SmartGuideWord word) {
        if (word == null) {
            return;
        }
        word.setLabel(stripEmoji(word.getLabel()));
        String[] candidates = word.getCandidates();
        // A word with no candidates keeps null.
        if (candidates == null) {
            return;
        }
        List<String> kept = new ArrayList<>();
        for (String candidate : candidates) {
            String text = stripEmoji(candidate);
            if (!text.isEmpty()) {
                kept.add(text);
            }
        }
        // Example: the candidates "ok" followed by U+1F44D, and U+2764 U+FE0F, leave the single
        // candidate "ok".
        word.setCandidates(kept.toArray(new String[0]));
    }

    /**
     * Works on code points, so a pictograph stored as a surrogate pair is dropped whole; null
     * gives "", as does text made only of such code points.
     */
    private static String stripEmoji(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        text.codePoints().filter(cp -> !isEmoji(cp)).forEach(builder::appendCodePoint);
        return builder.toString();
    }

    /** Pictographs and symbols (U+1F000 on, U+2600-U+27BF), variation selectors and the joiner. */
    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || codePoint == 0x200D;
    }
}
