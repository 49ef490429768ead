/*
 * Draws a horizontal level progress bar: a rounded track, a gradient fill up to the current
 * progress, translucent slanted stripes over the fill, a bitmap marker at the fill's end and an
 * optional tip text in a rounded pill. The style attribute, read once in init, picks the colors,
 * the marker bitmap, the track's top margin and the measured height. onMeasure and onSizeChanged
 * fix the view height and the text's top offset, and onDraw turns progress (or animProgress while
 * animating) into a pixel width that places every other element. anim() runs a delayed
 * ValueAnimator that redraws on each frame and commits the new progress only when it ends.
 */
package com.xh.basicliteracy.modulehome

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator

import com.xh.basic_literacy_main_module.R
import com.xh.view.util.DisplayUtil

/**
 * All sizes are dp2px values fixed at construction, so the layout follows the density of the
 * constructing context.
 */
class LevelProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val bgHeight: Float
    val bgRadius: Float
    val lineWidth: Float
    val textLeftRight: Float
    val textTopBottom: Float
    var maxProgress = 100
    val bgPaint: Paint
    val textPaint: Paint
    val textBgPaint: Paint
    val progressPaint: Paint
    val linePaint: Paint
    val path: Path = Path()
    val mProgressDrawable: GradientDrawable
    val progressBar: Bitmap
    val progressBarHeight: Float
    var progress: Int = 0
    val progressMarginTop: Int
    var textMarginTop: Int = 0
    val progressBarRect = Rect()
    val srcRect = Rect()
    val textRect = Rect()
    var nextLevelTip: String
    /**
     * Holds the animated value in progress units; onDraw reads it instead of progress only while
     * isAnim is true.
     */
    private var animProgress: Float = 0f
    private var isAnim = false
    /**
     * Read from the levelStyle attribute: 0 uses the large marker and light colors, 1 uses the
     * small marker pushed down 20dp, and any other value uses the small marker with no top margin.
     */
    var style = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LevelProgressView)
        style = array.getInteger(R.styleable.LevelProgressView_levelStyle, 0)
        array.recycle()
        bgHeight = DisplayUtil.dp2px(context, 12f).toFloat()
        bgRadius = DisplayUtil.dp2px(context, 6f).toFloat()
        lineWidth = DisplayUtil.dp2px(context, 18f).toFloat()
        textLeftRight = DisplayUtil.dp2px(context, 12f).toFloat()
        textTopBottom = DisplayUtil.dp2px(context, 4f).toFloat()
        bgPaint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            color = Color.parseColor("#FEE8D1")
            strokeWidth = bgHeight
            isAntiAlias = true
        }
        textBgPaint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            if (this@LevelProgressView.style == 0) {
                color = Color.parseColor("#FEE8D1")
            } else {
                color = Color.parseColor("#EC742E")
            }
            isAntiAlias = true
        }
        progressPaint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            strokeWidth = bgHeight
            isAntiAlias = true
        }
        linePaint = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = bgRadius
            isAntiAlias = true
            color = Color.parseColor("#05FFFDFC")
        }
        mProgressDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(Color.parseColor("#ffd07d"), Color.parseColor("#f77b67")))
            .apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius =
                    DisplayUtil.dp2px(context, 16f).toFloat()
            }
        // progressBar and progressMarginTop are vals, so each branch must assign both.
        if (style == 0) {
            progressBar = BitmapFactory.decodeResource(resources, R.mipmap.icon_progress_bar)
            progressMarginTop = 0
        } else if (style == 1) {
            progressMarginTop = DisplayUtil.dp2px(context, 20f)
            progressBar =
                BitmapFactory.decodeResource(resources, R.mipmap.icon_progress_bar_small)
        } else {
            progressMarginTop = 0
            progressBar =
                BitmapFactory.decodeResource(resources, R.mipmap.icon_progress_bar_small)
        }
        progressBarHeight = progressBar.height.toFloat()
        textPaint = Paint().apply {
            textSize = DisplayUtil.dp2px(context, 16f).toFloat()
            if (this@LevelProgressView.style == 0) {
                color = Color.parseColor("#FFC07B53")
            } else {
                color = Color.parseColor("#FFFFFFFF")
            }
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
        }
        // Takes the top-left square of the marker bitmap, with sides equal to its height; the
        // drawn marker is that square.
        srcRect.apply {
            left = 0
            right = progressBarHeight.toInt()
            bottom = progressBarHeight.toInt()
            top = 0
        }
        nextLevelTip = ""
    }

    /**
     * Width comes from the parent spec; height is the marker height for style 0 with no tip, 120dp
     * for style 0 with a tip, and 78dp otherwise. Setting nextLevelTip does not request a new
     * layout by itself.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (style == 0) {
            if (nextLevelTip.isEmpty()) {
                setMeasuredDimension(
                    getDefaultSize(
                        suggestedMinimumWidth,
                        widthMeasureSpec
                    ), resolveSize(progressBarHeight.toInt(), heightMeasureSpec)
                )
            } else {
                setMeasuredDimension(
                    getDefaultSize(
                        suggestedMinimumWidth,
                        widthMeasureSpec
                    ), resolveSize(DisplayUtil.dp2px(context, 120f), heightMeasureSpec)
                )
            }
        } else {
            setMeasuredDimension(
                getDefaultSize(
                    suggestedMinimumWidth,
                    widthMeasureSpec
                ), resolveSize(DisplayUtil.dp2px(context, 78f), heightMeasureSpec)
            )
        }
    }

    /**
     * In style 0 the tip sits below the marker; in other styles it starts bgRadius from the top.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (style == 0) {
            textMarginTop = progressBarHeight.toInt()
        } else {
            textMarginTop = bgRadius.toInt()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The track is centered vertically inside the marker's band, e.g. a 40px marker with a
        // 12px track and zero margin gives a track spanning y 14 to 26.
        canvas?.drawRoundRect(
            0f,
            progressMarginTop.toFloat() + (progressBarHeight - bgHeight) / 2,
            measuredWidth.toFloat(),
            progressMarginTop.toFloat() + (progressBarHeight - bgHeight) / 2 + bgHeight,
            16f,
            16f,
            bgPaint
        )
        val realProgress = if (isAnim) animProgress else progress * 1.0f
        // Fill width scales progress to the measured width, e.g. progress 30 of 100 on a 600px
        // view gives 180px.
        val progressWidth = realProgress / maxProgress * measuredWidth
        canvas?.run {
            mProgressDrawable.setBounds(
                0,
                (progressMarginTop + (progressBarHeight - bgHeight) / 2).toInt(),
                progressWidth.toInt(),
                (progressMarginTop + (progressBarHeight - bgHeight) / 2 + bgHeight).toInt()
            )
            mProgressDrawable.draw(this)
        }

        // Slanted stripes over the filled part of the bar, one per lineWidth
        path.reset()
        // Stripe count is progressWidth / lineWidth + 1, e.g. 180px over 54px stripes gives
        // indices 0 to 3, four stripes. Each one is a slanted quad whose top edge runs from
        // index*lineWidth+bgHeight to half a bgHeight further right, and whose bottom edge starts
        // half a bgHeight to the left. The path is not reset inside the loop.
        for (index in 0..(progressWidth / lineWidth).toInt()) {
            path.moveTo(
                index * lineWidth + bgHeight,
                progressMarginTop.toFloat() + (progressBarHeight - bgHeight) / 2
            )
            path.lineTo(
                index * lineWidth + bgHeight - bgHeight / 2,
                progressMarginTop.toFloat() + (progressBarHeight - bgHeight) / 2 + bgHeight
            )
            path.lineTo(
                index * lineWidth + bgHeight,
                progressMarginTop.toFloat() + (progressBarHeight - bgHeight) / 2 + bgHeight
            )
            path.lineTo(
                index * lineWidth + bgHeight + bgHeight / 2,
                progressMarginTop.toFloat() + (progressBarHeight - bgHeight) / 2
            )
            path.close()
            canvas?.drawPath(path, linePaint)
        }
        // Centers the square marker on the fill's end, e.g. a 180px fill with a 40px marker gives
        // left 160.
        var progressBarLeft: Int = (
                progressWidth.toInt() - (progressBarHeight / 2).toInt())
        val progressBarTipAlignViewOffset = if (style == 0) DisplayUtil.dp2px(
            context,
            20f
        ) else DisplayUtil.dp2px(
            context,
            15f
        )
        // At or before the left edge the marker shifts left by the style's offset; once it would
        // cross the right edge it moves past the view width by that offset plus textTopBottom.
        if (progressBarLeft <= 0) {
            progressBarLeft = -progressBarTipAlignViewOffset
        } else if (progressBarLeft >= measuredWidth - progressBarHeight) {
            progressBarLeft =
                measuredWidth + progressBarTipAlignViewOffset + textTopBottom.toInt() - progressBarHeight.toInt()
        }
        Log.d("progressBarLeft", "progressBarLeft" + progressBarLeft)
        progressBarRect.apply {
            left = progressBarLeft
            right = progressBarHeight.toInt() + progressBarLeft
            // The marker's top is the same progressMarginTop as the track, so the track lies
            // centered behind it.
            bottom = progressBarHeight.toInt() + progressMarginTop
            top = progressMarginTop
        }
        canvas?.drawBitmap(
            progressBar, srcRect,
            progressBarRect, bgPaint
        )
        // Measures the tip's ink bounds; an empty tip gives an empty rect, and nothing is drawn
        // for it below.
        textPaint.getTextBounds(nextLevelTip, 0, nextLevelTip.length, textRect)
        val fontMetrics: Paint.FontMetrics = textPaint.fontMetrics
        val textRectWidth = textRect.width()
        val textHeight = textRect.height()
        // Centers the tip on the fill's end, then clamps it to keep textLeftRight from both edges,
        // e.g. a 100px tip at fill 30 on a 600px view starts at textLeftRight, not at -20.
        var textLeft = progressWidth - textRectWidth / 2
        if (textLeft < textLeftRight) {
            textLeft = textLeftRight
        } else {
            if (textLeft > (measuredWidth - textLeftRight - textRectWidth)) {
                textLeft = measuredWidth - textLeftRight - textRectWidth
            }
        }

        if (nextLevelTip.length > 0) {
            // The pill pads the text by textLeftRight horizontally and textTopBottom vertically,
            // and extends below by fontMetrics.bottom so descenders stay inside it.
            canvas?.drawRoundRect(
                textLeft - textLeftRight,
                textMarginTop - textTopBottom,
                textRectWidth.toFloat() + textLeft + textLeftRight,
                textMarginTop + textHeight.toFloat() + textTopBottom + fontMetrics.bottom,
                16f,
                16f,
                textBgPaint
            )
            // The baseline goes at textMarginTop plus the bound height, so the text's top sits
            // near textMarginTop.
            canvas?.drawText(
                nextLevelTip,
                textLeft,
                textMarginTop.toFloat() + textHeight.toFloat(),
                textPaint
            )
        }
    }

    /**
     * The animation starts 500ms after the call, lasts 200ms and accelerates. Until it starts,
     * onDraw still shows the old progress.
     */
    fun anim(newProgress: Int) {
        val valueAnimator: ValueAnimator =
            ValueAnimator.ofFloat(
                this.progress.toFloat(),
                newProgress.toFloat()
            )
        valueAnimator.setDuration(200).addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isAnim = true
            }

            // progress takes the new value only here, and animProgress is cleared, so the next
            // onDraw falls back to progress.
            override fun onAnimationEnd(animation: Animator) {
                animProgress = 0f
                isAnim = false
                this@LevelProgressView.progress = newProgress
                Log.d("valueAnimator", "onAnimationEnd")
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        valueAnimator.addUpdateListener {
            // Each frame stores the interpolated float and invalidates, and onDraw recomputes the
            // fill width from it.
            animProgress = it.animatedValue as? Float ?: 0f
            Log.d(
                "valueAnimator",
                animProgress.toString()
            )
            invalidate()
        }
        valueAnimator.apply {
            interpolator = AccelerateInterpolator()
            startDelay = 500
            start()
        }
    }

}
