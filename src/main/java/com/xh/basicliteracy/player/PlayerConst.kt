/*
 * Integer codes for the two screen modes (3 and 4) and a completion code of 2.
 */
package com.xh.basicliteracy.player

object PlayerConst {
    const val NON_FULL_SCREEN_MODE = 3
    const val FULL_SCREEN_MODE = NON_FULL_SCREEN_MODE + 1
    const val COMPLETE_PLAYER = 2
}
