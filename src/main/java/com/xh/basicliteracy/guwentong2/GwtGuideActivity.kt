/*
 * Shows a guide video screen at most once per module type. show() starts it only while the
 * per-type MMKV flag is still true, and opening it clears the flag. The player is prepared on
 * open, and tapping its play control starts a download whose progress, unzip and error events
 * drive the player. When the download completes, the player receives the video path.
 */
package com.xh.basicliteracy.guwentong2

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.tencent.mmkv.MMKV
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.down.DownLoadManager
import com.xh.basicliteracy.down.DownRequest
import com.xh.basicliteracy.player.LiteracyPlayer
import com.xh.common.util.ToastUtils

class GwtGuideActivity: FrameActivity() {
    private lateinit var flWeike: LiteracyPlayer
    private lateinit var btnClose: TextView
    private lateinit var ivPic: ImageView
    override fun getLayoutResId(): Int {
        return R.layout.dialog_gwt_guide
    }

    override fun initView() {
        super.initView()
        val type = intent.getIntExtra("type", ModuleType.ANCIENT_ARTICLE2)
        // The flag is cleared as soon as the screen opens, so even an immediate close stops later
        // show() calls.
        MMKV.defaultMMKV().putBoolean("firstShowGuide$type",false)
        flWeike = findViewById(R.id.flWeike)
        flWeike.isFullPlay = true
        btnClose = findViewById(R.id.btnClose)
        ivPic = findViewById(R.id.ivPic)
        ivPic.setImageResource(R.drawable.img_moren_496)
        flWeike.onClickPlay = {
            startWkDown()
        }
        flWeike.onPlayComplete = {

        }
        // A failure here is only printed, so the screen still opens.
        try {
            flWeike.prepDown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        btnClose.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
            try {
                flWeike.fullPlay()
            } catch (e: Exception) {
                ToastUtils.showShort("播放异常")
                e.printStackTrace()
            }
        }
    }

    private fun startWkDown() {
        val request = DownRequest()
        // Uses the guide module description as the URL, or an empty string when none is available.
        request.url = CommonModel.getGwtDesc()?.moduleDesc?:""
        request.onComplete = { map, unZipPath ->
            if (!isFinishing) {
                flWeike.setVideoPath(map, unZipPath,request.url)
            }
        }
        request.onDownIng = {
            flWeike.setProgress(it)
        }
        // Download errors reset the player with their message. Unzip and video failures reset it
        // with null.
        request.onDownError = {
            flWeike.reset(it)
        }
        request.onStartUnZip = {
            flWeike.setStatusUnzip()
        }
        request.onUnZipError = {
            flWeike.reset(null)
        }
        request.onDownVideoFailed = {
            flWeike.reset(null)
        }
        DownLoadManager.startDownLoad(this, request)
    }

    companion object{
        /**
         * Without an explicit type, the ANCIENT_ARTICLE2 flag is checked, matching initView's
         * default.
         */
        fun show(context: Context,type:Int = ModuleType.ANCIENT_ARTICLE2){
            if (MMKV.defaultMMKV().getBoolean("firstShowGuide$type",true)) {
                context.startActivity(Intent(context, GwtGuideActivity::class.java).putExtra("type",type))
            }
        }
    }
}
