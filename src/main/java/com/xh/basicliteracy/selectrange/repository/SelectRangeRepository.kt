/*
 * Sends each range-selection request on to SelectRangeRequest and passes the caller's success and
 * fail LiveData holders through unchanged. Every method is a single call. The class holds no
 * state, so its methods can be called in any order.
 */
package com.xh.basicliteracy.selectrange.repository

import androidx.lifecycle.MutableLiveData
import com.xh.basicliteracy.selectrange.bean.HadStudyData
import com.xh.basicliteracy.selectrange.bean.LabelBean
import com.xh.basicliteracy.selectrange.bean.SelectRangeData
import com.xh.basicliteracy.selectrange.net.SelectRangeRequest

class SelectRangeRepository {

    fun getLabel(
        success: MutableLiveData<LabelBean>,
        fail: MutableLiveData<String>
    ) {
        SelectRangeRequest.getLabelList(success, fail)
    }

    /**
     * The type, range, grade and term values go to the request in exactly the order they are
     * received here, with no checks or changes.
     */
    fun selectRangeList(
        success: MutableLiveData<SelectRangeData>,
        fail: MutableLiveData<String>,
        type: Int,
        range: Int,
        grade: Int,
        term: Int
    ) {
        SelectRangeRequest.selectRangeList(success, fail, type, range, grade, term)
    }

    /**
     * The page number is forwarded as given; this repository does no paging of its own.
     */
    fun hadStudy(success: MutableLiveData<List<HadStudyData>>, fail: MutableLiveData<String>, page: Int) {
        SelectRangeRequest.hadStudyList(success, fail, page)
    }

}
