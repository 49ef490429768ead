/*
 * A clickable text span for one section, whose color and clickability come from a shared
 * SectionClickHolder. A click is passed to the tag handler's sub-span click listener, if both
 * exist, with this span as the argument. containIn always returns true and onTouchEvent consumes
 * nothing, so clickability rests only on the holder's isCanChange flag.
 */
package com.xh.basicliteracy.ptc.span;

import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import com.daltezo.text.listener.OnSpanTouchListener;
import com.daltezo.text.span.TextSpan;
import com.xh.basicliteracy.ptc.ICustomSubSpanClickListener;
import com.xh.basicliteracy.ptc.SectionClickHolder;
import com.xh.basicliteracy.ptc.tag.CustomTagHandler;

public class SubSectionSpan<T extends CustomTagHandler> extends TextSpan implements OnSpanTouchListener {
    private SectionClickHolder mSectionHolder;
    private T mTagHandler;

    public SubSectionSpan(float size, SectionClickHolder sectionHolder, T tagHandler) {
        super(size, sectionHolder.color);
        mSectionHolder = sectionHolder;
        mTagHandler = tagHandler;
    }

    public SectionClickHolder getSectionHolder() {
        return mSectionHolder;
    }

    /**
     * The color is read from the holder only at construction and here, so call this after changing
     * the holder's color to apply it.
     */
    public void updateSectionColor() {
        setColor(mSectionHolder.color);
    }

    @Override
    public boolean isCanClick() {
        return mSectionHolder.isCanChange;
    }

    @Override
    public void onClick(TextView textView, float xAdjust, float y) {
        ICustomSubSpanClickListener subSectionSpanClickListener = mTagHandler == null ? null : mTagHandler.getSubSpanClickListener();
        if (subSectionSpanClickListener != null) {
            subSectionSpanClickListener.onSubSectionClick(this);
        }
    }

    /**
     * 点击事件范围，此处始终返回true。用户想要新的点击区域可重写此方法。
     */
    @Override
    public boolean containIn(float x, float y) {
        return true;
    }

    /**
     * 不消费触摸事件
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        return false;
    }
}
