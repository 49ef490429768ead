/*
 * In mode 7, onStart walks the whole body itself, appending each character with a mark before
 * every character but the first. It then tells the outer walk to skip the children. Marks and
 * right breaks are numbered by mCharCount, which counts the characters already appended and is
 * never reset. Example: "AB<answer>x</answer>C" gives "A┃B┃C", marks with sectionIndex 0 and 1,
 * and right breaks [1].
 */
package com.xh.basicliteracy.ptc.tag;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.daltezo.text.span.TextSpan;
import com.xh.basicliteracy.ptc.IQuestionAnswerConfig;
import com.xh.basicliteracy.ptc.SectionClickHolder;
import com.xh.basicliteracy.ptc.TagConstant;
import com.xh.basicliteracy.ptc.span.SubSectionSpan;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of the markup. Gives the whole text the config's size, text colour and typeface, and
 * takes the text no other handler takes. In sentence breaking (mode 7) it builds the whole text
 * itself: a mark "┃" between every two characters, the mark after character i (of the text
 * without marks) having sectionIndex i; an answer tag after character i makes i a right break.
 */
public class TagCustomBody<C extends IQuestionAnswerConfig> extends CustomTagHandler<C> {
    private static final char MARK = '\u2503';
    private final int mMode;
    private final List<SubSectionSpan<TagCustomBody<C>>> mSpanList = new ArrayList<>();
    private final List<Integer> mSubsectionIndex = new ArrayList<>();
    private int mCharCount;
    /**
     * Stays CONTINUE in every mode except 7.
     */
    private NodeFilter.FilterResult mResult = NodeFilter.FilterResult.CONTINUE;

    public TagCustomBody(int mode) {
        super("body");
        mMode = mode;
    }

    @Override
    public void onStart(Element element, SpannableStringBuilder builder) {
        // Empty and inclusive at both ends, so it grows over all text appended after it and stays
        // first, under the spans of single tags.
        TextSpan textSpan = new TextSpan(mConfig.getTextSize(), mConfig.getTextColor());
        textSpan.setTypeface(mConfig.getTypeface());
        builder.setSpan(textSpan, builder.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Other modes only set the style span and leave the text to the other handlers.
        if (mMode != 7) {
            return;
        }
        // Set here because the walk below appends all the text, so the body's children must not be
        // appended again.
        mResult = NodeFilter.FilterResult.SKIP_CHILDREN;
        element.filter((node, depth) -> {
            if (node instanceof Element && "answer".equals(((Element) node).normalName())) {
                // An answer before any character adds nothing, and two answers with no text
                // between them add the same index twice.
                if (mCharCount > 0) {
                    mSubsectionIndex.add(mCharCount - 1);
                }
                // The answer's own text is skipped, so it gets no marks and is not counted.
                return NodeFilter.FilterResult.SKIP_ENTIRELY;
            }
            // Whitespace-only nodes, such as line breaks between tags, get no marks, while spaces
            // inside other text do.
            if (node instanceof TextNode && !((TextNode) node).isBlank()) {
                appendWithMarks(((TextNode) node).text(), builder);
            }
            return NodeFilter.FilterResult.CONTINUE;
        });
    }

    private void appendWithMarks(String text, SpannableStringBuilder builder) {
        for (int i = 0; i < text.length(); i++) {
            // No mark goes before the very first character of the body.
            if (mCharCount > 0) {
                SectionClickHolder holder = new SectionClickHolder();
                // Every mark starts unselected, with status 0 and GRAY, and takes its clickability
                // from the config.
                holder.isCanChange = mConfig.isEnableClick();
                holder.color = TagConstant.PenColor.GRAY;
                holder.sectionStatus = 0;
                holder.sectionIndex = mCharCount - 1;
                // start and end span exactly the one mark character.
                holder.start = builder.length();
                builder.append(MARK);
                holder.end = builder.length();
                SubSectionSpan<TagCustomBody<C>> span = new SubSectionSpan<>(mConfig.getTextSize(), holder, this);
                builder.setSpan(span, holder.start, holder.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpanList.add(span);
            }
            builder.append(text.charAt(i));
            mCharCount++;
        }
    }

    @Override
    public void onEnd(Element element, SpannableStringBuilder builder) {
        // Drops every trailing line break, so a text ending in two line breaks loses both, and a
        // text made only of line breaks becomes empty.
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
    }

    @Override
    public NodeFilter.FilterResult getFilterResult() {
        return mResult;
    }

    public List<SubSectionSpan<TagCustomBody<C>>> getSpanList() {
        return mSpanList;
    }

    /**
     * The right breaks (mode 7), ascending.
     */
    public List<Integer> getSubsectionIndex() {
        return mSubsectionIndex;
    }
}
