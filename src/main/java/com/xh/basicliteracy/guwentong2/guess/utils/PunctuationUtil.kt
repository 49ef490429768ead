/*
 * Decides whether a character is punctuation by checking which Unicode block it belongs to, using
 * Java's Character.UnicodeBlock lookup.
 */
package com.xh.basicliteracy.guwentong2.guess.utils

object PunctuationUtil {
    fun isEnglishPunctuation(c: Char): Boolean {
        return false
    }

    fun isChinesePunctuation(c: Char): Boolean {
        // The check is by whole block, so any character in these five blocks counts, including
        // full-width letters and digits in the halfwidth/fullwidth block.
        val ub = Character.UnicodeBlock.of(c)
        return ub === Character.UnicodeBlock.GENERAL_PUNCTUATION || ub === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub === Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS || ub === Character.UnicodeBlock.VERTICAL_FORMS
    }
}
