/*
 * Loads home data through two repository requests, the home list and recent promotions, and
 * combines their outcome into fetchSuccess. Each success stores its data in LiveData and sets its
 * flag; composeResult publishes true once both flags are set, and either failure publishes false.
 */
package com.xh.basicliteracy.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xh.basicliteracy.home.bean.DataBean
import com.xh.basicliteracy.home.repository.HomeRepository
import com.xh.basicliteracy.modulehome.bean.RecentPromotionDataBean

class HomeViewModel : ViewModel() {
    var homeList = false
    var recentPromotion = false
    var homeRepository = HomeRepository()
    var homeMsgSuccess = MutableLiveData<DataBean>()
    var fetchSuccess = MutableLiveData<Boolean>()
    val itemLevelInfo = MutableLiveData<ArrayList<RecentPromotionDataBean>>()

    /**
     * Resetting both flags first keeps an earlier load's success from counting toward this one.
     */
    fun homeList() {
        recentPromotion = false
        homeList = false

        homeRepository.homeList({
            homeMsgSuccess.value = it
            homeList = true
            composeResult()

        }, { code, msg ->
            fetchSuccess.value = false
        })

        getRecentPromotions()
    }

    // Reports success only once both requests have completed
    private fun composeResult() {
        if (homeList && recentPromotion) {
            fetchSuccess.value = true
        }
    }

    fun getRecentPromotions() {
        homeRepository.getRecentPromotions({
            // Builds brMsg from each promotion's getShowBrMsg in order, so two promotions give a
            // two-string list; null promotions leave an empty list.
            it.forEach { b ->
                val list = ArrayList<String>()

                b.promotions?.forEach { u ->
                    list.add(u.getShowBrMsg())
                }

                b.brMsg = list
            }
            itemLevelInfo.value = it
            recentPromotion = true
            composeResult()
        }, { code, msg ->
            fetchSuccess.value = false
        })
    }

    /**
     * Returns brMsg of the first item whose module equals tag, or an empty list if none match or
     * nothing has loaded yet.
     */
    fun getBrMsgsByTag(tag: Int): ArrayList<String>? {
        itemLevelInfo.value?.forEach {
            if (tag == it.module)
                return it.brMsg
        }
        return arrayListOf()
    }
}
