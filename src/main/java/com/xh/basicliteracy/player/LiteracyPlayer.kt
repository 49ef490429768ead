/*
 * A video player view that wraps a PlayerView core and a LiteracyController overlay, and can move
 * itself between an inline container and the host activity's content view for landscape
 * full-screen playback. Each mode switch records the playback status and position, drops the old
 * views, rebuilds them through initView and reloads the stored course, so the prepare callback and
 * playOrPause can restore where playback left off. Before playback, a download step runs: prepDown
 * or a tap on the play button invokes onClickPlay, setProgress and setStatusUnzip show its state,
 * and setVideoPath or reset ends it. playComplete is the status shared by the callbacks,
 * playOrPause and continuePlayOrPause.
 */
package com.xh.basicliteracy.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.analysys.network.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.utils.UserEnvironment
import com.xh.basicliteracy.utils.getScreenHeight
import com.xh.basicliteracy.utils.getScreenWidth
import com.xh.basicliteracy.widget.MyFrameLayout
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.player.base.IPlayerPrepareListener
import com.xh.player.base.IPlayerProgressChangeListener
import com.xh.player.presenter.PlayerView
import com.xh.xhcore.common.http.strategy.LogUtils
import kotlin.math.ceil

class LiteracyPlayer @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr), PlayAction {

    //当前模式，默认为普通模式（3 普通模式，4 全屏模式）
    var currentMode = PlayerConst.NON_FULL_SCREEN_MODE
        /**
         * Only enterFullScreen and exitFullScreen change the mode.
         */
        private set
    //播放容器
    private lateinit var playContainer: MyFrameLayout
    //播放核心
    private lateinit var playerView: PlayerView
    //控件视图
    private lateinit var literacyController: LiteracyController
    //控制器将在5s后消失
    var hideController: Runnable

    /**
     * Invoked from the progress callback after the controller has been forced visible.
     */
    var onPlayComplete: (() -> Unit)? = null

    //播放状态：-2 初始，-1 默认，0 播放中，1 暂停，2 播放完成
    private var playComplete = -2

    /**
     * Kept so that every controller rebuilt by initView receives the same setting.
     */
    private var seekEnable = true

    //全屏模式时的容器布局引用
    private var fullScreenLayout: ViewGroup? = null
    //非全屏模式时的容器布局引用
    val nonFullScreenLayout: FrameLayout

    //是否准备完成
    private var isReady = false
    /**
     * Status captured when the mode switches. init sets it to -1, and playOrPause forces it to 0
     * in full-play mode.
     */
    private var switchState = 0
    /**
     * Position captured when the mode switches. A nonzero value makes the next playOrPause restore
     * the state and then clear it, so a position of 0 counts as nothing to restore.
     */
    private var switchProgress = 0
    /**
     * Updated by the progress callback and by the end of a seek.
     */
    private var currentProgress = 0

    private val iv_player: View
    private val ll_down: View
    private val tv_progress: TextView
    private val iv_play_preview: ImageView

    /**
     * True while a download is in progress. It blocks taps on the play button.
     */
    private var isDown = false

    /**
     * Called to start the download, both by a tap and by prepDown.
     */
    var onClickPlay: (() -> Unit)? = null

    /**
     * Set by fullPlay: the player only plays in full screen, and leaving full screen hides the
     * view.
     */
    var isFullPlay = false


