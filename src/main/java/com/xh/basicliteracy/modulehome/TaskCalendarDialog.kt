package com.xh.basicliteracy.modulehome

/**
 * 86,400,000 ms as an Int. Multiplying by 25 days or more overflows Int, so use a Long for longer
 * spans.
 */
const val DAY = 24 * 60 * 60 * 1000
