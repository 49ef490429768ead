// Stand-in for the WWHandWrite handwriting recognition engine (licensed). Its licence check stays
// in force: every authorisation key is refused, so the engine never starts and recognises nothing.
package com.wwengine.hw;

import android.content.Context;

public class WWHandWrite {
    private static final int ERR_NOT_AUTHORIZED = -1;

    public static int apkBinding(Context context) {
        return 0;
    }

    /** Refuses every key. */
    public static int Authorization(char[] key) {
        return ERR_NOT_AUTHORIZED;
    }

    /** Fails: no key was accepted. */
    public static int hwInit(byte[] data, int mode) {
        return ERR_NOT_AUTHORIZED;
    }

    /** Recognises nothing: no candidates, the result is left empty. */
    public static int hwRecognize(short[] tracks, char[] result, int candidateCount, int range) {
        if (result != null && result.length > 0) result[0] = 0;
        return 0;
    }
}
