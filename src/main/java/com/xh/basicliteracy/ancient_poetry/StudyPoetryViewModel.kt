/*
 * Exposes LiveData for poem question data and forwards requests to StudyPoemRepository, passing it
 * the LiveData objects to fill instead of taking return values. Both request methods write results
 * into the same success LiveData.
 */
package com.xh.basicliteracy.ancient_poetry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xh.basicliteracy.ancient_poetry.Repository.StudyPoemRepository
import com.xh.basicliteracy.model.QuestionBean

class StudyPoetryViewModel : ViewModel() {

    var repository = StudyPoemRepository()
    var success = MutableLiveData<QuestionBean.DataBean>()
    var fail = MutableLiveData<String>()

    fun getAncientPoemQuestion(
        bookId: String,
        catalogId: String,
        articleId: String
    ) {
        repository.getAncientPoemQuestion(
            success,
            fail,
            bookId,
            catalogId,
            articleId
        )
    }

    //第二个接口
    fun getAncientPoemQuestionAnother(
        bookId: String,
        catalogId: String,
        parentCatalogId: String
    ) {
        // Unlike getAncientPoemQuestion, only success is passed, and parentCatalogId takes the
        // place of articleId.
        repository.getAncientPoemQuestionAnother(
            bookId,
            catalogId,
            parentCatalogId,
            success
        )
    }

}
