/*
 * Holds an answer's result code and its time cost as a Long.
 */
package com.xh.text_dictation_module.bean.req

data class SaveCDAnswerResDetailBean(
    /**
     * 任务耗时
     * */
     val costTime: Long?,
    /**
     * 答题结果
     * */
     val result: Int?
)