    /**
     * Passed to each new PlayerView and LiteracyController that initView creates.
     */
    private var curSpeed = 1F

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Keeps the screen on only while the player is VISIBLE. INVISIBLE and GONE both clear the
        // flag.
        keepScreenOn = visibility == View.VISIBLE
    }

    /**
     * Unwraps nested ContextWrapper base contexts until it finds an Activity, and returns null
     * when the chain ends without one.
     */
    private fun scanForActivity(cont: Context?): Activity? {
        if (cont == null) {
            return null
        } else if (cont is Activity) {
            return cont
        }
        return if (cont is ContextWrapper) {
            scanForActivity(cont.baseContext)
        } else null
    }

    /**
     * Builds a fresh container, core and controller on every call, so callers must first remove
     * the previous views from the old layout. The host must be an Activity, or the !! below
     * throws.
     */
    private fun initView() {
        isReady = false
        //给外部容器布局添加play的容器
        playContainer = MyFrameLayout(context)

        //播放核心
        playerView = PlayerView(scanForActivity(context)!!).apply {
            setBackgroundColor(Color.WHITE)
            playerController?.apply {
                setSpeed(curSpeed)
                setPlayerPrepareCallBack(object : IPlayerPrepareListener {
                    override fun onPrepareStart() {

                    }

                    // Once prepared, the controller is reattached to the layout of the current
                    // mode, shown, and set to auto-hide.
                    override fun onPrepareComplete() {
                        //如果literacyController的parent不为空，那么将其从其父布局中移除
                        (literacyController.parent as? ViewGroup)?.removeView(literacyController)
                        when (currentMode) {
                            PlayerConst.FULL_SCREEN_MODE -> fullScreenLayout?.addView(literacyController)
                            else -> nonFullScreenLayout.addView(literacyController)
                        }
                        ll_down.visibility = View.GONE

                        literacyController.initComplete(playerController?.getDuration() ?: 0)
                        literacyController.removeCallbacks(hideController)
                        literacyController.postDelayed(hideController, 5000)
                        isReady = true
                        // While a pre-download is pending (download not finished, or play button
                        // not gone), this only reveals the button that prepDown made INVISIBLE and
                        // waits for a tap. Otherwise playback starts, but in full-play mode only
                        // once the player is in full screen.
                        if (isPreDown && (!downSuccess || iv_player.visibility != View.GONE)) {
                            if (iv_player.visibility == View.INVISIBLE) iv_player.visibility = View.VISIBLE
                        } else {
                            if (isFullPlay) {
                                if (currentMode == PlayerConst.FULL_SCREEN_MODE) {
                                    playOrPause()
                                }
                            } else {
                                playOrPause()
                            }
                        }
                    }
                })

                //进度改变监听
                setPlayerProgressChangeCallBack(object : IPlayerProgressChangeListener {
                    override fun onProgressChange(progress: Int) {
                        currentProgress = progress
                        literacyController.upProgress(progress)
                    }

                    // Marks the state as complete and cancels the auto-hide, so the controller
                    // stays on screen with the replay icon.
                    override fun onPlayComplete() {
                        //播放完成回调
                        playComplete = 2
                        literacyController.removeCallbacks(hideController)
                        literacyController.setVisibility(View.VISIBLE)
                        literacyController.playIcon(playComplete)
                        LogUtils.e("cb", "放完了的回调：" + this@LiteracyPlayer.playerView.playerController?.getCurrentStatus())
                        onPlayComplete?.invoke()
                    }

                })
            }
        }

        playContainer.addView(playerView)
        // The controller gets the current speed and a back reference, so its buttons call this
        // class's PlayAction methods.
        literacyController = LiteracyController(context, curSpeed).apply {
            playAction = this@LiteracyPlayer
        }
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // In inline mode the container is inserted at index 0, so it draws behind the layout's
        // other children.
        if (currentMode == PlayerConst.NON_FULL_SCREEN_MODE) {
            //模式：非全屏模式
            nonFullScreenLayout.addView(playContainer, 0)
        } else {
            //模式：全屏模式
            fullScreenLayout?.addView(playContainer, params)
        }

        // Quick repeated taps, and taps during a download, are ignored. Without a finished
        // download, the tap starts one through onClickPlay and clears isPreDown so that
        // onPrepareComplete will autostart. Otherwise it toggles playback.
        iv_player.setOnClickListener {
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent() && !isDown) {
                iv_player.visibility = View.GONE
                if (!downSuccess) {
                    ll_down.visibility = View.VISIBLE
                    isDown = true
                    isPreDown = false
                    onClickPlay?.invoke()
                } else {
                    playOrPause()
                }
            }
        }

        // Any touch on the video shows the controller and restarts its 5000 auto-hide delay.
        playContainer.onTouchDown = {
            literacyController.visibility = View.VISIBLE
            literacyController.removeCallbacks(hideController)
            literacyController.postDelayed(hideController, 5000)
        }
        literacyController.setSeekEnable(seekEnable)
    }

    //全屏
    fun hideFullScreen() {
        literacyController.hideFullScreenBtn()
    }

    val isFullScreen: Boolean
        get() = currentMode == PlayerConst.FULL_SCREEN_MODE

    /**
     * Scales the height to the inline width using the course's width and height, falling back to
     * the screen size. Example: width 1080 and a 1920×1080 course give 1080*1080/1920 = 607.5,
     * which ceil rounds to 608. It mutates and returns the inline layout's own params, so the
     * caller must apply them.
     */
    val smallLayoutParams: ViewGroup.LayoutParams
        get() {
            val finalWidth = nonFullScreenLayout.width
            val courseWidthHeight = playerView.playerController?.courseWidthHeight
            val h =
                courseWidthHeight ?: intArrayOf(getScreenWidth(), getScreenHeight())
            val finalHeight = (finalWidth * h[1] * 1.0f / h[0])
            val layoutParams = nonFullScreenLayout.layoutParams
            layoutParams.height = ceil(finalHeight.toDouble()).toInt()
            return layoutParams
        }

    /**
     * Loads the course unless this is full play shown inline, because enterFullScreen later loads
     * it from the stored path and map. It also marks the download as finished and hides the
     * download views.
     */
    fun setVideoPath(map: Map<String, String>?, path: String, url: String) {
        map?.let {
            playerView.playerController?.setVideoUrlPathMap(it)
        }
        if (!isFullPlay || currentMode == PlayerConst.FULL_SCREEN_MODE) {
            playerView.playerController?.initCourse(path)
        }
        iv_play_preview.visibility = View.GONE
        ll_down.visibility = View.GONE
        this.path = path
        this.map = map
        isDown = false
        downSuccess = true
    }

    /**
     * Decodes the frame at time 0 of the video URL, centre-cropped, into the preview image.
     */
    private fun setFirstFrame(url: String) {
        Glide.with(context).setDefaultRequestOptions(RequestOptions().frame(0L).centerCrop()).load(url)
            .into(iv_play_preview)
    }

    fun setSeekEnable(enable: Boolean) {
        var enable = enable
        // Outside production, seeking is always forced on. Only production builds can disable it.
        if (!enable && !UserEnvironment.isProduction()) {
            enable = true
        }
        seekEnable = enable
        literacyController.setSeekEnable(enable)

    }

    /**
     * isFullPlay is set before enterFullScreen, so that call skips the status snapshot and
     * playOrPause will later start playback.
     */
    fun fullPlay() {
        isFullPlay = true
        enterFullScreen()
        visibility = View.VISIBLE
        iv_player.visibility = View.GONE
    }

    /**
     * Does nothing if already in full screen. The mode is set before initView, so the new
     * container lands in fullScreenLayout. The inline layout is emptied first, so the old views
     * are dropped.
     */
    fun enterFullScreen() {
        if (currentMode == PlayerConst.FULL_SCREEN_MODE) {
            return
        }
        if (!isFullPlay) {
            switchState = playerView?.playerController?.currentStatus ?: -1
            if (playComplete == 2) {
                switchState = 2
            }
            switchProgress = currentProgress
        }
        currentMode = PlayerConst.FULL_SCREEN_MODE
        NiceUtil.hideActionBar(context)
        NiceUtil.scanForActivity(context).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        nonFullScreenLayout.visibility = View.GONE
        nonFullScreenLayout.removeAllViews()
        initView()
        map?.let {
            playerView.playerController?.setVideoUrlPathMap(it)
        }
        if (playerView != null) {
            playerView.playerController?.initCourse(path)
        }
        LogUtils.e("FULL_SCREEN_MODE")
    }

    /**
     * Returns true only when it actually left full screen, and false when already inline. In
     * full-play mode the course is not reloaded inline, and the view becomes INVISIBLE.
     */
    fun exitFullScreen(): Boolean {
        if (currentMode == PlayerConst.FULL_SCREEN_MODE) {
            if (isFullPlay) {
                visibility = View.INVISIBLE
            }
            NiceUtil.showActionBar(context)
            NiceUtil.scanForActivity(context).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            switchState = playerView?.playerController?.currentStatus ?: -1
            if (playComplete == 2) {
                switchState = 2
            }
            switchProgress = currentProgress
            currentMode = PlayerConst.NON_FULL_SCREEN_MODE
            fullScreenLayout?.removeView(playContainer)
            fullScreenLayout?.removeView(literacyController)
            initView()
            map?.let {
                playerView.playerController?.setVideoUrlPathMap(it)
            }
            if (!isFullPlay) {
                playerView.playerController?.initCourse(path)
            }
            nonFullScreenLayout.visibility = View.VISIBLE
            LogUtils.e("NON_FULL_SCREEN_MODE")
            return true
        }
        return false
    }

    /**
     * Has two paths. If a mode switch left a position pending, it restores by switchState: 0
     * resumes at that position, -1 and 1 pause there, and 2 pauses at the start. Otherwise it
     * toggles by status: -1 or 1 starts, 0 pauses, and 2 restarts from 0. Example: playing inline
     * at 30000 and entering full screen records 0 and 30000, so the next call runs
     * startPlayer(30000).
     */
    override fun playOrPause() {
        playerView?.let { playerView ->
            playerView.playerController?.let { playerController ->
                LogUtils.e("cb", "状态是： " + playerController.getCurrentStatus() + " " + currentProgress)
                // A recorded completion overrides the core's own status.
                var status = if (playComplete == 2) 2 else playerController.currentStatus
                var backTo = false
                if (switchProgress != 0) {
                    currentProgress = switchProgress
                    switchProgress = 0
                    backTo = true
                }
                if (isFullPlay) {
                    switchState = 0
                }
                if (backTo) {
                    when (switchState) {
                        -1 -> {
                            playerController.pausePlayer(currentProgress)
                            literacyController.removeCallbacks(hideController)
                            playComplete = 1
                        }
                        0 -> {
                            playerController.startPlayer(currentProgress)
                            playComplete = 0
                        }
                        1 -> {
                            playerController.pausePlayer(currentProgress)
                            literacyController.removeCallbacks(hideController)
                            playComplete = 1
                        }
                        2 -> {
                            currentProgress = 0
                            playComplete = 1
                            playerController.pausePlayer(currentProgress)
                        }
                    }
                } else {
                    when (status) {
                        -1 -> {
                            playerController.startPlayer(currentProgress)
                            playComplete = 0
                        }
                        0 -> {
                            playerController.pausePlayer(currentProgress)
                            literacyController.removeCallbacks(hideController)
                            playComplete = 1
                        }
                        1 -> {
                            playerController.startPlayer(currentProgress)
                            playComplete = 0
                        }
                        2 -> {
                            currentProgress = 0
                            playComplete = 0
                            playerController.startPlayer(currentProgress)
                        }
                    }
                }
                literacyController.playIcon(playComplete)
                // The big play button is hidden whenever playback is running or in its default
                // state.
                if (playComplete == -1 || playComplete == 0) iv_player.visibility = View.GONE
            }
        }
    }

    override fun changeScreen() {
        if (currentMode == PlayerConst.NON_FULL_SCREEN_MODE) {
            enterFullScreen()
        } else if (currentMode == PlayerConst.FULL_SCREEN_MODE) {
            exitFullScreen()
        }
        // The icon is updated after the switch, so it shows the new mode.
        literacyController.screenIcon(currentMode)
    }

    /**
     * After a seek, the stored position is replaced and the current play or pause state is kept at
     * the new position.
     */
    override fun stopTrackTouchUpDateProgress(progress: Int) {
        currentProgress = progress
        continuePlayOrPause()
    }

    override fun onSpeedChange(speed: Float) {
        curSpeed = speed
        playerView.playerController?.apply {
            setSpeed(speed)
        }
    }

    /**
     * Reapplies the current state at currentProgress. A completed player that is seeked to before
     * the end is reset to -2, which matches no branch, so no call is made. Example: complete, then
     * seek to 10 with a duration of 100, becomes -2 and the player stays idle.
     */
    private fun continuePlayOrPause() {
        playerView?.let { playerView ->
            playerView.playerController?.let { playerController ->
                LogUtils.e("cb", "状态是： " + playerController.getCurrentStatus())

                when {
                    playComplete == 2 && currentProgress < playerController.getDuration() -> {
                        playComplete = -2
                    }
                }
                when (playComplete) {
                    -1 -> {
                        playerController.pausePlayer(currentProgress)
                    }
                    0 -> {
                        playerController.startPlayer(currentProgress)
                    }
                    1 -> {
                        playerController.pausePlayer(currentProgress)
                    }
                    2 -> {

                    }
                }
            }
        }
    }


    fun setProgress(progress: Int) {
        // Shows the download progress as a percentage, such as 42%.
        tv_progress.text = progress.toString() + "%"
    }

    fun setStatusUnzip() {
        tv_progress.text = "解压中"
    }

    /**
     * The layout is inflated before the findViewById calls, and the views are found before
     * initView, which uses them. fullScreenLayout is only set when the host is a FrameActivity.
     * Without it, full-screen mode has no container.
     */
    init {
        //初始化状态
        LayoutInflater.from(context).inflate(R.layout.literacy_player_layout, this, true)
        val activity = scanForActivity(context)
        if (activity is FrameActivity) {
            fullScreenLayout = activity.contentView as? ViewGroup
            // Lifecycle events are ignored until the first prepare completes. For action 6, a
            // player whose status is 0 is paused and its icon updated.
            activity.addActivityLifeListener { activity, action ->
                if (!isReady) return@addActivityLifeListener
                if (action == 6) {
                    playerView.playerController?.apply {
                        if (currentStatus == 0) {
                            pausePlayer()
                            literacyController.playIcon(currentStatus)
                        }
                    }
                }
            }
        }
        nonFullScreenLayout = findViewById(R.id.non_full_screen_layout)
        iv_play_preview = findViewById(R.id.iv_play_preview)
        iv_player = findViewById(R.id.iv_player)
        ll_down = findViewById(R.id.ll_down)
        tv_progress = findViewById(R.id.tv_progress)
        initView()
        hideController = Runnable { literacyController.visibility = View.GONE }
        //初始化模式状态
        switchState = -1
        // Later rebuilds through mode switches read this speed.
        curSpeed = 1F
    }

    /**
     * True when prepDown started the download on its own. A tap on the play button clears it.
     */
    private var isPreDown = false


    /**
     * After a failed download, restores the play button and shows msg, or a default message when
     * msg is null.
     */
    fun reset(msg: String?) {
        ll_down.visibility = View.GONE
        iv_player.visibility = View.VISIBLE
        isDown = false
        isPreDown = false
        ToastUtils.showLong(msg ?: "播放失败")
    }

    /**
     * Set by setVideoPath. Taps before it is set start a download instead of playback.
     */
    private var downSuccess = false
    fun prepDown() {
        // Runs only when a network is available and reports its type as "WIFI". The play button
        // becomes INVISIBLE rather than GONE, so onPrepareComplete can reveal it again.
        if (NetworkUtils.isNetworkAvailable(context) && ("WIFI" == NetworkUtils.networkType(context, false))) {
            iv_player.visibility = View.INVISIBLE
            ll_down.visibility = View.VISIBLE
            isDown = true
            isPreDown = true
            onClickPlay?.invoke()
        }

    }

    /**
     * Stored by setVideoPath and reloaded into each rebuilt core when the mode switches.
     */
    var path: String? = null

    var map: Map<String, String>? = null
}
