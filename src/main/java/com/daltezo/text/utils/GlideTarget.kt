/*
 * Drives one inline image through a Glide bitmap load by swapping the bitmap inside
 * asyncBitmapDrawable at each stage: a loading bitmap when the request starts, the loaded resource
 * on success, and a retry bitmap on failure. Each stage passes the same size limits, scale and
 * density to GlideUtils.fillAsyncBitmapDrawable, so the placeholder and the final image are sized
 * by one rule. On failure the span gets a reload listener that starts a new GlideUtils.load with
 * the constructor's arguments, and starting or succeeding removes it. asyncCallback, when present,
 * hears status 1 or 2 only after the drawable has been filled.
 */
package com.daltezo.text.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.daltezo.text.R
import com.daltezo.text.drawable.AsyncBitmapDrawable
import com.daltezo.text.listener.AsyncImgCallback
import com.daltezo.text.listener.AsyncImgReloadCallback
import com.daltezo.text.span.ImageSpan

/**
 * The constructor values stay unchanged, so a reload builds a request identical to the first.
 */
class GlideTarget(
    private val asyncBitmapDrawable: AsyncBitmapDrawable, private val srcWidth: Float,
    private val srcHeight: Float, private val imgMaxWidthPx: Float,
    private val imgMaxHeightPx: Float, private val imgScale: Float,
    private val density: Float, private val imageSpan: ImageSpan,
    private val asyncCallback: AsyncImgCallback?
) : SimpleTarget<Bitmap?>() {

    override fun onLoadStarted(placeholder: Drawable?) {
        val bitmap = BitmapFactory.decodeResource(GlideUtils.mResources, R.mipmap.qt_ic_img_loading)
        GlideUtils.fillAsyncBitmapDrawable(
            asyncBitmapDrawable,
            bitmap,
            srcWidth,
            srcHeight,
            imgMaxWidthPx,
            imgMaxHeightPx,
            imgScale,
            density
        )
        // A load in progress has no reload listener; one is added again only by onLoadFailed.
        imageSpan.removeReloadListener()
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        GlideUtils.fillAsyncBitmapDrawable(
            asyncBitmapDrawable,
            resource,
            srcWidth,
            srcHeight,
            imgMaxWidthPx, imgMaxHeightPx, imgScale, density
        )
        // 1: loaded successfully
        asyncCallback?.onLoadFinished(asyncBitmapDrawable, 1)
        imageSpan.removeReloadListener()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Glide 4 hands targets no exception, so the log names only the source.
        Log.e(
            "Glide",
            "Glide load failed >>> asyncBitmapDrawable.getSrc() = ${asyncBitmapDrawable.src}"
        )
        // The retry bitmap takes the loading bitmap's place, sized by the same limits.
        val bitmap = BitmapFactory.decodeResource(GlideUtils.mResources, R.mipmap.qt_ic_img_retry)
        GlideUtils.fillAsyncBitmapDrawable(
            asyncBitmapDrawable,
            bitmap,
            srcWidth,
            srcHeight,
            imgMaxWidthPx,
            imgMaxHeightPx,
            imgScale,
            density
        )
        imageSpan.addReloadListener(object : AsyncImgReloadCallback {
            override fun onReload() {
                // src is read when the reload fires, not captured earlier, and a null src does
                // nothing; onLoadStarted is reported before the new load, whose own target later
                // reports 1 or 2.
                val src = asyncBitmapDrawable.src
                src?.let {
                    asyncCallback?.onLoadStarted(asyncBitmapDrawable)
                    GlideUtils.load(
                        src, imageSpan, asyncBitmapDrawable, srcWidth, srcHeight,
                        imgMaxWidthPx, imgMaxHeightPx, imgScale, density, asyncCallback
                    )
                }
            }

        })
        // 2: load failed
        asyncCallback?.onLoadFinished(asyncBitmapDrawable, 2)
    }
}
