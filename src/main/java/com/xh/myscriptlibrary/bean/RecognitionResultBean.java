/*
 * Holds an array of recognized words; the setter keeps the given array reference as is.
 */
package com.xh.myscriptlibrary.bean;

import com.xh.myscriptlibrary.weiget.SmartGuideView;

public class RecognitionResultBean {
    private SmartGuideView.SmartGuideWord[] words;

    public RecognitionResultBean() {
    }

    public SmartGuideView.SmartGuideWord[] getWords() {
        return words;
    }

    public void setWords(SmartGuideView.SmartGuideWord[] words) {
        this.words = words;
    }
}
