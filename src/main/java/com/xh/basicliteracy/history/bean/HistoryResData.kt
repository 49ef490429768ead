/*
 * A plain mutable holder: list stays null until assigned, and both page numbers default to 0.
 */
package com.xh.basicliteracy.history.bean

/**
 * One page of answer records: the rows, the page they belong to and how many pages there are.
 */
class HistoryResData {
    var list: List<HistoryBean>? = null     //本页的答题记录
    var currPage = 0                        //当前页
    var totalPage = 0                       //总页数
}
