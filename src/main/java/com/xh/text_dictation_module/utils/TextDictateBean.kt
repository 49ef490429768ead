package com.xh.text_dictation_module.utils

import com.xh.basicliteracy.barrier.bean.OptionContentFileListBean

/**
 * 听写内容封装
 */
data class TextDictateBean(
    // 拼音，空格分隔
    val pinYinText: String,
    // 汉字
    val daAnText: String,
    // “拼音：汉字”
    val contentTextList: List<Pair<String, String>>,
    // 待选答案
    val choiceTextList: List<OptionContentFileListBean>? = null,
)
