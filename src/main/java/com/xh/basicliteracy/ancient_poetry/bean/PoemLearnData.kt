/*
 * Holds the list of Lists items carried inside a PoemLearnBean response.
 */
package com.xh.basicliteracy.ancient_poetry.bean

data class PoemLearnData(
    val lists: List<Lists>
)
