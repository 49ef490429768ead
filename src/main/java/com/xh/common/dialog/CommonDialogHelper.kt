/*
 * Builds AlertDialogs from a fluent chain of setters whose values wait in fields until one of the
 * show variants calls build. build snapshots and resets those fields, then on the main thread
 * dismisses this helper's previous dialog and shows a new one on the live top activity. A separate
 * spinner, held in the companion and shared by every helper, is shown and hidden with showProgress
 * and hideProgress. Every UI step goes through onMain, so calls from any thread end up on the main
 * thread.
 */
package com.xh.common.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.xh.common.util.ContextMessage
import com.xh.common.util.ViewHandler
import com.xh.xhcore.common.util.DensityUtil

/**
 * Prompt dialogs on the current top activity, built in code. The texts may hold HTML (<font color>).
 * The settings collect until a show call, which shows the dialog (replacing the one this helper
 * showed before) and clears them. Two-button dialogs put the first button on the left.
 */
open class CommonDialogHelper {

    /**
     * Every method has an empty default, so callers override only what they need. onResult runs
     * right after the matching button method, and editString is always null here.
     */
    interface IDialogButtonOnClickListener {
        fun firstButtonClick() {}

        fun secButtonClick() {}

        /** After either button: isFinishing is true (the dialog closes), isFirst tells which button. */
        fun onResult(isFinishing: Boolean, isFirst: Boolean, editString: String?) {}
    }

    private var title: String? = null
    private var msgContent: String? = null
    private var firstButtonText: String? = null
    private var secButtonText: String? = null
    private var singleLine = false
    private var contentSize = 0
    private var listener: IDialogButtonOnClickListener? = null
    /**
     * The last dialog this helper showed, kept so that the next build can dismiss it.
     */
    private var dialog: Dialog? = null

    fun setTitle(title: String?): CommonDialogHelper = apply { this.title = title }

    fun setMsgContent(msg: String?): CommonDialogHelper = apply { msgContent = msg }

    fun setFirstButtonText(text: String?): CommonDialogHelper = apply { firstButtonText = text }

    fun setSecButtonText(text: String?): CommonDialogHelper = apply { secButtonText = text }

    /** Whether the message is kept on one line. */
    fun setSingleLine(singleLine: Boolean): CommonDialogHelper = apply { this.singleLine = singleLine }

    /** Message text size in sp. */
    fun setContentSize(size: Int): CommonDialogHelper = apply { contentSize = size }

    fun setCallBackListener(listener: IDialogButtonOnClickListener?): CommonDialogHelper =
        apply { this.listener = listener }

    fun show() = show(true)

    /** Two buttons; cancelable: whether back closes the dialog. */
    fun show(cancelable: Boolean) = build(true, cancelable, 0)

    /** Only the first button. */
    fun showSingleDialog(cancelable: Boolean) = build(false, cancelable, 0)

    /** Only the first button, the dialog 480dp wide. */
    fun showSingleDialog480(cancelable: Boolean) = build(false, cancelable, 480)

    /** Only the first button, the texts on one line each. */
    fun showSingleLineDialog() {
        // Set just before build snapshots it, so this variant forces one-line text whatever
        // setSingleLine said earlier.
        singleLine = true
        build(false, true, 0)
    }

