/*
 * Request that holds a non-null, reassignable list of catalog IDs.
 */
package com.xh.basicliteracy.barrier.bean

data class GetCDStudyListReqBean(
        var catalogIdList: List<String>
)
