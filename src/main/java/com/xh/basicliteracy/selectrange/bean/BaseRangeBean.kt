package com.xh.basicliteracy.selectrange.bean

/**
 * Open so Grade and Scope share these label fields.
 */
open class BaseRangeBean {
    //标签id
    var labelId = 0

    // 是否显示
    var isShow = 1

    // 级别
    var level = 0

    // 阶段
    var stage = 0

    // 标签名
    var label = ""
}
