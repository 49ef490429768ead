/*
 * Owns the LiveData for a paged history list and forwards each page request, with its fixed page
 * size and both holders, to HistoryModel.getHistory.
 */
package com.xh.basicliteracy.history.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.xh.basicliteracy.history.bean.HistoryResData
import com.xh.basicliteracy.history.model.HistoryModel

class HistoryViewModel : ViewModel() {

    var data = MutableLiveData<HistoryResData>()

    var failMsg = MutableLiveData<String>()

    /**
     * Every request uses 20; only pageIndex changes between calls.
     */
    private val pageSize = 20

    fun getHistory(type: Int?, pageIndex: Int) {
        HistoryModel.getHistory(type, pageIndex, pageSize, data, failMsg)
    }
}
