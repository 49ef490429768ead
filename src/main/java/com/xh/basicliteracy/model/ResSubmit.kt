/*
 * Holds a submit response envelope; its nested Data reports promotion and level-up results, and
 * its upgraded label id list may be null.
 */
package com.xh.basicliteracy.model

data class ResSubmit(
    var code: Int,
    var `data`: Data,
    var desc: String,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var promotionId: Int,
        var success: Boolean,
        var labelId: Int,
        var studyId: Int,
        var levelUp: Boolean,
        var upLabelIds: List<Int>?
    )
}
