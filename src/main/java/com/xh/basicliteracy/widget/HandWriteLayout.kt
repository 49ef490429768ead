/*
 * Provides a handwriting pad that draws the user's strokes as a smoothed path and records their
 * points as x,y shorts in mTracks. A set time after each lift, it hands a copy of mTracks to
 * WWHandWrite.hwRecognize. Construction reads style attributes, builds the paints, then loads the
 * engine data. If loading or engine init fails, the buffers and handler stay null, so strokes are
 * drawn but never recorded or recognized. The touch handlers fill mTracks through mCount, and a
 * main-thread Handler runs recognize. Results go to the registered observer and, optionally, onto
 * the canvas.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.wwengine.hw.WWHandWrite
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.common.util.Utils
import java.lang.ref.WeakReference

class HandWriteLayout : ConstraintLayout {

    private var mPaint: Paint? = null
    private var mPaintText: Paint? = null
    private var mPath: Path? = null
    private var mX: Float = 0f
    private var mY: Float = 0f
    // 存储笔迹的x、y坐标值，包括pd=-1, pd=0
    private var mTracks: ShortArray? = null
    /**
     * Next free index in mTracks; it is always even, since points are written as x,y pairs.
     */
    private var mCount: Int = 0
    /**
     * True from a pen lift until the delayed recognition runs or is cancelled.
     */
    var isRecognizing = false

    private var backgroundColorResId: Int
    private var paintColorResId: Int
    private var paintSizeResId: Int
    private var mFontSize = 0

    private var recognizeResultObserver: IRecognizeResultObserver? = null
    private var mRecognizeHandler: RecognizeHandler? = null
    /**
     * Number of candidates requested from the engine; 10 when the attribute is absent.
     */
    private var candNum: Int = 0
    /**
     * The engine writes into this array during recognize, and the same array is passed to the
     * observer.
     */
    private var mResultCharArray: CharArray? = null
    private var isDrawResult: Boolean = true
    // 触摸之后多少秒识别
    private var touchUpAfterSecond: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandWriteLayout)
        this.candNum = typedArray.getInt(R.styleable.HandWriteLayout_fl_cand_num, 10)
        this.isDrawResult = typedArray.getBoolean(R.styleable.HandWriteLayout_is_draw_result, true)
        this.touchUpAfterSecond = typedArray.getInt(R.styleable.HandWriteLayout_touch_up_after_second, 0)
        this.backgroundColorResId = typedArray.getResourceId(R.styleable.HandWriteLayout_background_color_res, R.color.white)
        this.paintColorResId = typedArray.getResourceId(R.styleable.HandWriteLayout_paint_color_res, R.color.black)
        this.paintSizeResId = typedArray.getResourceId(R.styleable.HandWriteLayout_paint_size_res, R.dimen.dp_2)
        typedArray.recycle()
        mFontSize = context.resources.getDimensionPixelSize(R.dimen.font_size)
        init()
        hwInit()
    }

    private fun hwInit() {
        val am = context.assets
        // Returns before the buffers or handler are created when the asset is missing or empty.
        val hwData: ByteArray = readData(am, "hwdata.bin") ?: return

        WWHandWrite.apkBinding(context)

        val key = "YOUR_AUTHORIZATION_KEY".toCharArray()
        WWHandWrite.Authorization(key)

        val errCode = WWHandWrite.hwInit(hwData, 0)
        // 如果结果不为0，表示手写库初始化失败
        if (errCode != 0) {
            return
        }

        // mTracks holds 1024 shorts, or 512 x,y pairs; MAX_COUNT keeps the last two slots free for
        // the end marker added in recognize.
        mResultCharArray = CharArray(256)
        mTracks = ShortArray(1024)
        mCount = 0

        mRecognizeHandler = RecognizeHandler(this)
    }

    private fun readData(am: AssetManager, fileName: String): ByteArray? {
        var data: ByteArray?
        try {
            val inputStream = am.open(fileName) ?: return null
            val len = inputStream.available()
            if (len <= 0) {
                return null
            }
            data = ByteArray(len)
            // InputStream.read returns -1 at end of stream, and that case is treated as a failed
            // read.
            if (0xffffffff.toInt() == inputStream.read(data, 0, data.size)) {
                return null
            }
            inputStream.close()
        } catch (e: Exception) {
            data = null
        }

        return data
    }

    private fun init() {
        setBackgroundColor(Utils.getColor(backgroundColorResId))
        mPath = Path()
        mPaint = Paint()
        mPaint?.let {
            it.isAntiAlias = true
            it.isDither = true
            it.color = Utils.getColor(paintColorResId)
            it.style = Paint.Style.STROKE
            it.strokeJoin = Paint.Join.ROUND
            it.strokeCap = Paint.Cap.ROUND
            it.strokeWidth = Utils.getDimension(paintSizeResId).toFloat()
        }

        mPaintText = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaintText?.run {
            color = Color.RED
            textSize = mFontSize.toFloat()
            textAlign = Paint.Align.LEFT
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(mPath!!, mPaint!!)
        if (isDrawResult) {
            val resultCharArray = mResultCharArray ?: return
            val x = 5f
            val y = (20 + mFontSize / 2).toFloat()
            // Draws the first 10 chars of the result at x 5 and y 20 plus half the font size, e.g.
            // y 35 for a 30 px font.
            canvas.drawText(resultCharArray, 0, 10, x, y, mPaintText!!)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val toolType = event.getToolType(0)
        // When finger input is enabled only fingers are accepted, otherwise only styluses; events
        // from other tools are consumed and ignored.
        if (UserInfoBean.isFingerEnable) {
            if (toolType != MotionEvent.TOOL_TYPE_FINGER) {
                return true
            }
        } else {
            if (toolType != MotionEvent.TOOL_TYPE_STYLUS) {
                return true
            }
        }
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new stroke cancels recognition still pending from the last lift, so strokes
                // written within the delay are recognized together.
                clearCallbacksAndMessages()
                touchStart(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchUp()
                invalidate()
            }
        }
        return true
    }

    private fun touchStart(x: Float, y: Float) {
        mPath?.moveTo(x, y)
        mX = x
        mY = y

        mTracks?.let {
            // Once mCount reaches 1022 the buffer is full and the point is dropped, though the
            // path is still drawn.
            if (mCount >= MAX_COUNT) {
                return
            }
            // 存储笔迹的x、y坐标值
            it[mCount++] = x.toInt().toShort()
            it[mCount++] = y.toInt().toShort()
        }
    }

    private fun touchMove(x: Float, y: Float) {
        val dx = Math.abs(x - mX)
        val dy = Math.abs(y - mY)
        // The path grows only after a move of 4 px on some axis, ending at the midpoint so the
        // curve is smoothed. Every move is still recorded: going from (10,10) to (12,13) adds a
        // track point but no path segment.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath?.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            mX = x
            mY = y
        }

        mTracks?.let {
            if (mCount >= MAX_COUNT) {
                return
            }
            // 存储笔迹的x、y坐标值
            it[mCount++] = x.toInt().toShort()
            it[mCount++] = y.toInt().toShort()
        }
    }

    private fun touchUp() {
        mPath?.lineTo(mX, mY)

        mTracks?.let {
            // Ends the stroke with the pair (-1, 0) unless the buffer is full.
            if (mCount < MAX_COUNT) {
                // 存储笔迹-1、0坐标值
                it[mCount++] = (-1).toShort()
                it[mCount++] = 0.toShort()
            }
        }

        this.isRecognizing = true
        // Seconds become milliseconds, so 2 gives a 2000 ms delay; 0 posts at once, but
        // recognition still runs later on the main thread.
        mRecognizeHandler?.sendEmptyMessageDelayed(RecognizeHandler.START_REFRESH, (touchUpAfterSecond * 1000).toLong())
    }

    private fun recognize() {
        val count = mCount
        mTracks?.run {
            // Works on a copy so the (-1, -1) end marker does not stay in mTracks and later
            // strokes keep appending at mCount. At mCount 1022 the marker lands in slots 1022 and
            // 1023, the last two of the 1024.
            val tracksNew: ShortArray = mTracks!!.copyOf()
            tracksNew[count] = -1
            tracksNew[count + 1] = -1

            WWHandWrite.hwRecognize(tracksNew, mResultCharArray, candNum, 0x0000FFFF)
            recognizeResultObserver?.onRecognizeResult(mResultCharArray)
            isRecognizing = false

            // 可以把识别结果，根据业务需求展示到界面上
        }
    }

    fun resetRecognize() {
        // Rewinding mCount is enough to reuse mTracks, since new points overwrite the old ones
        // from index 0.
        mCount = 0
        mResultCharArray = CharArray(256)
        mPath?.reset()

        invalidate()
    }

    fun clearCallbacksAndMessages() {
        mRecognizeHandler?.removeCallbacksAndMessages(null)
        isRecognizing = false
    }

    fun registerRecognizeResultObserver(observer: IRecognizeResultObserver?) {
        this.recognizeResultObserver = observer
    }

    interface IRecognizeResultObserver {
        fun onRecognizeResult(resultCharArray: CharArray?)
    }

    /**
     * Holds the view only weakly so a pending delayed message does not keep it alive; messages run
     * on the main looper.
     */
    private class RecognizeHandler(handWriteLayout: HandWriteLayout) : Handler(Looper.getMainLooper()) {
        companion object {
            const val START_REFRESH = 1
        }

        private val mWeakReference: WeakReference<HandWriteLayout> = WeakReference(handWriteLayout)

        override fun handleMessage(msg: Message) {

            val handWriteLayout = mWeakReference.get() ?: return

            when (msg.what) {
                START_REFRESH -> handWriteLayout.recognize()
            }
        }

    }

    companion object {
        // 存储笔迹的x、y坐标值的写入上限
        private const val MAX_COUNT = 1022
        private const val TOUCH_TOLERANCE = 4f
        private const val TAG = "HandWriteLayout"
    }

}
