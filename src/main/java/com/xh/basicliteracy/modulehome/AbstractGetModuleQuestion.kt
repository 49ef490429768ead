/*
 * Reads study parameters from the launching Intent once, at construction, and leaves fetching
 * questions to subclasses. Subclasses report either through a success callback that carries an
 * Intent or through an error-message callback.
 */
package com.xh.basicliteracy.modulehome

import android.content.Intent

abstract class AbstractGetModuleQuestion(var intent: Intent) {
    var typeName: String?
    var type: Int?
    var catalogIds: Array<String>?
    var bookId: String?
    var articleId: String?
    var difficulty: String = "难度一"
    var hadStudy: Boolean?
    var taskId: Long

    init {
        typeName = intent.getStringExtra("typeName")
        type = intent.getIntExtra("type", 0)
        catalogIds = intent.getStringArrayExtra("catalogIds")
        bookId = intent.getStringExtra("bookId")
        articleId = intent.getStringExtra("articleId")
        // Falls back to the same default as the field initializer when the extra is missing.
        difficulty = intent.getStringExtra("difficulty") ?: "难度一"
        hadStudy = intent.getBooleanExtra("hadStudy",false)
        taskId = intent.getLongExtra("taskId",0)
    }

    abstract fun getQuestion(success: (intent: Intent) -> Unit, errMsg: (msg: String) -> Unit)
}
