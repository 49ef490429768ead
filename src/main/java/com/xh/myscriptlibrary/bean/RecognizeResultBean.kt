/*
 * Holds a label string, which defaults to empty, and an optional list of candidate strings.
 */
package com.xh.myscriptlibrary.bean

data class RecognizeResultBean(var label: String? = "", var candidates: List<String>? = null)
