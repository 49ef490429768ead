/*
 * Resumes a saved challenge by launching FlowControlActivity from a GetRecoverDataResDetailBean.
 * startFlowControlActivity checks the network, stores the bean and task id in CommonModel, and
 * fills the Intent with the module type and recover flag. It then adds fields parsed from the
 * studyDetail JSON, sets the question id and title from the first question, and adds
 * module-specific data. CommonModel.recoverDataResDetailBean, taskId, qId and gwtData are all
 * written before startActivity, so the launched screen can read them. For text dictation,
 * constructTextDictationData turns the saved questions, whose option entries arrive as untyped
 * maps, into a typed play list.
 */
package com.xh.basicliteracy.base.recover

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.xh.basicliteracy.barrier.bean.AnswerFilesBean
import com.xh.basicliteracy.barrier.bean.GetCDPlayListResDetailBean
import com.xh.basicliteracy.barrier.bean.OptionContentFileListBean
import com.xh.basicliteracy.barrier.bean.QueryQuestionRes
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.utils.logd
import com.xh.common.util.GsonUtil
import com.xh.common.util.NetWorkCheckHelper

/**
 * 启动闯关辅助类
 */
object StartFlowControlActivityHelper {
    const val PLAY_LIST_DETAIL_BEAN = "GetCDPlayListResDetailBean"   // 听写播放列表数据
    /**
     * Holds the same key string as the "detail" extra written in startFlowControlActivity.
     */
    const val HAS_PLAY_DATA_LIST = "detail"
    /**
     * 启动闯关页面
     */
    fun startFlowControlActivity(context: Context, taskId: Long, recoverDataResDetailBean: GetRecoverDataResDetailBean){
        // With no network, the method returns before changing any CommonModel state or launching
        // anything.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return
        }
        CommonModel.recoverDataResDetailBean = recoverDataResDetailBean
        val intent = Intent(context, FlowControlActivity::class.java)
        val type = recoverDataResDetailBean.model
        logd("model type $type")
        // A type missing from nameMap puts a null typeName extra.
        intent.putExtra("typeName", ModuleType.nameMap[type])
        intent.putExtra("type", type)
        intent.putExtra(RecoverReqManager.IS_RECOVER_MODE, true)
        intent.putExtra("taskId", taskId)  // 学习任务id
        // This raw studyDetail may be replaced for text dictation once RecoverInfo is parsed.
        intent.putExtra("detail", recoverDataResDetailBean.studyDetail)
        // This default from the argument is overwritten whenever RecoverInfo parses.
        CommonModel.taskId = taskId
        // 类型2时只有studyDetail为JSON对象才解析恢复信息
        var questionDataBean: QuestionBean.QuestionListBean? = null
        // Example: for text dictation, a studyDetail starting with "[" skips parsing and keeps the
        // raw detail extra. Every other type always parses.
        if (type != ModuleType.TEXT_DICTATION || recoverDataResDetailBean.studyDetail?.startsWith("{") == true){
            // Gson returns null for null input, which the safe call below absorbs.
            val recoverInfo = Gson().fromJson(recoverDataResDetailBean.studyDetail, RecoverInfo::class.java)
            recoverInfo?.apply {
                intent.putExtra("startTime", costTime)
                intent.putExtra("difficulty", difficulty)
                intent.putExtra("articleId", articleId)
                intent.putExtra("catalogIds", catalogIds)
                intent.putExtra("parentCatalogIds", parentCatalogIds)
                intent.putExtra("bookId", bookId)
                intent.putExtra("order", order)
                intent.putExtra("isPromotion", isPromotion)
                // Overrides the taskId extra put from the argument, even when this value is null.
                intent.putExtra("taskId", this.taskId)
                intent.putExtra("curRate", curRate)
                // A null taskId in the saved info becomes 0 in CommonModel.
                CommonModel.taskId = this.taskId ?: 0
                // 如果是text类型、接收barrierAnswerList
                if (type == ModuleType.TEXT_DICTATION){
                    // For text dictation, the detail extra becomes the serialized
                    // barrierAnswerList instead of the raw studyDetail.
                    intent.putExtra("detail", GsonUtil.toJsonStr(barrierAnswerList))
                }
            }
        }

