/*
 * TagCustomAnswerHandler reads the answer list by position and copies isEnableClick and
 * getInputMode onto every blank. TagCustomBody copies isEnableClick onto every sentence-break
 * mark.
 */
package com.xh.basicliteracy.ptc;

import com.daltezo.text.listener.ITagHandlerConfig;

import java.util.List;

/**
 * Config of the question tag handlers: besides colours and sizes, the right answers of the
 * blanks, whether marks and blanks take taps, the input mode of the blanks (0 overwrite,
 * 1 insert) and who hears taps on sentence-break marks.
 */
public interface IQuestionAnswerConfig extends ITagHandlerConfig {
    ICustomSubSpanClickListener getSubSpanClickListener();

    List<String> getAnswerList();

    boolean isEnableClick();

    int getInputMode();
}
