/*
 * One calendar cell: the day, its selection flag and task state.
 */
package com.xh.basicliteracy.modulehome

import java.util.Date

data class WeekData(val date: Date, var selected: Boolean = false) {
    var dateTime: Long = date.time
        private set
    var state: Int = 0
}
