/*
 * One ranking row; its numeric fields default to 0 and its text fields to null, and myLevel
 * formats level.
 */
package com.xh.basicliteracy.modulehome.bean

/**
 * Description：排行榜的bean
 */
class RankItemBean @JvmOverloads constructor(
    val rank: Int? = 0,
    val studentName: String? = null,
    val schoolName: String? = null,
    val score: Int? = 0,
    val level: Int? = 0,
    val point: Int? = 0,
) {
    var transMyRankStr: String = "";

    /**
     * Level 3 gives "3级"; only -1 is remapped, so -2 gives "-2级".
     */
    fun myLevel(): String {
        // -1 and a missing level show as "0级".
        return if (level != -1)
            "${level ?: 0}级"
        else
            "0级"
    }
}
