/*
 * Bound to one activity; every invocation passes the fixed value 2 to onMenuModeChange.
 */
package com.xh.basicliteracy.modulehome

/**
 * Click handler that switches the activity's rank sort menu to mode 2.
 */
internal class RankMenuWeekClick(private val activity: ModuleHomeActivity) : () -> Unit {
  override fun invoke() {
    activity.onMenuModeChange(2)
  }
}
