/*
 * Implemented by HandWriteTextInputView, which unfocuses the previous blank before focusing the
 * one passed in.
 */
package com.xh.basicliteracy.ptc;

/**
 * The view hosting input spans: a tapped span asks it for the focus.
 */
public interface CustomInputTextViewCallback {
    void updateFocus(CustomInputSpanListener span, float x, float y);
}
