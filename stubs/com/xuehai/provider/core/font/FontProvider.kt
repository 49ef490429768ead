// Stand-in for the platform's font provider: the platform's own typefaces in place of its fonts.
package com.xuehai.provider.core.font

import android.graphics.Typeface

object FontProvider {
    fun getTypeface(type: FontType): Typeface = when (type) {
        FontType.DIN_BOLD, FontType.SANS_BOLD -> Typeface.DEFAULT_BOLD
        FontType.DIN_BLACK_ITALIC -> Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
        FontType.SERIF_BOLD -> Typeface.create(Typeface.SERIF, Typeface.BOLD)
    }
}
