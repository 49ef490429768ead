/*
 * Scope label that adds nothing to the fields of BaseRangeBean.
 */
package com.xh.basicliteracy.selectrange.bean

class Scope : BaseRangeBean()
