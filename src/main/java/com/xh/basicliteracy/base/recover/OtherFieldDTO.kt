/*
 * Carries one nullable translation string; two instances are equal when their translations match.
 */
package com.xh.basicliteracy.base.recover

data class OtherFieldDTO(
        val translation: String?,
)
