/*
 * Abstract tag handler whose config must be an IQuestionAnswerConfig, which lets every subclass
 * fetch that config's sub-span click listener; getFilterResult only defers to TagHandler's own
 * result.
 */
package com.xh.basicliteracy.ptc.tag;

import com.daltezo.text.tag.TagHandler;
import com.xh.basicliteracy.ptc.ICustomSubSpanClickListener;
import com.xh.basicliteracy.ptc.IQuestionAnswerConfig;

import org.jsoup.select.NodeFilter;

public abstract class CustomTagHandler<Config extends IQuestionAnswerConfig> extends TagHandler<Config> {

    public CustomTagHandler(String text) {
        super(text);
    }


    public ICustomSubSpanClickListener getSubSpanClickListener(){
        return mConfig.getSubSpanClickListener();
    }

    @Override
    public NodeFilter.FilterResult getFilterResult() {
       return super.getFilterResult();
    }
}
