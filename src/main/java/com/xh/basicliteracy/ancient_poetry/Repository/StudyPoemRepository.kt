/*
 * Forwards requests for ancient-poem study questions to StudyPoemRequest and passes through the
 * LiveData holders that the request fills later. Neither method keeps state or returns a value, so
 * results reach callers only through these LiveData.
 */
package com.xh.basicliteracy.ancient_poetry.Repository

import androidx.lifecycle.MutableLiveData
import com.xh.basicliteracy.ancient_poetry.net.StudyPoemRequest
import com.xh.basicliteracy.model.QuestionBean

class StudyPoemRepository {

    /**
     * 获取开始学习问题题目
     * */
    fun getAncientPoemQuestion(
        success: MutableLiveData<QuestionBean.DataBean>,
        fail: MutableLiveData<String>,
        bookId: String, //古诗所属课本
        catalogId: String, //课（单元）
        articleId: String, //古诗id
    ) {
        // successBack and failMsg are left at their null defaults, so only the two LiveData
        // receive the result or the error text.
        StudyPoemRequest.getAncientPoemQuestion(
            success = success,
            fail = fail,
            bookId = bookId,
            catalogId = catalogId,
            articleId = articleId
        )
    }

    /**
     * 再来一篇古诗题目
     */
    fun getAncientPoemQuestionAnother(
        bookId: String, //课本id
        catalogId: String, //课（单元）
        parentCatalogId: String, //单元（课）
        success: MutableLiveData<QuestionBean.DataBean>
    ) {
        // This request takes no fail LiveData, so observers of success get nothing when it fails.
        StudyPoemRequest.getAncientPoemQuestionAnother(
            bookId = bookId,
            catalogId = catalogId,
            parentCatalogId = parentCatalogId,
            success = success
        )
    }
}
