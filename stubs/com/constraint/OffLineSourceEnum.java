// Stand-in for the speech-evaluation SDK: offline resource language.
package com.constraint;

public enum OffLineSourceEnum {
    SOURCE_CH
}
