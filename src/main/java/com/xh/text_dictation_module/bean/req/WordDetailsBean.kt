/*
 * Holds one answered word's result, the word and its pinyin.
 */
package com.xh.text_dictation_module.bean.req

data class WordDetailsBean(
    /**
     * 答题结果
     * */
    val result: Int?,
    /**
     * 生字
     * */
    val word: String?,
    /**
     * 拼音
     * */
    val pinyin: String?
)
