/*
 * Shows a full-screen, transparent score dialog whose image and text colour depend on the "score"
 * argument. The companion show builds the argument bundle and commits the fragment. onViewCreated
 * then reads the score, binds the retry and next listeners and picks a tier. onStart sizes the
 * window to the screen before super.onStart shows it, and the show listener set in fullScreen then
 * hides the navigation bar. The listeners are read only in onViewCreated, so they must be assigned
 * before the view is created.
 */
package com.xh.basicliteracy.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.utils.screenHeight
import com.xh.basicliteracy.utils.screenWidth

class ScoreDialog : DialogFragment() {
    private lateinit var tvScore: TextView
    private lateinit var tvScore2: TextView
    private lateinit var ivMark: ImageView
    private lateinit var btnTryAgain: TextView
    private lateinit var btnComplete: TextView

    /**
     * Attached to btnTryAgain once in onViewCreated, so assigning it after that point has no
     * effect; null leaves the button without a click handler.
     */
    var retryListener: View.OnClickListener? = null
    var nextListener: View.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_score, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers the show listener before super.onStart shows the dialog, so the navigation bar
        // is hidden from the first show.
        fullScreen()
        super.onViewCreated(view, savedInstanceState)
        tvScore = view.findViewById(R.id.tvScore)
        tvScore2 = view.findViewById(R.id.tvScore2)
        ivMark = view.findViewById(R.id.ivMark)
        btnTryAgain = view.findViewById(R.id.btnTryAgain)
        btnComplete = view.findViewById(R.id.btnComplete)
        btnTryAgain.setOnClickListener(retryListener)
        btnComplete.setOnClickListener(nextListener)
        // The !! throws if no arguments bundle was set, as happens when the dialog is built
        // without the companion; a bundle that lacks "score" yields 0.
        val score = this.arguments?.getInt("score")!!
        tvScore.text = score.toString()
        val red = 0xFFEE6154.toInt()
        val yellow = 0xFFF7AD00.toInt()
        val green = 0xFF2BCE7C.toInt()
        // Tiers use inclusive upper bounds: 60 gives red and the bad image, 61 and 90 give yellow
        // and good, and 91 and above give green and great; a negative score falls into the first
        // tier.
        when {
            score <= 60 -> {
                ivMark.setImageResource(R.drawable.img_score_bad)
                tvScore.setTextColor(red)
                tvScore2.setTextColor(red)
            }
            score <= 90 -> {
                ivMark.setImageResource(R.drawable.img_score_good)
                tvScore.setTextColor(yellow)
                tvScore2.setTextColor(yellow)
            }
            else -> {
                ivMark.setImageResource(R.drawable.img_score_great)
                tvScore.setTextColor(green)
                tvScore2.setTextColor(green)
            }
        }
    }

    //全屏展示
    private fun fullScreen() {
        if (dialog == null) return
        val window: Window = dialog!!.window ?: return
        // Keeps the dialog window from taking input focus.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog!!.setOnShowListener {
            val decorView = window.decorView
            hideBottomUIMenu(decorView)
        }
    }

    /**
     * 隐藏虚拟按键
     */
    fun hideBottomUIMenu(v: View) {
        // Picks flags by API level: 12 to 18 only hide navigation, every other level below 23
        // (including 11 and lower) also gets IMMERSIVE_STICKY, and 23 and above add
        // LIGHT_STATUS_BAR; for example SDK 21 takes the middle branch.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT < 23) {
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            v.systemUiVisibility = uiOptions
        } else {
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            v.systemUiVisibility = uiOptions
        }
    }

    override fun onStart() {
        // Runs before super.onStart, which shows the dialog, so the dialog appears already
        // screen-sized, with no dim and no background or decor padding around the layout.
        val params = dialog!!.window!!.attributes
        params.width = screenWidth
        params.height = screenHeight
        params.dimAmount = 0f
        dialog!!.window!!.attributes = params
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.decorView.background = ColorDrawable(Color.TRANSPARENT)
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        super.onStart()
    }

    /**
     * Mirrors DialogFragment's own show by setting its private mDismissed and mShownByMe fields
     * through reflection. It then commits with commitAllowingStateLoss, so showing after the host
     * has saved state does not throw. The transaction is put on the back stack. Any exception,
     * including a missing field, is printed, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val dismissed =
                this.javaClass.superclass.getDeclaredField("mDismissed")
            val shown =
                this.javaClass.superclass.getDeclaredField("mShownByMe")

            dismissed.isAccessible = true
            shown.isAccessible = true

            dismissed[this] = false
            shown[this] = true

            val ft = manager.beginTransaction()
            ft.setReorderingAllowed(true)
            ft.add(this, tag).addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        try {
            // Swallows only IllegalStateException, so callers never see it; other exceptions still
            // propagate.
            super.dismiss()
        }catch(e: IllegalStateException){

        }
    }

    companion object {
        /**
         * Returns the dialog so callers can set retryListener and nextListener; the commit runs
         * later, so listeners assigned right after this call are still read in onViewCreated.
         */
        fun show(activity: AppCompatActivity, score: Int): ScoreDialog {
            val dialog = ScoreDialog();
            val arguments = Bundle()
            arguments.putInt("score", score)
            dialog.arguments = arguments
            dialog.show(activity.supportFragmentManager, "")
            return dialog
        }
    }

}
