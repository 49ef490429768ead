/*
 * Holds one answer-history record shown by HistoryAdapter. It is Serializable so it can be placed
 * in a Bundle or Intent.
 */
package com.xh.basicliteracy.history.bean

import java.io.Serializable

class HistoryBean : Serializable {
    var articleId: String = ""
    /**
     * Passed to Date(long) by the adapter, so it holds milliseconds.
     */
    var clearanceTime = 0L                          //答题的时间
    var correctNum = 0                              //单词答题的正确数量
    var totalArticleId: List<String>? = null        //古文的文章总的id
    var id = 0                                      //答题记录的id
    var costTime = 0L                               //闯关用时的时间
    var result = 0                                  //闯关是否成功 0：成功 1：失败
    val content: String = ""                       //文章的内容
    var labelName = ""                          //古文的难度
}
