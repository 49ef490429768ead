/*
 * Receives seek, play/pause, screen-toggle and speed requests from the player controls.
 */
package com.xh.basicliteracy.player

interface PlayAction {
    fun stopTrackTouchUpDateProgress(progress: Int)
    fun playOrPause()
    fun changeScreen()
    fun onSpeedChange(speed: Float)
}
