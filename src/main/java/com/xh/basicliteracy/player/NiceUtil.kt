/*
 * Finds the Activity behind any context and toggles its full-screen window flag together with its
 * action bar.
 */
package com.xh.basicliteracy.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Screen helpers of the player: full screen hides the action bar and the status bar.
 */
object NiceUtil {

    /** The Activity behind a context, through any ContextWrapper. */
    fun scanForActivity(context: Context): Activity {
        // Unwraps one ContextWrapper per call; a context that is neither an Activity nor a
        // ContextWrapper ends in ClassCastException.
        return if (context is Activity) context else scanForActivity((context as ContextWrapper).baseContext)
    }

    fun hideActionBar(context: Context) {
        val activity = scanForActivity(context)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        // The action bar step needs an AppCompatActivity, but the window flag is applied to any
        // Activity.
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun showActionBar(context: Context) {
        val activity = scanForActivity(context)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        // Clearing only FLAG_FULLSCREEN leaves every other window flag as it was.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
