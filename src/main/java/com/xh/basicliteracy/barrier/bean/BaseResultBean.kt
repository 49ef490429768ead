/*
 * Generic response envelope in which every field, including the T payload, may be null.
 */
package com.xh.basicliteracy.barrier.bean

data class BaseResultBean<T>(
        var code: Int?,
        var data: T?,
        var desc: String?,
        var msg: String?,
        var timestamp: Long?
) {
}
