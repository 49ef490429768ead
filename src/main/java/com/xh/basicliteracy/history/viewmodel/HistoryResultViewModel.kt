/*
 * Holds the LiveData a history-result screen watches and forwards each request to
 * HistoryModel.getHistoryResult together with all three holders, returning nothing itself.
 */
package com.xh.basicliteracy.history.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.history.model.HistoryModel

class HistoryResultViewModel : ViewModel() {

    var data = MutableLiveData<List<BarrierResult>>()

    var failMsg = MutableLiveData<String>()

    var articleContent = MutableLiveData<String>()


    /**
     * type, id and articleId are passed on unchecked, nulls included.
     */
    fun getHistoryResult(type: Int?, id: Int?, articleId: String?) {
        HistoryModel.getHistoryResult(type, id, articleId, data, failMsg, articleContent)
    }
}
