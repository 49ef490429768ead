/*
 * Detail payload; HistoryModel parses historyDetail into a BarrierResult list.
 */
package com.xh.basicliteracy.history.bean

class HistoryDetailData {
    var articleContent = ""         //文章的内容
    var historyDetail = ""          //答案列表的json数据字符串

}
