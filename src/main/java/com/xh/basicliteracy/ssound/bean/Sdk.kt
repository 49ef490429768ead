/*
 * Immutable client details: architecture, OS and version, product, protocol, source, type,
 * version.
 */
package com.xh.basicliteracy.ssound.bean

data class Sdk(
    val arch: String,
    val os: String,
    val os_version: String,
    val product: String,
    val protocol: Int,
    val source: Int,
    val type: Int,
    val version: Int
)
