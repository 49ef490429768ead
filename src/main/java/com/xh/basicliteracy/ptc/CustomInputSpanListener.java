/*
 * The contract between a blank and its host view. The host routes touches to the blank as an
 * OnSpanTouchListener. It also forwards focus changes, committed and composing text, deletion in
 * both directions, and left and right cursor moves.
 */
package com.xh.basicliteracy.ptc;

import android.widget.TextView;

import com.daltezo.text.listener.OnSpanTouchListener;

/**
 * An input field drawn inside text (a fill-in blank). x values are in the host's text layout.
 */
public interface CustomInputSpanListener extends OnSpanTouchListener {
    int getLimitLength();

    /** Focus with the cursor after the last character. */
    void initFocus(TextView textView, boolean isFocus, float xAdjust);

    /** Focus with the cursor at x (when focused). */
    void setFocus(boolean isFocus, float xAdjust);

    boolean commitText(TextView textView, String text);

    boolean setComposingText(TextView textView, String text);

    void finishComposingText();

    void delChar();

    void forwardDelChar();

    String getText();

    void dpadLeft();

    void dpadRight();
}
