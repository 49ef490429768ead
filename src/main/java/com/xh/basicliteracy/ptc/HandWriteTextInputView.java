/*
 * Keeps two pieces of state: the focused blank, changed only by initFirstFocus and updateFocus,
 * and the span caught on ACTION_DOWN, which receives every later event of that gesture. Editing
 * calls go to the focused blank and do nothing while no blank has focus. Both focus methods
 * unfocus the previous blank first, so at most one blank shows focus.
 */
package com.xh.basicliteracy.ptc;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.daltezo.text.listener.OnSpanTouchListener;

/**
 * Shows question text holding input blanks and tappable marks. A touch goes to the span under it
 * (OnSpanTouchListener); a touch the span does not use itself (no scroll) ends in a click on it
 * when it is clickable. One blank has the focus: recognised text is committed to it and the
 * delete key deletes from it.
 */
public class HandWriteTextInputView extends TextView implements CustomInputTextViewCallback {
    /**
     * Never set back to null here, so once a blank has focus, some blank always keeps it.
     */
    private CustomInputSpanListener mCurrentInputSpan;
    private OnSpanTouchListener mTouchSpan;

    public HandWriteTextInputView(Context context) {
        super(context);
    }

    public HandWriteTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInputSpanListener getCurrentInputSpan() {
        return mCurrentInputSpan;
    }

    /**
     * The text of the focused blank, null when none has the focus.
     */
    public String getCurrentText() {
        return mCurrentInputSpan == null ? null : mCurrentInputSpan.getText();
    }

    public void delChar() {
        if (mCurrentInputSpan != null) {
            mCurrentInputSpan.delChar();
            invalidate();
        }
    }

    public void commitText(String text) {
        // Redraws only when the blank reports that it took the text, whereas delChar redraws
        // whenever a blank is focused.
        if (mCurrentInputSpan != null && mCurrentInputSpan.commitText(this, text)) {
            invalidate();
        }
    }

    /**
     * Moves the focus to span, with the cursor after its last character.
     */
    public void initFirstFocus(CustomInputSpanListener span, float x, float y) {
        // A repeated call for the same span skips the unfocus, so that span is not unfocused and
        // then focused again.
        if (mCurrentInputSpan != null && mCurrentInputSpan != span) {
            mCurrentInputSpan.setFocus(false, x);
        }
        mCurrentInputSpan = span;
        span.initFocus(this, true, x);
        invalidate();
    }

    @Override
    public void updateFocus(CustomInputSpanListener span, float x, float y) {
        if (mCurrentInputSpan != null && mCurrentInputSpan != span) {
            mCurrentInputSpan.setFocus(false, x);
        }
        mCurrentInputSpan = span;
        span.setFocus(true, x);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no spannable text, or no Layout yet, there is nothing to hit-test.
        if (!(getText() instanceof Spannable) || getLayout() == null) {
            return super.onTouchEvent(event);
        }
        Spannable text = (Spannable) getText();
        // Moves the point into text layout coordinates: a touch at x 120 with 16 px of left
        // padding and no scroll gives 104.
        float x = event.getX() - getTotalPaddingLeft() + getScrollX();
        float y = event.getY() - getTotalPaddingTop() + getScrollY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only DOWN chooses the span; later events go to that span even if the finger leaves
            // it.
            mTouchSpan = findSpan(text, x, y);
        }
        if (mTouchSpan == null) {
            return super.onTouchEvent(event);
        }
        boolean used = mTouchSpan.onTouchEvent(this, text, event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A click needs an UP the span did not use and a clickable span; CANCEL never clicks.
            if (action == MotionEvent.ACTION_UP && !used && mTouchSpan.isCanClick()) {
                mTouchSpan.onClick(this, x, y);
            }
            mTouchSpan = null;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private OnSpanTouchListener findSpan(Spannable text, float x, float y) {
        Layout layout = getLayout();
        // Takes the nearest offset on the line nearest y, even for a point past the text;
        // containIn then decides, and the first span that contains the point wins.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) y), x);
        for (OnSpanTouchListener span : text.getSpans(offset, offset, OnSpanTouchListener.class)) {
            if (span.containIn(x, y)) {
                return span;
            }
        }
        return null;
    }
}
