/*
 * Builds TextDictateBean values that pair each pinyin with its answer characters, in one of two
 * ways. The first parses stem markup with the PowerTextCore tag filter and takes one answer file
 * per pinyin. The second takes a space-separated pinyin string and the correct option of a
 * multiple-choice answer. Both return null when their text is empty or the answer argument is
 * null.
 */
package com.xh.text_dictation_module.utils

import android.text.TextUtils
import android.util.Log
import com.daltezo.text.PowerTextCore
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.barrier.bean.AnswerFilesBean
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.tag.TagCustomAnswerHandler
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.common.util.Utils

object AnalysisUtil {

    private const val TAG = "AnalysisUtil"

    /**
     * 创建text_dictation 返回结构的封装类
     *
     * @param stemContent 题干
     * @param answerFiles 答案列表
     */
    fun createTextDictateBean(
        stemContent: String?,
        answerFiles: List<AnswerFilesBean>?,
    ): TextDictateBean? {
        if (TextUtils.isEmpty(stemContent) || answerFiles == null) {
            return null
        }

        val convertCharacterPinyinResult = stemContent?.let {
            val textWithDrawColor = Utils.getColor(R.color.drag_point_color)
            val charHandlerFactory = TagHandlerCustomFactory(2)
            val tagBuilder = TagCustomBuilder(
                textWithDrawColor,
                textWithDrawColor,
                20f,
                800f,
                charHandlerFactory,
            )
            PowerTextCore.initBodyElement(it).filter(tagBuilder)
            // The "answer" tag handler collects the pinyin found while filtering the stem; the
            // cast throws if that handler has another type.
            tagBuilder.getHandler("answer") as TagCustomAnswerHandler<*>
        }
        val pinYinList = convertCharacterPinyinResult?.contentPinyinList

        Log.d(TAG, "拼音: $pinYinList")
        val pinYinStringBuild = StringBuilder()
        val daAnStringBuilder = StringBuilder()
        val contentTextList = ArrayList<Pair<String, String>>()
        var pinYin: String
        var daAn: String
        // Answer files are matched to pinyin by index. The parsed pinyin list must be non-null and
        // at least as long as answerFiles, and each answerContent must be non-null, or this
        // throws.
        answerFiles.forEachIndexed { index, answerFilesBean ->
            pinYin = pinYinList!![index]
            daAn = answerFilesBean.answerContent!!
            pinYinStringBuild.append(" ").append(pinYin)
            daAnStringBuilder.append(daAn)
            contentTextList.add(Pair(pinYin, daAn))
        }
        pinYinStringBuild.append(" ")
        // A space goes before each pinyin and the result is trimmed, e.g. "ni", "hao" → " ni hao "
        // → "ni hao"; answers are joined with no separator.
        val pinYinText = pinYinStringBuild.toString().trim()
        val daAnText = daAnStringBuilder.toString()

        return TextDictateBean(
            pinYinText, daAnText, contentTextList
        )
    }

    /**
     * 创建text_dictation 返回结构的封装类
     *
     * @param pinYinText 题干中带拼音的文本
     * @param answerFilesBean 答案以及选择答案
     */
    fun createTextDictateBean(
        pinYinText: String?,
        answerFilesBean: AnswerFilesBean?,
    ): TextDictateBean? {
        if (TextUtils.isEmpty(pinYinText) || answerFilesBean == null) {
            return null
        }
        // 去首尾空格后按空格分割
        val pinYinStrings = pinYinText!!.trim()
        val pinYinList = pinYinStrings.split(" ")
        val contentTextList = ArrayList<Pair<String, String>>()

        // 获取正确下标
        val answerContent = answerFilesBean.answerContent?.toInt() ?: 0
        val optionContentFileList = answerFilesBean.optionContentFileList
        // 根据下标获取正确答案，去掉首尾空格
        var daAn = ""
        // If several options carry that index, the last one wins; if none does, daAn stays empty.
        optionContentFileList?.forEach {
            if (it.optionIndex == answerContent) {
                daAn = it.optionContent?.trim().toString()
            }
        }
        // 按拼音个数逐字对应
        for (index in pinYinList.indices) {
            // Takes one character of daAn per pinyin entry, e.g. "ni hao" and "你好" give (ni, 你)
            // and (hao, 好); daAn must have at least as many characters as there are entries.
            contentTextList.add(Pair(pinYinList[index], "" + daAn[index]))
        }

        return TextDictateBean(
            pinYinStrings, daAn, contentTextList, optionContentFileList
        )
    }

}
