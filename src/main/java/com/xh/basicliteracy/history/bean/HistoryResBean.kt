/*
 * History list response: BaseResBean code and msg plus a HistoryResData payload.
 */
package com.xh.basicliteracy.history.bean

import com.xh.common.base.BaseResBean

class HistoryResBean (val data:HistoryResData):BaseResBean() {

}
