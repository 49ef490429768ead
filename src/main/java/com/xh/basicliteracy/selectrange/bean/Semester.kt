/*
 * A subtype of BaseRangeBean that declares no members of its own.
 */
package com.xh.basicliteracy.selectrange.bean

class Semester : BaseRangeBean()
