package com.xh.basicliteracy.reporterror

/**
 * 上报错误信息聚合实体
 */
data class ReportErrorReqBean(
    var currentBookId: String = "",     //当前课程id
    var errorDescription: String = "",//选填错误描述
    var errorReasonType: String = "",   //错误类型
    var packageName: String = "",   // 产品包
    var questionId: String = "",        //问题ID
    var userId: Int = 0,                //用户ID
    var type: Int = 8        //类型，默认为8

)
