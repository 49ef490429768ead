/*
 * Writes a ruby's base characters into the shared builder and decides, through mResult, whether
 * jsoup walks its children. Mode 5 spans are also kept in mTextSpellingSpanMap by start offset.
 * That map grows across every ruby this handler sees.
 */
package com.xh.basicliteracy.ptc.tag;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.xh.basicliteracy.ptc.IQuestionAnswerConfig;
import com.xh.basicliteracy.ptc.span.TextSpellingSpan;

import org.jsoup.nodes.Element;
import org.jsoup.select.NodeFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Characters with pinyin: {@code <ruby>字<rt>zì</rt></ruby>}, or {@code <ruby>字|zì</ruby>} where
 * callers have turned rt into "|". The characters go into the text; with mode 5 they get a
 * TextSpellingSpan showing the pinyin above them. A ruby holding other tags (an answer) leaves
 * its content to their handlers.
 */
public class TagCustomRuby extends CustomTagHandler<IQuestionAnswerConfig> {
    private final int mMode;
    private final Map<Integer, TextSpellingSpan> mTextSpellingSpanMap = new HashMap<>();
    private NodeFilter.FilterResult mResult = NodeFilter.FilterResult.SKIP_CHILDREN;

    public TagCustomRuby(int mode) {
        super("ruby");
        mMode = mode;
    }

    @Override
    public void onStart(Element element, SpannableStringBuilder builder) {
        // Any child other than rt means nested markup, so the walk goes on into it and this
        // handler writes nothing; rt children stay skipped by the builder.
        for (Element child : element.children()) {
            if (!"rt".equals(child.normalName())) {
                mResult = NodeFilter.FilterResult.CONTINUE;
                return;
            }
        }
        mResult = NodeFilter.FilterResult.SKIP_CHILDREN;
        // ownText leaves out the rt text, which is read separately on the next line.
        String base = element.ownText();
        String pinyin = element.getElementsByTag("rt").text();
        // For "字|zì" the bar splits the text into base "字" and pinyin "zì"; the bar form wins over
        // any rt.
        int bar = base.indexOf('|');
        if (bar >= 0) {
            pinyin = base.substring(bar + 1).trim();
            base = base.substring(0, bar).trim();
        }
        int start = builder.length();
        builder.append(base);
        // An empty base appends nothing and gets no span or map entry.
        if (mMode == 5 && !base.isEmpty()) {
            TextSpellingSpan span = new TextSpellingSpan(pinyin, base, start);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextSpellingSpanMap.put(start, span);
        }
    }

    @Override
    public NodeFilter.FilterResult getFilterResult() {
        return mResult;
    }

    /**
     * The spans of mode 5 by the offset of their first character.
     */
    public Map<Integer, TextSpellingSpan> getTextSpellingSpanMap() {
        return mTextSpellingSpanMap;
    }
}
