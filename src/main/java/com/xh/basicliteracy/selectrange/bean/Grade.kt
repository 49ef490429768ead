/*
 * Grade label whose grade field defaults to 11.
 */
package com.xh.basicliteracy.selectrange.bean

class Grade : BaseRangeBean() {

    var grade = 11
}
