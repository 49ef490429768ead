/*
 * Callback that receives converted handwriting results and ends the current composing text.
 */
package com.xh.myscriptlibrary.inter;

import com.xh.myscriptlibrary.bean.RecognizeResultBean;

/**
 * 输入事件监听回调，用于解析手写输入
 */
public interface HandwritingInputEventListener {

    void onResultConverted(RecognizeResultBean resultBean);

    void finishComposingText();
}
