/*
 * Starts Glide bitmap loads for image spans and works out each drawable's bounds. init must run
 * first, because both lateinit fields are read without a check and reading one unset throws
 * UninitializedPropertyAccessException.
 */
package com.daltezo.text.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.daltezo.text.drawable.AsyncBitmapDrawable
import com.daltezo.text.listener.AsyncImgCallback
import com.daltezo.text.span.ImageSpan

/**
 * Loads the bitmaps of image spans with Glide and sizes their drawables.
 */
object GlideUtils {
    lateinit var mResources: Resources
    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context
        mResources = context.resources
    }

    fun load(
        src: String, imageSpan: ImageSpan, asyncBitmapDrawable: AsyncBitmapDrawable,
        srcWidth: Float, srcHeight: Float, imgMaxWidthPx: Float, imgMaxHeightPx: Float,
        imgScale: Float, density: Float, asyncCallback: AsyncImgCallback?
    ) {
        // asBitmap decodes the result to a Bitmap. The GlideTarget receives the span, the
        // drawable, every size value and the callback.
        Glide.with(mContext).asBitmap().load(src).into(
            GlideTarget(
                asyncBitmapDrawable, srcWidth, srcHeight, imgMaxWidthPx, imgMaxHeightPx,
                imgScale, density, imageSpan, asyncCallback
            )
        )
    }

    /**
     * Gives the drawable the bitmap and its bounds: the given source size in dp times density
     * (one side given keeps the bitmap's ratio; none given takes the bitmap's own size), times
     * imgScale, then shrunk to fit the maximum width and height (0 = no limit).
     */
    fun fillAsyncBitmapDrawable(
        asyncBitmapDrawable: AsyncBitmapDrawable, bitmap: Bitmap?, srcWidth: Float,
        srcHeight: Float, imgMaxWidthPx: Float, imgMaxHeightPx: Float, imgScale: Float,
        density: Float
    ) {
        // A missing bitmap or one of zero width leaves the drawable unchanged and avoids dividing
        // by zero.
        if (bitmap == null || bitmap.width == 0) return
        val ratio = bitmap.height.toFloat() / bitmap.width
        // Take a 400x300 bitmap (ratio 0.75) with density 2 and scale 1. srcWidth 100 gives a
        // width of 200. srcHeight 50 alone gives 100 / 0.75 = 133. With neither given, the width
        // is 400.
        val width = imgScale * when {
            srcWidth > 0 -> srcWidth * density
            srcHeight > 0 -> srcHeight * density / ratio
            else -> bitmap.width.toFloat()
        }
        // When both sides are given, each is set on its own, so the bitmap's ratio is not kept.
        val height = if (srcHeight > 0) srcHeight * density * imgScale else width * ratio
        var fit = 1f
        if (imgMaxWidthPx > 0 && width > imgMaxWidthPx) fit = imgMaxWidthPx / width
        // Height is checked after the width fit, so fit ends as the smaller factor. For example,
        // 400x300 with a maximum width of 320 gives fit 0.8 and bounds of 320x240.
        if (imgMaxHeightPx > 0 && height * fit > imgMaxHeightPx) fit = imgMaxHeightPx / height
        asyncBitmapDrawable.bitmap = bitmap
        asyncBitmapDrawable.setBounds(0, 0, (width * fit).toInt(), (height * fit).toInt())
    }
}
