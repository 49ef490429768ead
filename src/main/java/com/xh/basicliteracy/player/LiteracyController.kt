/*
 * Builds the player's control overlay from a layout, sends user input to a PlayAction, and takes
 * state pushed back from the player. It has two parallel control sets, a bottom bar and a
 * full-screen bar. Each state setter (initComplete, upProgress, playIcon, screenIcon,
 * setSeekEnable) updates both sets, so switching bars shows the same state. Input comes from the
 * buttons, either SeekBar and the gesture layer controller_root. All of it goes through the
 * nullable playAction, so input that arrives before playAction is assigned is dropped.
 * currentProgress is fed by the seek bars' progress callbacks and is the base for both
 * drag-release seeks and gesture seeks.
 */
package com.xh.basicliteracy.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.xh.basic_literacy_business.R
import com.xh.common.util.TimeUtil
import com.xh.xhcore.common.http.strategy.LogUtils
import com.xh.xhcore.common.util.DensityUtil

/**
 * speed is the starting playback rate. It picks which rate label is highlighted and is sent to
 * playAction shortly after construction.
 */
open class LiteracyController @JvmOverloads constructor(
    context: Context,
    speed: Float,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attributeSet, defStyle), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private var centerStateIc: ImageView
    var playAction: PlayAction? = null
    var controller_root: PlayerControlViewGroup

    /**
     * This runs from init, before a subclass's own fields are initialized. An override must return
     * a layout that contains every id looked up in init.
     */
    open fun getLayoutId(): Int {
        return R.layout.tx_video_palyer_controller
    }

    private var pauseStartIv: ImageView
    private var currentTimeTv: TextView
    private var seekBar: SeekBar
    private var totalTimeTv: TextView
    private var fullScreen: ImageView
    private var llBottom: LinearLayout
    private var llFullScreen: LinearLayout

    private var pauseStartIv2: ImageView
    private var currentTimeTv2: TextView
    private var seekBar2: SeekBar
    private var totalTimeTv2: TextView
    private var fullScreen2: ImageView
    private var tvRate10: TextView
    private var tvRate12: TextView
    private var tvRate15: TextView
    private var tvRate17: TextView

    /**
     * The gesture seek in controller_root also checks seekBar.isEnabled, so disabling here blocks
     * drag-to-seek on the overlay too.
     */
    fun setSeekEnable(enable: Boolean){
        seekBar.isEnabled = enable
        seekBar2.isEnabled = enable
    }

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        controller_root = findViewById(R.id.controller_root)
        pauseStartIv = findViewById(R.id.pause_start_iv)
        currentTimeTv = findViewById(R.id.current_time_tv)
        seekBar = findViewById(R.id.seekBar)
        totalTimeTv = findViewById(R.id.total_time_tv)
        fullScreen = findViewById(R.id.full_screen)
        centerStateIc = findViewById(R.id.center_state)
        centerStateIc.setOnClickListener(this)
        pauseStartIv.setOnClickListener(this)
        fullScreen.setOnClickListener(this)
        seekBar.setOnSeekBarChangeListener(this)
        // The drag fraction is turned into an absolute target. For example, with max 60000,
        // currentProgress 10000 and a drag of 0.25, the target is 25000. A leftward drag gives a
        // negative fraction. Results below 0 or above max are clamped before being sent.
        controller_root.onTouchChange = {
            if (seekBar.isEnabled) {
                val maxProcess = seekBar.max
                var targetProgress = ((it * maxProcess)).toInt() + currentProgress
                if (targetProgress < 0) targetProgress = 0
                if (targetProgress > maxProcess) targetProgress = maxProcess
                playAction?.stopTrackTouchUpDateProgress(targetProgress)
            }
        }

        controller_root.onClick = {
            playAction?.playOrPause()
        }

        llBottom = findViewById(R.id.llBottom)
        llFullScreen = findViewById(R.id.llFullScreen)
        pauseStartIv2 = findViewById(R.id.pause_start_iv2)
        currentTimeTv2 = findViewById(R.id.current_time_tv2)
        seekBar2 = findViewById(R.id.seekBar2)
        totalTimeTv2 = findViewById(R.id.total_time_tv2)
        fullScreen2 = findViewById(R.id.full_screen2)

        tvRate10 = findViewById(R.id.tvRate10)
        tvRate12= findViewById(R.id.tvRate12)
        tvRate15 = findViewById(R.id.tvRate15)
        tvRate17 = findViewById(R.id.tvRate17)

        // The initial speed is matched to a label by truncating speed×10, so 1.25 gives 12 and
        // 1.75 gives 17. Any other speed leaves every label in its layout color.
        when ((speed * 10).toInt()){
            10 -> selectRate(tvRate10)
            12 -> selectRate(tvRate12)
            15 -> selectRate(tvRate15)
            17 -> selectRate(tvRate17)
        }

        // playAction can only be assigned after the constructor returns, so the initial speed is
        // sent 100 ms later. A listener assigned after that delay never receives it.
        postDelayed({
            playAction?.onSpeedChange(speed)
        }, 100)


        tvRate10.setOnClickListener(this)
        tvRate12.setOnClickListener(this)
        tvRate15.setOnClickListener(this)
        tvRate17.setOnClickListener(this)
        pauseStartIv2.setOnClickListener(this)
        fullScreen2.setOnClickListener(this)
        seekBar2.setOnSeekBarChangeListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.pause_start_iv,R.id.pause_start_iv2,
            R.id.center_state -> {
                playAction?.playOrPause()
            }
            R.id.full_screen, R.id.full_screen2-> {
                playAction?.changeScreen()
            }
            // Each rate label moves the highlight first and then reports its speed. The highlight
            // changes even when playAction is null.
            R.id.tvRate10->
            {
                selectRate(v as TextView)
                playAction?.onSpeedChange(1f)
            }
            R.id.tvRate12->{
                selectRate(v as TextView)
                playAction?.onSpeedChange(1.25f)
            }
            R.id.tvRate15->{
                selectRate(v as TextView)
                playAction?.onSpeedChange(1.5f)
            }
            R.id.tvRate17->{
                selectRate(v as TextView)
                playAction?.onSpeedChange(1.75f)
            }
        }
    }

    /**
     * All four labels are reset to white before the chosen one is colored, so exactly one label
     * ends up highlighted.
     */
    private fun selectRate(v: TextView) {
        tvRate10.setTextColor(resources.getColor(R.color.white))
        tvRate12.setTextColor(resources.getColor(R.color.white))
        tvRate15.setTextColor(resources.getColor(R.color.white))
        tvRate17.setTextColor(resources.getColor(R.color.white))
        v.setTextColor(resources.getColor(R.color.color_FFEC742E))
    }

    /**
     * Only the bottom bar's button is hidden. Its total-time text gets a 20dp right padding in the
     * button's place.
     */
    fun hideFullScreenBtn() {
        fullScreen.visibility = View.GONE
        totalTimeTv.setPadding(0, 0, DensityUtil.dp2px(20f), 0)
    }
    /**
     * The hidden bar is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    fun fullScreen(full: Boolean){
        if (full){
            llFullScreen.visibility = View.VISIBLE
            llBottom.visibility = View.INVISIBLE
        }else{
            llFullScreen.visibility = View.INVISIBLE
            llBottom.visibility = View.VISIBLE
        }
    }


    fun getCourseWidthHeight(): IntArray {
        TODO("Not yet implemented")
    }


    /**
     * This holds the last progress reported by either seek bar, from the user or from upProgress.
     * Setting a SeekBar's progress in code also fires onProgressChanged.
     */
    private var currentProgress = 0
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        currentProgress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        LogUtils.e("cb", "touch")
    }

    /**
     * This seeks to where the user released the thumb, using the value currentProgress last
     * recorded.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        LogUtils.e("cb", "stop touch")
        playAction?.stopTrackTouchUpDateProgress(currentProgress)
    }

    /**
     * Both bars take duration as their max, so the progress passed to upProgress must use the same
     * unit.
     */
    fun initComplete(duration: Int) {
        seekBar.max = duration
        seekBar2.max = duration
        totalTimeTv.text = TimeUtil.getGapTime(duration)
        totalTimeTv2.text = TimeUtil.getGapTime(duration)
    }

    fun upProgress(progress: Int) {
        seekBar.progress = progress
        seekBar2.progress = progress
        currentTimeTv.text = TimeUtil.getGapTime(progress)
        currentTimeTv2.text = TimeUtil.getGapTime(progress)
    }

    /**
     * For -1 and 0, the center icon is hidden and the pause drawable is shown. For 1 and 2, the
     * center icon is shown with the start drawable. Any other value changes nothing.
     */
    fun playIcon(playStatus: Int) {
        when (playStatus) {
            -1 -> {
                centerStateIc.visibility = View.GONE
                pauseStartIv.setImageResource(R.drawable.ic_pause_player)
                pauseStartIv2.setImageResource(R.drawable.ic_pause_player)
            }
            0 -> {
                centerStateIc.visibility = View.GONE
                pauseStartIv.setImageResource(R.drawable.ic_pause_player)
                pauseStartIv2.setImageResource(R.drawable.ic_pause_player)
            }
            1, 2 -> {
                centerStateIc.visibility = View.VISIBLE
                pauseStartIv.setImageResource(R.drawable.ic_start_player)
                pauseStartIv2.setImageResource(R.drawable.ic_start_player)
            }
        }
    }

    /**
     * In full-screen mode, both buttons show the non-full-screen drawable and the full-screen bar
     * is revealed. Mode values other than the two constants are ignored.
     */
    fun screenIcon(mode: Int) {
        when (mode) {
            PlayerConst.FULL_SCREEN_MODE -> {
                fullScreen.setImageResource(R.drawable.ic_non_full_screen)
                fullScreen2.setImageResource(R.drawable.ic_non_full_screen)
                fullScreen(true)
            }
            PlayerConst.NON_FULL_SCREEN_MODE ->{
                fullScreen.setImageResource(R.drawable.ic_full_screen)
                fullScreen2.setImageResource(R.drawable.ic_full_screen)
                fullScreen(false)
            }
        }

    }
}
