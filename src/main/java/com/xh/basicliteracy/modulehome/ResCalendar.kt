/*
 * Response model for a calendar: week entries plus the current tasks.
 */
package com.xh.basicliteracy.modulehome

import com.xh.common.base.BaseResBean

data class ResCalendar(
	val data: Data
) : BaseResBean() {
	data class CurrentTask(
		val dateTime: Long,
		val parentTaskId: Long,
		val studyGoal: Int,
		val taskId: Long,
		val taskName: String,
		val createFrom:Int
	) {
		/**
		 * Because complete is declared outside the constructor, data-class equals, hashCode and
		 * copy ignore it.
		 */
		private var complete: Int = 0

		// completed count, capped at the study goal
		fun getComplete(): Int {
			return if (complete > studyGoal) {
				studyGoal
			} else {
				complete
			}
		}
	}

	data class Data(
		val calendarList: List<WeekData>,
		val currentTaskList: List<CurrentTask>
	)
}
