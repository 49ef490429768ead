package com.xh.basicliteracy.utils

/** Width of the screen in pixels. */
val screenWidth: Int
    get() = getScreenWidth()

/** Full height of the screen in pixels, system bars included. */
val screenHeight: Int
    get() = getScreenHeight()