        // 获取questionBean
        val list = recoverDataResDetailBean.questions
        // Only the first question is used; a null or empty list leaves questionDataBean null.
        list?.firstOrNull()?.let { questionDataBean = it }

        questionDataBean?.let {
            if (type != ModuleType.TEXT_DICTATION){
                // Prefers newQuestionId; an empty or null value falls back to questionId.
                CommonModel.qId = it.newQuestionId
                if (TextUtils.isEmpty(CommonModel.qId)){
                    CommonModel.qId = it.questionId
                }
                // Runs after qId is set and only for types other than text dictation.
                CommonModel.getTitle(it)
            }
        }

        // All three ancient types build an identical gwtData; any type not listed here adds
        // nothing further.
        when (type) {
            ModuleType.ANCIENT_POETRY -> {
                CommonModel.gwtData = QuestionBean.DataBean().apply {
                    questionList = recoverDataResDetailBean.questions
                    recoverId = recoverDataResDetailBean.recoverId
                    lectures = recoverDataResDetailBean.lecture
                }
            }
            ModuleType.TEXT_DICTATION -> {
                intent.putExtra(PLAY_LIST_DETAIL_BEAN, constructTextDictationData(recoverDataResDetailBean))
                intent.putExtra("bookId", recoverDataResDetailBean.bookId)
                intent.putExtra("articleTitle", recoverDataResDetailBean.questionId)
            }
            ModuleType.ANCIENT_ARTICLE -> {
                CommonModel.gwtData = QuestionBean.DataBean().apply {
                    questionList = recoverDataResDetailBean.questions
                    recoverId = recoverDataResDetailBean.recoverId
                    lectures = recoverDataResDetailBean.lecture
                }
            }
            ModuleType.ANCIENT_ARTICLE2 -> {
                CommonModel.gwtData = QuestionBean.DataBean().apply {
                    questionList = recoverDataResDetailBean.questions
                    recoverId = recoverDataResDetailBean.recoverId
                    lectures = recoverDataResDetailBean.lecture
                }
            }
        }
        // Launching comes last so that every extra and all CommonModel state are already in place.
        context.startActivity(intent)
    }

    /**
     * 将闯关上报数据构造成Text需要的数据（开始闯关用）
     */
    private fun constructTextDictationData(recoverDataResDetailBean: GetRecoverDataResDetailBean): GetCDPlayListResDetailBean {
        val questionList = mutableListOf<QueryQuestionRes>()
        // The questions list and each question's answerFiles are asserted non-null here.
        recoverDataResDetailBean.questions!!.forEach {
            val answerFiles = mutableListOf<AnswerFilesBean>()
            it.answerFiles!!.forEach { file ->
                var optionContentFileListTemp: MutableList<OptionContentFileListBean>? = null
                if (file.optionContentFileList != null){
                    file.optionContentFileList?.forEach { ocf->
                        ocf as Map<String, Any>
                        val optionContent = ocf["optionContent"] as String
                        val optionIndex = ocf["optionIndex"] as Double
                        // Created lazily, so a file whose option list is null or empty passes null
                        // rather than an empty list.
                        if (optionContentFileListTemp == null){
                            optionContentFileListTemp = mutableListOf<OptionContentFileListBean>()
                        }
                        optionContentFileListTemp?.add(OptionContentFileListBean(optionContent, optionIndex.toInt()))
                    }
                }
                val answerFilesBean = AnswerFilesBean(file.answerContent, optionContentFileListTemp, file.score)
                answerFiles.add(answerFilesBean)
            }
            questionList.add(QueryQuestionRes(answerFiles, it.explainContent, it.listeningUrl, it.questionId, it.questionSystemType, it.stemContent, 0))
        }
        // Keeps the recoverId so the play list stays tied to the saved record.
        return GetCDPlayListResDetailBean(questionList, recoverDataResDetailBean.recoverId)
    }
}
