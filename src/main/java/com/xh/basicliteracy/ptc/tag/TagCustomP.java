/*
 * Handles p elements: onStart and onEnd each put the paragraph on a fresh line, and onEnd keeps
 * the title paragraph's text for getTitle. One instance serves every p, so mStart and mResult
 * describe only the latest paragraph.
 */
package com.xh.basicliteracy.ptc.tag;

import android.text.SpannableStringBuilder;

import com.xh.basicliteracy.ptc.IQuestionAnswerConfig;

import org.jsoup.nodes.Element;
import org.jsoup.select.NodeFilter;

/**
 * A paragraph is a line of its own. The paragraph of class "title" is the article title; with
 * ruby pinyin (mode 5) it is left out of the text, since those screens show the title apart.
 */
public class TagCustomP<C extends IQuestionAnswerConfig> extends CustomTagHandler<C> {
    private final int mMode;
    private int mStart;
    private CharSequence mTitle;
    private NodeFilter.FilterResult mResult = NodeFilter.FilterResult.CONTINUE;

    public TagCustomP(int mode) {
        super("p");
        mMode = mode;
    }

    @Override
    public void onStart(Element element, SpannableStringBuilder builder) {
        newLine(builder);
        mStart = builder.length();
        // SKIP_CHILDREN keeps the title text out of the builder, while tail still brings onEnd.
        mResult = mMode == 5 && element.hasClass("title")
                ? NodeFilter.FilterResult.SKIP_CHILDREN : NodeFilter.FilterResult.CONTINUE;
    }

    @Override
    public void onEnd(Element element, SpannableStringBuilder builder) {
        if (element.hasClass("title")) {
            // Mode 5 appended nothing, so the text comes from the element; otherwise it is the
            // spanned slice written since mStart.
            mTitle = mMode == 5 ? element.text() : builder.subSequence(mStart, builder.length());
        }
        newLine(builder);
    }

    private static void newLine(SpannableStringBuilder builder) {
        // Adds a newline only when there is text and it does not already end in one: "ab" becomes
        // "ab\n", while "ab\n" and "" stay as they are.
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
    }

    @Override
    public NodeFilter.FilterResult getFilterResult() {
        return mResult;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
