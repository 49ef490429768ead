/*
 * Copies the current flow position from a FlowControlActivity into a RecoverInfo and returns that
 * same object, so the call can follow construction in one expression.
 */
@file:JvmName("RecoverInfoKt")

package com.xh.basicliteracy.model

import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity

fun RecoverInfo.applyData(a: FlowControlActivity): RecoverInfo {
    bookId = a.bookId
    catalogIds = a.catalogIds
    parentCatalogIds = a.parentCatalogIds
    articleId = a.articleId
    difficulty = a.difficulty
    order = a.order
    isPromotion = a.isPromotion
    // This is the only value not read from the activity.
    taskId = CommonModel.taskId
    curRate = a.getCurrentRate()
    return this
}
