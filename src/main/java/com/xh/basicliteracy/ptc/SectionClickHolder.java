/*
 * Mutable per-section state that a span reads for its clickability, color, range, index and
 * status.
 */
package com.xh.basicliteracy.ptc;

public class SectionClickHolder {
    public boolean isCanChange;
    public int color;
    public int start;
    public int end;
    public int sectionIndex = -1;
    public int sectionStatus = -1;

}
