/*
 * Shows a fixed-width guide dialog that plays a downloaded lesson video in a LiteracyPlayer. The
 * player is prepared for download when the view is built, and a tap on play starts the download
 * through DownLoadManager. Its callbacks send progress, unzip status and the finished file paths
 * back to the player, or reset the player on a failure. The close button dismisses the dialog.
 */
package com.xh.basicliteracy.guwentong2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.xh.basicliteracy.down.DownLoadManager
import com.xh.basicliteracy.down.DownRequest
import com.xh.basicliteracy.player.LiteracyPlayer
import com.xh.common.base.BaseDialogFragment
import com.xh.xhcore.common.util.DensityUtil

class GwtGuideDialog : BaseDialogFragment() {
    private lateinit var flWeike: LiteracyPlayer
    private lateinit var btnClose: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dp2px(485f)
    }

    override fun getRootViewLayout(): Int {
        return R.layout.dialog_gwt_guide
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun initView() {
        flWeike = findViewById(R.id.flWeike)
        flWeike.hideFullScreen()
        btnClose = findViewById(R.id.btnClose)
        // The download starts only when the user taps play, not when the dialog opens.
        flWeike.onClickPlay = {
            startWkDown()
        }
        flWeike.onPlayComplete = {

        }
        flWeike.prepDown()

        btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }

    private fun startWkDown() {
        val url = "https://files.example/guide/3c137086780e44e99d964fd40c641fbe.cwp"
        DownLoadManager.startDownLoad(this, DownRequest().apply {
            this.url = url
            onComplete = { pathMap, jsonPath ->
                if (this@GwtGuideDialog.isVisible) {
                    flWeike.setVideoPath(pathMap, jsonPath, this.url)
                }
            }
            onDownIng = {
                flWeike.setProgress(it)
            }
            onDownError = {
                flWeike.reset(it)
            }
            onStartUnZip = {
                flWeike.setStatusUnzip()
            }
            // Unzip and video failures reset the player with null, while a download error passes
            // its own value to reset.
            onUnZipError = {
                flWeike.reset(null)
            }
            onDownVideoFailed = {
                flWeike.reset(null)
            }
        })
    }
}
