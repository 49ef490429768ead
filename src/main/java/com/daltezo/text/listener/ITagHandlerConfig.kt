/*
 * One set of values shared by every TagHandler; each handler keeps it in mConfig after setConfig.
 */
package com.daltezo.text.listener

import android.graphics.Typeface

/**
 * What tag handlers read while they turn markup into spans: colours, text size in px, the width
 * of the target view in px (0 when unknown) and the typeface.
 */
interface ITagHandlerConfig {
    val tagColor: Int
    val textColor: Int
    val textSize: Float
    val width: Float
    val typeface: Typeface?
}
