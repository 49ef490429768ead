/*
 * The platform ImageSpan draws the AsyncBitmapDrawable, so the span shows whatever bitmap and
 * bounds the drawable has when the text is drawn.
 */
package com.daltezo.text.span

import com.daltezo.text.drawable.AsyncBitmapDrawable
import com.daltezo.text.listener.AsyncImgReloadCallback

/**
 * An image in the text whose bitmap arrives later. After a failed load a tap reloads it through
 * the reload listener.
 */
class ImageSpan(drawable: AsyncBitmapDrawable) : android.text.style.ImageSpan(drawable) {
    private var reloadListener: AsyncImgReloadCallback? = null

    fun addReloadListener(listener: AsyncImgReloadCallback) {
        // Only one listener is held; adding a new one replaces the old.
        reloadListener = listener
    }

    fun removeReloadListener() {
        reloadListener = null
    }

    fun reload() {
        reloadListener?.onReload()
    }
}
