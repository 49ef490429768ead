/*
 * Carries one word's dictation answer for saving: right and wrong counts, time taken, result, the
 * word and its id, WordDetailsBean entries, and the owning task and article.
 */
package com.xh.text_dictation_module.bean.req

/**
 * Only taskId, practiceDetail, articleTitle and totalArticleId are var, so they can be filled in
 * after construction.
 */
data class SaveCDAnswerReqBean (
    /**
     * 答对次数
     * */
     val correctNum :  Int? ,
     /**
     * 任务耗时
     * */
     val costTime :  Int? ,
     /**
     * 是否已完成所有生字默写
     * */
    val currentWordStatus :  Int? ,
     /**
     * 生字的默写详情列表
     * */
     val details :  MutableList<WordDetailsBean>? ,
     /**
     * 错误次数
     * */
     val mistakeNum :  Int? ,
     /**
     * 答题结果
     * */
     val result :  Int? ,
     /**
     * 生字
     * */
     val word :  String? ,
     /**
     * 生字id
     * */
     val wordId :  String?,
     /**
     * taskID
     * */
      var taskId :  Long?,
    /**
     * 练习详情
     * */
      var practiceDetail :  String?,
    /**
     * 文章标题
     * */
     var articleTitle :  String?,
    /**
     * 文章id
     * */
     var totalArticleId :  String?
)
