/*
 * Hands the repository a pair of LiveData holders for each request, one for the result and one for
 * the error text, so that screens observe those holders instead of taking return values. Label,
 * range and studied-item results each land in their own holder, and callers start each load by
 * calling the matching method.
 */
package com.xh.basicliteracy.selectrange

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.xh.basicliteracy.selectrange.bean.HadStudyData
import com.xh.basicliteracy.selectrange.bean.LabelBean
import com.xh.basicliteracy.selectrange.bean.SelectRangeData
import com.xh.basicliteracy.selectrange.repository.SelectRangeRepository

class SelectRangeViewModel : ViewModel() {
    var selectRangeRepository: SelectRangeRepository = SelectRangeRepository()
    var scopeCheck = -1
    var gradeCheck = -1
    var termCheck = -1
    var labelSuccess: MutableLiveData<LabelBean> = MutableLiveData()
    var success: MutableLiveData<SelectRangeData> = MutableLiveData()
    var studySuccess: MutableLiveData<List<HadStudyData>> = MutableLiveData()
    var fail: MutableLiveData<String> = MutableLiveData()
    var labelFail: MutableLiveData<String> = MutableLiveData()
    var selectRangeDataFail: MutableLiveData<String> = MutableLiveData()
    fun getLabelList() {
        selectRangeRepository.getLabel(labelSuccess, labelFail)
    }

    fun selectRange(
        type: Int,
        range: Int,
        grade: Int,
        term: Int
    ) {
        selectRangeRepository.selectRangeList(success, selectRangeDataFail, type, range, grade, term)
    }

    /**
     * Errors for this request go to the shared fail holder rather than a dedicated one, and the
     * last repository argument is always 1.
     */
    fun hadStudy() {
        selectRangeRepository.hadStudy(
            studySuccess,
            fail,
            1
        )
    }
}
