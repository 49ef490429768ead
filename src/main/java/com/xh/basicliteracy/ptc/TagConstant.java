/*
 * A holder that cannot be instantiated, grouping ARGB colour constants; TagCustomBody starts every
 * sentence-break mark in GRAY.
 */
package com.xh.basicliteracy.ptc;

public final class TagConstant {
    private TagConstant() {
    }

    /**
     * Colours of the sentence-break marks: ORANGE selected, GRAY not selected.
     */
    public static final class PenColor {
        public static final int ORANGE = 0xFFEC742E;
        public static final int GRAY = 0xFFC8C8C8;

        private PenColor() {
        }
    }
}
