// Stand-in for the speech-evaluation SDK: the engine's callbacks (called on the engine's thread).
package com.xs.impl;

import com.constraint.ResultBody;

import org.json.JSONObject;

public interface OnRealTimeResultListener {
    void onRealTimeEval(JSONObject result);

    void onBegin();

    void onResult(JSONObject result);

    void onEnd(ResultBody resultBody);

    void onUpdateVolume(int volume);

    void onFrontVadTimeOut();

    void onBackVadTimeOut();

    void onRecordLengthOut();

    void onRecordingBuffer(byte[] data, int size);

    void onReady();

    void onRecordStop();

    void onPlayCompeleted();
}
