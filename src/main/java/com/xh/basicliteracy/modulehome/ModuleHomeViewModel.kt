/*
 * Fetches home-module data through ModuleHomeRequest callbacks and publishes each result in its
 * own LiveData for the UI to observe. Difficulty results are also copied into the shared
 * CommonModel, and the current label is stored in MMKV, so other code can read them. Task lists
 * are fetched once, cached in taskList, then filtered and routed by how many match. getUserLevel
 * calls difficultList2 after both success and failure.
 */
package com.xh.basicliteracy.modulehome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.modulehome.bean.DifficultData
import com.xh.basicliteracy.modulehome.bean.DifficultData2
import com.xh.basicliteracy.modulehome.bean.DifficultDataBean2
import com.xh.basicliteracy.modulehome.bean.RankBean
import com.xh.basicliteracy.modulehome.bean.RankItemBean
import com.xh.basicliteracy.modulehome.bean.RankReqBean
import com.xh.basicliteracy.modulehome.bean.RankResBean
import com.xh.basicliteracy.modulehome.bean.ShowTaskBean
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.basicliteracy.utils.MMKVUtils

class ModuleHomeViewModel : ViewModel() {
    var difficultList = MutableLiveData<List<DifficultData>?>()
    var difficultList2 = MutableLiveData<List<DifficultData2>?>()
    var currentDifficult: MutableLiveData<DifficultData2?>? = MutableLiveData()
    var showTaskSuccess = MutableLiveData<ShowTaskBean?>()
    var getTaskSuccess = MutableLiveData<List<ShowTaskBean>?>()
    var rankList = MutableLiveData<List<RankItemBean?>?>()
    var userRank = MutableLiveData<RankItemBean?>()
    var errorState = MutableLiveData<Boolean>()
    val difficultRequest = MutableLiveData<Boolean>()
    val userLevelDetailBean = MutableLiveData<UserLevelDetailDataBean?>()
    val userLevelFetch = MutableLiveData<Boolean>()
    val promotionStatus = MutableLiveData<UserLevelDetailDataBean?>()


    companion object {
        val difficultTriList =
            arrayOf(
                Triple(11, "难度一", "难度一  适合一、二年级"),
                Triple(12, "难度一", "难度一  适合一、二年级"),
                Triple(13, "难度二", "难度二  适合三年级"),
                Triple(14, "难度三", "难度三  适合四年级"),
                Triple(15, "难度四", "难度四  适合五年级"),
                Triple(16, "难度五", "难度五  适合六年级"),
                Triple(16, "难度六", "难度六  适合小升初"),
            )

        // Looks up a unit word by an integer key from 0 to 6; any other key has no entry, so a
        // lookup returns null.
        val unitMap = mapOf(
            0 to "篇", 1 to "篇", 2 to "秒", 3 to "词",
            4 to "分钟", 5 to "局", 6 to "首"
        )
    }

    fun difficultList(type: Int?) {
        ModuleHomeRequest.difficultList(type) {
            // The first difficulty starts out selected
            difficultList.value = it?.onEachIndexed { index, difficultData ->
                if (index == 0) {
                    difficultData.isSelect = true
                }
            }
            // Kept in CommonModel as well, so other code reads the same list, including the
            // isSelect flag set above.
            CommonModel.difficultList = it
        }
    }

    fun difficultList2() {
        ModuleHomeRequest.difficultList2 {
            // currentList is the same object as it.currentList, so the addAll below also changes
            // the list stored in CommonModel.difficultList2.
            var currentList = it.currentList
            // growUp entries become unselectable and follow the current ones; if either list is
            // null, nothing is merged.
            it.growUpList?.forEach {
                it.canChoose = false
            }
            it.currentList?.forEach {
                it.canChoose = true
            }
            if (it.growUpList != null && currentList != null) {
                currentList.addAll(it.growUpList!!)
            }
            difficultList2.value = currentList
            currentDifficult?.value = it.currentDTO
            CommonModel.difficultList2 = it.currentList
            CommonModel.currentDifficult = it.currentDTO

            it.currentDTO?.let {
                MMKVUtils.putString("difficult2", it.label)
            }
                // Set last, so an observer of this flag finds the list and current difficulty
                // already published.
                difficultRequest.value = true

        }
    }

    /**
     * Cache for getTaskList: once set, later calls filter this list and skip the request, whatever
     * modelId they pass.
     */
    var taskList: List<ShowTaskBean>? = null
    fun showTaskList(type: Int, taskId: Long) {
        ModuleHomeRequest.showTaskList(type, taskId) {
            showTaskSuccess.value = it
        }
    }

    fun getTaskList(modelId: Int, from: Int) {
        if (taskList != null) {
            dealTaskList(taskList!!, from)
        } else {
            ModuleHomeRequest.getTaskList(modelId) {
                taskList = it
                dealTaskList(it, from)
            }
        }

    }

    /**
     * Keeps tasks whose createFrom equals from and routes them by count. One match goes to
     * showTaskSuccess, and zero or two go to getTaskSuccess unchanged. More are cut to the first
     * two, so five matches publish items 0 and 1.
     */
    private fun dealTaskList(it: List<ShowTaskBean>, from: Int) {
        val taskList = arrayListOf<ShowTaskBean>()
        taskList.addAll(it.filter {
            it.createFrom == from
        })
        if (taskList.size == 0) {
            getTaskSuccess.value = taskList
        } else if (taskList.size == 1) {
            showTaskSuccess.value = taskList[0]
        } else if (taskList.size == 2) {
            getTaskSuccess.value = taskList
        } else {
            getTaskSuccess.value = taskList.subList(0, 2)
        }
    }

    fun getRankList(rankReqBean: RankReqBean) {
        // Any failure only raises errorState; code and msg are not used.
        ModuleHomeRequest.getRankList(rankReqBean, {
            rankList.value = it.data?.rankList
            // A rank of 0 is shown as "100+"
            it.data?.myself?.apply {
                this.transMyRankStr = if (this.rank == 0) {
                    "100+"
                } else {
                    this.rank.toString()
                }
            }
            userRank.value = it.data?.myself
        }, { code, msg ->
            errorState.value = true
        })

    }

    fun getUserLevel(type: Int?) {
        ModuleHomeRequest.getUserLevel(
            type,
            {
                difficultList2()
                userLevelDetailBean.value = it
                userLevelFetch.value = true
            },
            { code, msg ->
                difficultList2()
                userLevelFetch.value = false
            })
    }

    fun checkPromotionStatus(promotionId: Int?) {
        // A value of -1 skips the request, while null still passes this check. Failures are
        // ignored, so promotionStatus keeps its last value.
        if (promotionId != -1) {
            ModuleHomeRequest.checkPromotionStatus(promotionId, {
                promotionStatus.value = it
            }, { code, msg ->
            })
        }
    }

}
