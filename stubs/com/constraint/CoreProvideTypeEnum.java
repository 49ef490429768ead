// Stand-in for the speech-evaluation SDK: where scoring runs.
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD
}
