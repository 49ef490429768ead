/*
 * Holds per-stage game settings: the elapsed time for one stage, and a level count taken from the
 * size of the shared difficulty list whenever that list is loaded.
 */
package com.xh.responsebrowser.config

import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.modulehome.bean.DifficultData2

object Config {

    /**
     * 游戏经过时间 单关
     */
    var costTime = 0

    private var maxDifficulty=6

    /**
     * 最大关卡个数
     */
    var MAX_DIFFICULTY: Int
        get() {
            val difficultList2: List<DifficultData2>? = CommonModel.difficultList2
            // When the list is null, the stored value is used instead. An empty list gives 0, not
            // the stored value.
            if (difficultList2 == null) {
                return maxDifficulty
            }
            return difficultList2.size

        }
        set(value) {
            // The setter only changes the stored value, so it has no visible effect while
            // CommonModel.difficultList2 is non-null.
            maxDifficulty = value
        }
}
