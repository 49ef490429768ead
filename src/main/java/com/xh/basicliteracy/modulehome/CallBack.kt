/*
 * Single-method callback that hands the implementer one boolean, isPromotion.
 */
package com.xh.basicliteracy.modulehome

interface CallBack {
    fun callBack(isPromotion: Boolean)
}
