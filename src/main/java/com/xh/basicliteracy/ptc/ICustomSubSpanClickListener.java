/*
 * Callback that receives the sub-section span the user clicked.
 */
package com.xh.basicliteracy.ptc;

import com.xh.basicliteracy.ptc.span.SubSectionSpan;

public interface ICustomSubSpanClickListener {
    void onSubSectionClick(SubSectionSpan subSectionSpan);
}
