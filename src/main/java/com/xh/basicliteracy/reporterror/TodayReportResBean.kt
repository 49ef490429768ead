package com.xh.basicliteracy.reporterror

/**
 * 获取用户每日报错信息 返回
 */
data class TodayReportResBean(
    //今日上报错误数量
    var dailyErrorCount: Int? = null,
    //每日上报数量限制
    var dailyLimitCount: Int? = null
)
