/*
 * Callback for text changes: one method receives text to append, the other reports a deletion.
 */
package com.xh.myscriptlibrary.inter

interface ITextContentChangeObserver {
    fun onTextAppend(appendText: String)
    fun onTextDelete()
}
