/*
 * Supplies the list of difficulty options asynchronously through a callback.
 */
package com.xh.basicliteracy.modulehome

import com.xh.basicliteracy.modulehome.bean.DifficultData

interface IDifficultList {
    fun difficultList(callback: (List<DifficultData>) -> Unit)
}
