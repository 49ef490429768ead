/*
 * Holds the state for resuming a flow at a named step, with optional barrier answers. The mutable
 * fields start null and are filled in afterwards.
 */
package com.xh.basicliteracy.model

import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.responsebrowser.config.Config

data class RecoverInfo(
    val step: String,
    val barrierAnswerList: MutableList<BarrierResult>? = null
) {
    var difficulty: Int? = null
    var bookId: String? = null
    var catalogIds: Array<String>? = null
    var parentCatalogIds: Array<String>? = null
    var articleId: String? = null
    /**
     * Copied from Config once at construction and never updated afterwards.
     */
    val costTime = Config.costTime
    var taskId: Long? = null
    var curRate: Int? = null
    var order: Int? = null

    /**
     * true:数据来源于推广
     */
    var isPromotion: Boolean = false
    var recoverSelectBeanString: String? = null
}
