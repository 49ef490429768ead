/*
 * onStart runs once per answer tag and appends what the mode asks for, or nothing. It always
 * advances mIndex, so the index is the tag's position in the markup. Mode 1 collects the blanks it
 * creates and mode 2 collects the pinyin of each answer. Both lists and the index only grow, so
 * one handler serves one text.
 */
package com.xh.basicliteracy.ptc.tag;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

import com.daltezo.text.span.TextSpan;
import com.xh.basicliteracy.ptc.IQuestionAnswerConfig;
import com.xh.basicliteracy.ptc.span.MyTextInputSpan;

import org.jsoup.nodes.Element;
import org.jsoup.select.NodeFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer tag: a fill-in blank whose text is the right answer. The n-th answer tag goes with
 * the n-th entry of the config's answer list (its own text when the list is shorter).
 */
public class TagCustomAnswerHandler<C extends IQuestionAnswerConfig> extends CustomTagHandler<C> {
    /**
     * Each blank covers exactly this one character.
     */
    private static final char PLACEHOLDER = '\uFFFC';
    private final int mMode;
    private final List<MyTextInputSpan> mSpanList = new ArrayList<>();
    private final List<String> mContentPinyinList = new ArrayList<>();
    private int mIndex;

    public TagCustomAnswerHandler(int mode) {
        super("answer");
        mMode = mode;
    }

    @Override
    public void onStart(Element element, SpannableStringBuilder builder) {
        List<String> answers = mConfig.getAnswerList();
        // When the answer list is shorter than the markup, the tag's own text is used instead; the
        // list must not be null.
        String answer = mIndex < answers.size() ? answers.get(mIndex) : element.text();
        int start = builder.length();
        switch (mMode) {
            case 1: {
                // Room for the answer and one more character, at most the view's width.
                float width = (answer.length() + 1) * mConfig.getTextSize();
                // For example, a two-character answer at text size 40 gives 120; a view width of
                // 100 caps it at 100, and a width of 0 or less sets no cap.
                if (mConfig.getWidth() > 0) {
                    width = Math.min(width, mConfig.getWidth());
                }
                MyTextInputSpan span = new MyTextInputSpan(mConfig.getTagColor(), mConfig.getTextColor(), width);
                span.setIndex(mIndex);
                span.setCanClick(mConfig.isEnableClick());
                span.setInputMode(mConfig.getInputMode());
                builder.append(PLACEHOLDER);
                builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpanList.add(span);
                break;
            }
            case 2: {
                Element parent = element.parent();
                // An empty string when there is no enclosing ruby keeps this list aligned with the
                // answer order.
                mContentPinyinList.add(parent != null && "ruby".equals(parent.normalName())
                        ? parent.getElementsByTag("rt").text() : "");
                break;
            }
            case 3:
                break;
            case 6:
                // Shows the expected answer from the list, not the tag's own text, in the tag
                // colour and underlined.
                builder.append(answer);
                builder.setSpan(new TextSpan(mConfig.getTextSize(), mConfig.getTagColor()), start, builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new UnderlineSpan(), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                // Modes 4, 5, 7 and any other value show the tag's own text.
                builder.append(element.text());
        }
        mIndex++;
    }

    @Override
    public NodeFilter.FilterResult getFilterResult() {
        // The tag's text is not visited again, so it is never appended twice.
        return NodeFilter.FilterResult.SKIP_CHILDREN;
    }

    /**
     * The blanks (mode 1) in the order of the markup.
     */
    public List<MyTextInputSpan> getSpanList() {
        return mSpanList;
    }

    /**
     * The pinyin of each answer (mode 2): the rt of the ruby around it.
     */
    public List<String> getContentPinyinList() {
        return mContentPinyinList;
    }
}
