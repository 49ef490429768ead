/*
 * Detail response: BaseResBean code and msg plus a HistoryDetailData payload.
 */
package com.xh.basicliteracy.history.bean

import com.xh.common.base.BaseResBean

class HistoryDetailResBean(val data:HistoryDetailData ):BaseResBean() {
}
