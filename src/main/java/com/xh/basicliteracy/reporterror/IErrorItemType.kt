package com.xh.basicliteracy.reporterror

/**
 *
 * 错误上报 因为代码通用方式 的数据类型
 * 1. 选择错误一级分类
 * 2. 选择错误二级分类
 */
class IErrorItemType {
    companion object {
        /**
         * Row kind codes for the report list; values must stay distinct.
         */
        const val ERROR_TITLE        = 0 //错误标题
        const val ERROR_ITEM_LEVEL   = 1 //错误等级类型
        const val ERROR_ITEM_TYPE    = 2 //错误类型
    }
}
