/*
 * PowerTextCore's callback redraws the view when loading starts and resets its text when loading
 * ends.
 */
package com.daltezo.text.listener

import com.daltezo.text.drawable.AsyncBitmapDrawable

interface AsyncImgCallback {
    fun onLoadStarted(drawable: AsyncBitmapDrawable)

    /** status: 1 loaded, 2 failed. */
    fun onLoadFinished(drawable: AsyncBitmapDrawable, status: Int)
}
