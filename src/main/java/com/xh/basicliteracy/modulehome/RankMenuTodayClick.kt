/*
 * Bound to one activity; every invocation passes the fixed value 1 to its onMenuModeChange.
 */
package com.xh.basicliteracy.modulehome

/**
 * Click handler that switches the activity's rank sort menu to mode 1.
 */
internal class RankMenuTodayClick(private val activity: ModuleHomeActivity) : () -> Unit {
  override fun invoke() {
    activity.onMenuModeChange(1)
  }
}
