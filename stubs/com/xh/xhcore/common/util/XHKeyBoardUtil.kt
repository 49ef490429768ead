// Stand-in for the maker's core library (xhcore): opens and closes the soft keyboard.
package com.xh.xhcore.common.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object XHKeyBoardUtil {
    @JvmStatic
    fun openKeybord(editText: EditText?, context: Context) {
        val view = editText ?: return
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun closeKeybord(editText: EditText?, context: Context) {
        val view = editText ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
