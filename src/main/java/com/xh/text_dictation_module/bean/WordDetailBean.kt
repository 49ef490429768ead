/*
 * Holds one word entry: string pairs plus optional explanation text.
 */
package com.xh.text_dictation_module.bean

data class WordDetailBean (
    // 生字注音
    var pinyinAndWenZi: MutableList<Pair<String,String>>?,
    // 注释解释
    var explainContent :String?
)
