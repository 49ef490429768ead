/*
 * Pairs an option's content text with its index; either may be null.
 */
package com.xh.basicliteracy.base.recover

data class OptionContentFileListDTO(
        val optionContent: String?,
        val optionIndex: Int?,
)
