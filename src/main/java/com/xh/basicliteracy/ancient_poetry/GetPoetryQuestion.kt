/*
 * Fetches the poem question set for the ids carried by the launching intent, stores it in
 * CommonModel.gwtData, then returns the same intent through success.
 */
package com.xh.basicliteracy.ancient_poetry

import android.content.Intent
import com.xh.basicliteracy.ancient_poetry.net.StudyPoemRequest
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.modulehome.AbstractGetModuleQuestion

/**
 * 获取古诗题目
 */
class GetPoetryQuestion(intent: Intent) : AbstractGetModuleQuestion(intent) {
    override fun getQuestion(success: (intent: Intent) -> Unit, errMsg: (msg: String) -> Unit) {
        // Missing ids go out as empty strings, and only the first catalog id is sent; a null or
        // empty list also sends an empty string.
        StudyPoemRequest.getAncientPoemQuestion(
            bookId = bookId ?: "",
            catalogId = catalogIds?.takeIf { it.isNotEmpty() }?.get(0) ?: "",
            articleId = articleId ?: "",
            successBack = {
                CommonModel.gwtData = it
                success.invoke(intent)
            },
            failMsg = errMsg
        )
    }

}
