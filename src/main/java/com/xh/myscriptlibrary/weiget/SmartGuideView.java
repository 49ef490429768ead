/*
 * Turns every content change of an iink editor into a list of recognised words for one listener.
 * The package-private constructor registers the object with the editor, so EditorView.setEngine is
 * where one is made. contentChanged exports the root block as JIIX, parseWords reads its words
 * array into SmartGuideWord objects, and the listener gets the result. The part and error
 * callbacks do nothing.
 */
package com.xh.myscriptlibrary.weiget;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.myscript.iink.ContentBlock;
import com.myscript.iink.ContentPart;
import com.myscript.iink.Editor;
import com.myscript.iink.IEditorListener;
import com.myscript.iink.MimeType;

/**
 * Follows the editor's content: on every change it exports the text as JIIX and hands the words
 * it finds (each with its label and candidates) to the listener.
 */
public class SmartGuideView implements IEditorListener {
    private static final String TAG = "SmartGuideView";

    public interface WordsChangeListener {
        void onWordsChange(SmartGuideWord[] words);
    }

    /** One recognised word: the best label and the other candidates. */
    public static class SmartGuideWord {
        private String label;
        private String[] candidates;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String[] getCandidates() {
            return candidates;
        }

        public void setCandidates(String[] candidates) {
            this.candidates = candidates;
        }

        @Override
        public String toString() {
            // Arrays.toString writes "null" for missing candidates, so the result is "cat[cat,
            // cut]" or "catnull".
            return label + java.util.Arrays.toString(candidates);
        }
    }

    private WordsChangeListener wordsChangeListener;

    SmartGuideView(Editor editor) {
        editor.addListener(this);
    }

    public void setWordsChangeListener(WordsChangeListener listener) {
        wordsChangeListener = listener;
    }

    @Override
    public void contentChanged(Editor editor, String[] blockIds) {
        ContentBlock block = editor.getRootBlock();
        // The changed block ids are not used: the whole root block is exported each time, and not
        // at all while no listener is set.
        if (block == null || wordsChangeListener == null) {
            return;
        }
        try {
            wordsChangeListener.onWordsChange(parseWords(editor.export_(block, MimeType.JIIX)));
        } catch (Exception e) {
            Log.e(TAG, "export failed", e);
        }
    }

    /** Reads the "words" array of a JIIX text export: {"words":[{"label":..,"candidates":[..]}]}. */
    private static SmartGuideWord[] parseWords(String jiix) {
        // The top level must be a JSON object, or getAsJsonObject throws and contentChanged logs
        // it.
        JsonElement words = JsonParser.parseString(jiix).getAsJsonObject().get("words");
        if (words == null || !words.isJsonArray()) {
            return new SmartGuideWord[0];
        }
        JsonArray array = words.getAsJsonArray();
        SmartGuideWord[] result = new SmartGuideWord[array.size()];
        for (int i = 0; i < array.size(); i++) {
            JsonObject item = array.get(i).getAsJsonObject();
            SmartGuideWord word = new SmartGuideWord();
            // Example: {"words":[{"label":"cat","candidates":["cat","cut"]},{}]} gives two words,
            // the second with label "" and candidates left null.
            word.setLabel(item.has("label") ? item.get("label").getAsString() : "");
            if (item.has("candidates")) {
                JsonArray candidates = item.getAsJsonArray("candidates");
                String[] values = new String[candidates.size()];
                for (int j = 0; j < values.length; j++) {
                    values[j] = candidates.get(j).getAsString();
                }
                word.setCandidates(values);
            }
            result[i] = word;
        }
        return result;
    }

    @Override
    public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {
    }

    @Override
    public void partChanged(Editor editor) {
    }

    @Override
    public void onError(Editor editor, String blockId, String message) {
    }
}
