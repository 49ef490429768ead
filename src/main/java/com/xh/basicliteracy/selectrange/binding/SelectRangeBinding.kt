/*
 * Declares an empty singleton object that has no members and no behaviour.
 */
package com.xh.basicliteracy.selectrange.binding

object SelectRangeBinding