    private fun build(twoButtons: Boolean, cancelable: Boolean, widthDp: Int) {
        val title = title
        val msg = msgContent
        val first = firstButtonText
        val sec = secButtonText
        val singleLine = singleLine
        val contentSize = contentSize
        val listener = listener
        // Cleared before the work is handed to the main thread, so settings made for the next
        // dialog are not mixed into this one; the local copies keep this dialog's values.
        this.title = null; msgContent = null; firstButtonText = null; secButtonText = null
        this.singleLine = false; this.contentSize = 0; this.listener = null
        onMain {
            // With no live top activity (none, finishing or destroyed) the dialog is dropped
            // silently, and the settings are already cleared.
            val activity = liveTop() ?: return@onMain
            // runCatching swallows an exception from dismissing the old dialog, so the new one is
            // still shown.
            dialog?.takeIf { it.isShowing }?.let { runCatching { it.dismiss() } }
            val builder = AlertDialog.Builder(activity).setCancelable(cancelable)
            if (!title.isNullOrEmpty()) builder.setTitle(html(title))
            if (!msg.isNullOrEmpty()) builder.setMessage(html(msg))
            val firstClick = DialogInterface.OnClickListener { _, _ ->
                listener?.firstButtonClick()
                listener?.onResult(true, true, null)
            }
            if (twoButtons) {
                // In two-button mode the first text and callbacks take the negative slot and the
                // second take the positive slot; a null text falls back to a default label.
                builder.setNegativeButton(html(first ?: "取消"), firstClick)
                builder.setPositiveButton(html(sec ?: "确定")) { _, _ ->
                    listener?.secButtonClick()
                    listener?.onResult(true, false, null)
                }
            } else {
                // With a single button, the first text and its callbacks take the positive slot.
                builder.setPositiveButton(html(first ?: "确定"), firstClick)
            }
            // The dialog is shown first because the message TextView and the window layout can
            // only be adjusted once it is showing; that is why one-line, size and width are
            // applied after this line.
            val shown = builder.show()
            dialog = shown
            shown.findViewById<TextView>(android.R.id.message)?.let {
                it.isSingleLine = singleLine
                // Zero, the reset value, or a negative size keeps the theme's text size.
                if (contentSize > 0) it.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize.toFloat())
            }
            // The width is converted from dp to pixels and the current window height is kept; a
            // widthDp of 0 keeps the default layout, and showSingleDialog480 passes 480.
            if (widthDp > 0) shown.window?.setLayout(DensityUtil.dp2px(widthDp.toFloat()), shown.window!!.attributes.height)
        }
    }

    fun showProgress() = showProgress(true)

    /** A spinner on the top activity; cancelable: whether back closes it. */
    fun showProgress(cancelable: Boolean) = onMain {
        val activity = liveTop() ?: return@onMain
        val current = progress
        // If the shared spinner is already showing on this same activity, only its cancelable flag
        // changes, so repeated calls do not stack spinners.
        if (current != null && current.isShowing && current.ownerActivity == activity) {
            current.setCancelable(cancelable)
            return@onMain
        }
        // Otherwise a spinner that sits on another activity, or is no longer showing, is dropped
        // first.
        dismissProgress()
        progress = Dialog(activity).apply {
            // The owner is recorded so that dismissProgress can check that the activity is still
            // alive before dismissing.
            ownerActivity = activity
            setContentView(FrameLayout(activity).apply {
                addView(ProgressBar(activity), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            })
            setCancelable(cancelable)
            show()
        }
    }

    fun hideProgress() = onMain { dismissProgress() }

    companion object {
        /**
         * getInstance returns this one helper, so every caller shares its settings and dialog
         * field.
         */
        private val INSTANCE = CommonDialogHelper()

        /** One spinner for every helper. */
        private var progress: Dialog? = null

        @JvmStatic
        fun getInstance(): CommonDialogHelper = INSTANCE

        private fun dismissProgress() {
            val current = progress ?: return
            // Cleared before the checks, so the spinner is forgotten even when its activity is
            // finishing or destroyed and dismiss is skipped.
            progress = null
            val owner = current.ownerActivity
            if (current.isShowing && owner != null && !owner.isFinishing && !owner.isDestroyed) current.dismiss()
        }

        /**
         * Returns null rather than a finishing or destroyed activity, because a dialog window on
         * such an activity can fail to show.
         */
        private fun liveTop(): Activity? =
            ContextMessage.getTopActivity()?.takeIf { !it.isFinishing && !it.isDestroyed }

        private fun html(text: String): CharSequence =
            Html.fromHtml(text.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)

        private fun onMain(action: () -> Unit) {
            // Runs at once when already on the main thread, keeping the caller's order; from any
            // other thread it goes through ViewHandler.runOnMain.
            if (Looper.myLooper() == Looper.getMainLooper()) action() else ViewHandler.runOnMain { action() }
        }
    }
}
