/*
 * A subclass sets mLayoutId and width, calls createPopup once and fills its views in
 * onPopupWindowViewCreated; it then calls showAtAnchorView. The PopupWindow lives in popupWindow
 * between those calls. Placement turns the gravity codes into offsets for showAsDropDown, using
 * the content's measured size.
 */
package com.xh.basicliteracy.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat

/**
 * Base of the app's popups: the content is inflated from mLayoutId by createPopup(), which hands it
 * to onPopupWindowViewCreated; showAtAnchorView places the popup against an anchor view.
 */
open class BasePopupWindow(val context: Context) {
    /**
     * Must be set before createPopup, which inflates it.
     */
    var mLayoutId = 0
    var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var popupWindow: PopupWindow? = null

    fun createPopup() {
        val contentView = LayoutInflater.from(context).inflate(mLayoutId, null)
        // The true makes the popup focusable, so it takes key events such as back.
        popupWindow = PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            // A background lets a touch outside the popup close it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }
        onPopupWindowViewCreated(contentView)
    }

    open fun onPopupWindowViewCreated(contentView: View) {
    }

    /**
     * yGravity: 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned; xGravity:
     * 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned. The offsets are
     * pixels added after placing.
     */
    fun showAtAnchorView(anchor: View, yGravity: Int, xGravity: Int, xOff: Int, yOff: Int) {
        // Does nothing until createPopup has built the popup.
        val popup = popupWindow ?: return
        val content = popup.contentView
        // The popup is not shown yet, so its size comes from measuring here. The width is exact
        // when set to a positive value; otherwise the content is as wide as it wants, since
        // WRAP_CONTENT is negative.
        content.measure(
            if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val w = content.measuredWidth
        val h = content.measuredHeight
        // showAsDropDown places the popup's top left at the anchor's bottom left.
        val x = when (xGravity) {
            1 -> -w
            2 -> anchor.width
            3 -> 0
            4 -> anchor.width - w
            else -> (anchor.width - w) / 2
        }
        // Example: anchor 100×40, popup 60×30. xGravity 0 gives (100-60)/2 = 20. yGravity 1 gives
        // -(30+40) = -70, which puts the popup's bottom on the anchor's top. yGravity 0 gives -35,
        // which centres the popup on the anchor.
        val y = when (yGravity) {
            1 -> -(h + anchor.height)
            2 -> 0
            3 -> -anchor.height
            4 -> -h
            else -> -(anchor.height + h) / 2
        }
        PopupWindowCompat.showAsDropDown(popup, anchor, x + xOff, y + yOff, Gravity.NO_GRAVITY)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
