/*
 * Turns parsed question markup into one SpannableStringBuilder. jsoup calls head on the way down
 * and tail on the way up, and each call looks up the handler registered under the element's normal
 * name, so a tag's onStart and onEnd bracket the text its children add. Every handler shares this
 * object as its config and writes into the same builder. The FilterResult that head returns lets a
 * handler keep jsoup out of its children.
 */
package com.xh.basicliteracy.ptc.tag;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.daltezo.text.listener.ITagHandlerConfig;
import com.daltezo.text.tag.TagHandler;
import com.xh.basicliteracy.ptc.ICustomSubSpanClickListener;
import com.xh.basicliteracy.ptc.IQuestionAnswerConfig;
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the spanned text of question markup: passed to the filter of the parsed body, it hands
 * each element to the handler of its tag (made by the factory) and the text to the "body"
 * handler; rt is left out and br is a line break. When the walk leaves the body the text goes
 * into the target view, if one is set. The builder is the handlers' config; set everything
 * before the walk.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TagCustomBuilder implements NodeFilter, IQuestionAnswerConfig {
    // The colours, size and width are fixed at construction and are only read back through the
    // config getters that the handlers call.
    private final int mTagColor;
    private final int mTextColor;
    private final float mTextSize;
    private final float mWidth;
    // Keyed by the lower-case tag name that normalName() gives; "body" is also the key used for
    // plain text.
    private final Map<String, TagHandler> mHandlers;
    // The one buffer every handler appends to; nothing here clears it, so the text of a second
    // walk would follow the first.
    private final SpannableStringBuilder mSpannableBuilder = new SpannableStringBuilder();
    // Starts empty rather than null, so handlers reading getAnswerList get a list until
    // setAnswerList replaces it.
    private List<String> mAnswerList = new ArrayList<>();
    private boolean mEnableClick;
    private int mInputMode;
    private Typeface mTypeface;
    private TextView mTargetView;
    private ICustomSubSpanClickListener mSubSpanClickListener;

    /**
     * @param tagColor  colour of tagged parts (answers, cursor)
     * @param textColor colour of the text
     * @param textSize  text size in px
     * @param width     width of the target view in px, 0 when not known yet
     */
    public TagCustomBuilder(int tagColor, int textColor, float textSize, float width,
                            TagHandlerCustomFactory<? extends ITagHandlerConfig> factory) {
        mTagColor = tagColor;
        mTextColor = textColor;
        mTextSize = textSize;
        mWidth = width;
        // Each handler gets this builder as its config before any walk, since handlers read
        // colours, mode and listener from it.
        mHandlers = factory.createHandlers();
        for (TagHandler handler : mHandlers.values()) {
            handler.setConfig(this);
        }
    }

    // For int widths, e.g. 720 px becomes 720f; the third overload covers an int size with a float
    // width.
    public TagCustomBuilder(int tagColor, int textColor, int textSize, int width,
                            TagHandlerCustomFactory<? extends ITagHandlerConfig> factory) {
        this(tagColor, textColor, (float) textSize, (float) width, factory);
    }

    public TagCustomBuilder(int tagColor, int textColor, int textSize, float width,
                            TagHandlerCustomFactory<? extends ITagHandlerConfig> factory) {
        this(tagColor, textColor, (float) textSize, width, factory);
    }

    @Override
    public FilterResult head(Node node, int depth) {
        if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            // Whitespace-only text between tags is dropped, so the markup's indentation never
            // reaches the spans.
            if (!textNode.isBlank()) {
                TagHandler body = mHandlers.get("body");
                // Without a body handler the text is appended bare, with no spans.
                if (body != null) {
                    body.onText(textNode.text(), mSpannableBuilder);
                } else {
                    mSpannableBuilder.append(textNode.text());
                }
            }
            return FilterResult.CONTINUE;
        }
        if (!(node instanceof Element)) {
            return FilterResult.CONTINUE;
        }
        String name = ((Element) node).normalName();
        // SKIP_ENTIRELY keeps jsoup out of rt and also skips its tail, so pinyin never enters the
        // text here; the ruby handler reads it itself.
        if ("rt".equals(name)) {
            return FilterResult.SKIP_ENTIRELY;
        }
        // The newline goes in before any "br" handler runs, and br still falls through to the
        // handler lookup below.
        if ("br".equals(name)) {
            mSpannableBuilder.append('\n');
        }
        // Unknown tags add nothing themselves, but their children are still walked, so their text
        // still arrives.
        TagHandler handler = mHandlers.get(name);
        if (handler == null) {
            return FilterResult.CONTINUE;
        }
        handler.onStart((Element) node, mSpannableBuilder);
        // The handler decides whether jsoup enters its children, e.g. SKIP_CHILDREN when it wrote
        // the content itself.
        return handler.getFilterResult();
    }

    @Override
    public FilterResult tail(Node node, int depth) {
        // tail runs for every node not skipped entirely, so onEnd pairs with onStart, also for
        // handlers that skipped their children.
        if (node instanceof Element) {
            TagHandler handler = mHandlers.get(((Element) node).normalName());
            if (handler != null) {
                handler.onEnd((Element) node, mSpannableBuilder);
            }
        }
        // Depth 0 is the node the walk started from, so the view gets the text once, after every
        // onEnd has run.
        if (depth == 0 && mTargetView != null) {
            mTargetView.setText(mSpannableBuilder, TextView.BufferType.SPANNABLE);
        }
        return FilterResult.CONTINUE;
    }

    public TagHandler getHandler(String tag) {
        return mHandlers.get(tag);
    }

    public SpannableStringBuilder getSpannableBuilder() {
        return mSpannableBuilder;
    }

    public void addTargetView(TextView textView) {
        // setText happens only at the end of the walk, so the view must be set before the walk
        // starts.
        mTargetView = textView;
    }

    /**
     * The right sentence breaks of the markup (mode 7): indexes of the characters they follow.
     */
    public List<Integer> getSubsectionIndex() {
        TagHandler body = mHandlers.get("body");
        // Returns an empty immutable list when body is missing or is not a TagCustomBody.
        return body instanceof TagCustomBody ? ((TagCustomBody) body).getSubsectionIndex() : Collections.emptyList();
    }

    public void setSubSpanClickListener(ICustomSubSpanClickListener listener) {
        mSubSpanClickListener = listener;
    }

    @Override
    public ICustomSubSpanClickListener getSubSpanClickListener() {
        return mSubSpanClickListener;
    }

    @Override
    public List<String> getAnswerList() {
        return mAnswerList;
    }

    public void setAnswerList(List<String> answerList) {
        // The list is stored, not copied, so later changes the caller makes to it reach the
        // handlers.
        mAnswerList = answerList;
    }

    @Override
    public boolean isEnableClick() {
        return mEnableClick;
    }

    public void setEnableClick(boolean enableClick) {
        mEnableClick = enableClick;
    }

    @Override
    public int getInputMode() {
        return mInputMode;
    }

    public void setInputMode(int inputMode) {
        mInputMode = inputMode;
    }

    public void typeFace(Typeface typeface) {
        mTypeface = typeface;
    }

    /**
     * The question tags take every size in px already, so the screen density changes nothing.
     */
    public void density(float density) {
    }

    @Override
    public int getTagColor() {
        return mTagColor;
    }

    @Override
    public int getTextColor() {
        return mTextColor;
    }

    @Override
    public float getTextSize() {
        return mTextSize;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public Typeface getTypeface() {
        return mTypeface;
    }
}
