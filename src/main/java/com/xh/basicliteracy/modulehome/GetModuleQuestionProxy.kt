/*
 * Loads question data for the module type held by the inherited type and intent fields. Each
 * branch calls a loader and, on success, hands back the same intent. For dictation, the fetched
 * word list is attached to it first. A failure is reported to errMsg as a message. A type outside
 * these four branches invokes neither callback.
 */
package com.xh.basicliteracy.modulehome

import android.content.Intent
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.barrier.bean.GetCDStudyListReqBean
import com.xh.basicliteracy.barrier.bean.GetCDStudyListResDetailBean
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.text_dictation_module.ChineseDictateReqManager

class GetModuleQuestionProxy(intent: Intent) : AbstractGetModuleQuestion(intent) {
	override fun getQuestion(success: (Intent) -> Unit, errMsg: (String) -> Unit) {
		when (type) {
			ModuleType.ANCIENT_ARTICLE -> com.xh.basicliteracy.common.CommonModel.getGwtData(
				intent.getIntExtra("difficulty", 0),
				{ success(intent) },
				{ errMsg(msg) })

			ModuleType.TEXT_DICTATION -> {
				//组装生字数据
				val catalogIds: Array<String> = intent.getStringArrayExtra("catalogIds")!!
				val bookId: String = intent.getStringExtra("bookId")!!
				val hadStudy: Boolean = intent.getBooleanExtra("hadStudy", false)
				// hadStudy becomes 1 or 0 and defaults to 0 when absent; UserInfoBean.mUserId must
				// already be set.
				ChineseDictateReqManager.getStudyWordList(
					if (hadStudy) 1 else 0,
					UserInfoBean.mUserId!!,
					bookId,
					GetCDStudyListReqBean(catalogIds.toList()),
					{ bean: GetCDStudyListResDetailBean? ->
						intent.putExtra("GetCDStudyListResDetailBean", bean)
						// The intent passed on is the one that now carries the word list.
						success(this.intent)

					},
					{ code: Int?, msg: String? -> errMsg(msg ?: "") })

			}

			ModuleType.ANCIENT_POETRY -> com.xh.basicliteracy.ancient_poetry.GetPoetryQuestion(intent).getQuestion(
				success,
				errMsg
			)

			ModuleType.ANCIENT_ARTICLE2 -> {
				// Auditors load by bookId and catalogId; everyone else loads by difficulty, which
				// defaults to 0.
				if(UserRoleConfig.isAuditor()){
					//用户是审核人 ，题目加载按后台功能
					com.xh.basicliteracy.common.CommonModel.getGwtDataAdmin(
						intent.getStringExtra("bookId"),
						intent.getStringExtra("catalogId"),
						{ success(intent) },
						{ errMsg(msg) }
					)
				} else{
					com.xh.basicliteracy.common.CommonModel.getGwtData2(
						intent.getIntExtra("difficulty", 0),
						{ success(intent) },
						{ errMsg(msg) }
					)
				}

			}
		}


	}
}
