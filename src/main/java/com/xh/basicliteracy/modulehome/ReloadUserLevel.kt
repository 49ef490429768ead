/*
 * A no-argument callback bound to one activity; each call passes activity.type to its view model's
 * getUserLevel.
 */
package com.xh.basicliteracy.modulehome

/**
 * Reloads the user level for whatever the activity's type is at call time.
 */
internal class ReloadUserLevel(private val activity: ModuleHomeActivity) : () -> Unit {
  override fun invoke() {
    activity.moduleHomeViewModel.getUserLevel(activity.type)
  }
}
