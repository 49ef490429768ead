// Stand-in for the speech-evaluation SDK: audio format of the recording.
package com.constraint;

public enum AudioTypeEnum {
    WAV
}
