/*
 * At construction, a global layout listener is added to the activity's decor view. On each layout
 * it compares the visible frame's bottom with the root height and reports only changes in the
 * shown state. destroy removes both the layout listener and the callback; a null activity makes
 * every step a no-op.
 */
package com.xh.common.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/** Tells when the soft keyboard opens or closes on an activity, from its visible window frame. */
class KeyBoardListenerHelper(activity: Activity?) {

    fun interface OnKeyBoardChangeListener {
        fun onKeyBoardChange(isShow: Boolean, keyboardHeight: Int)
    }

    private val root = activity?.window?.decorView
    private var listener: OnKeyBoardChangeListener? = null
    private var shown = false
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val view = root ?: return@OnGlobalLayoutListener
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        // The height below the visible frame; for example, a root of 2000 px with a frame bottom
        // of 1200 gives 800, which is above 2000/5 = 400, so the keyboard counts as shown.
        val height = view.rootView.height - frame.bottom
        // A keyboard covers more than a fifth of the screen; system bars cover less.
        val show = height > view.rootView.height / 5
        if (show != shown) {
            shown = show
            listener?.onKeyBoardChange(show, if (show) height else 0)
        }
    }

    init {
        root?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    fun setOnKeyBoardChangeListener(listener: OnKeyBoardChangeListener?) {
        this.listener = listener
    }

    fun destroy() {
        listener = null
        root?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }
}
