/*
 * Holds an optional own entry and a mutable ranking list; @JvmOverloads lets Java callers omit
 * either.
 */
package com.xh.basicliteracy.modulehome.bean

class RankBean @JvmOverloads constructor(
    val myself: RankItemBean? = null,
    val rankList: MutableList<RankItemBean>? = null
)
