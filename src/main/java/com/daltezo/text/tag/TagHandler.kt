/*
 * An element's text is appended between onStart and onEnd. A subclass can therefore note
 * builder.length in onStart and set its spans up to the new end in onEnd. The shared config
 * reaches each handler through setConfig before it converts anything.
 */
package com.daltezo.text.tag

import android.text.SpannableStringBuilder
import com.daltezo.text.listener.ITagHandlerConfig
import org.jsoup.nodes.Element
import org.jsoup.select.NodeFilter

/**
 * Turns one tag of the markup into text and spans. The builder that walks the markup calls
 * onStart when it enters an element with this tag name and onEnd when it leaves it, then goes on
 * as getFilterResult says. Text of the root ("body") handler's tree that no handler takes itself
 * comes to that handler's onText.
 */
abstract class TagHandler<Config : ITagHandlerConfig>(val tag: String) {
    @JvmField
    protected var mConfig: Config? = null

    fun setConfig(config: Config) {
        mConfig = config
    }

    abstract fun onStart(element: Element, builder: SpannableStringBuilder)

    open fun onText(text: String, builder: SpannableStringBuilder) {
        // Appends the text without adding any span of its own.
        builder.append(text)
    }

    open fun onEnd(element: Element, builder: SpannableStringBuilder) {
    }

    /** How the walk goes on after onStart of the current element. */
    open fun getFilterResult(): NodeFilter.FilterResult = NodeFilter.FilterResult.CONTINUE
}
