/*
 * Binds one row per BarrierResult in a list of level results. It picks one of five layouts from
 * questionType and inputType: read-aloud or recite completion, fill-in completion, dictation or
 * listen-and-choose, subsection reading, and all other questions. setResult stores a result flag
 * and a module type that every row shares. A result of 0 makes showRightAnswer reveal the correct
 * answer and the explanation. hideOrShowChineseDictateLayout switches between two sets of views.
 * After the type branch, every row also gets its index label, right/wrong icon, divider and voice
 * icon state.
 */
package com.xh.basicliteracy.barrier.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.daltezo.text.PowerTextCore
import com.daltezo.text.span.TextSpan
import com.xh.basic_literacy_business.R
import com.xh.basic_literacy_business.databinding.AdapterBarrierResultBinding
import com.xh.basicliteracy.barrier.AudioPlayerAnimHelper
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.common.setHtml
import com.xh.basicliteracy.common.setHtmlFilterAnswer
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.ptc.SectionClickHolder
import com.xh.basicliteracy.ptc.TagConstant
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.span.SubSectionSpan
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.basicliteracy.utils.NumberFormatUtil
import com.xh.basicliteracy.widget.OneChineseResultItemLayout
import com.xh.common.util.GsonUtil
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil

class BarrierResultAdapter :
    BaseBindingAdapter<BarrierResult, AdapterBarrierResultBinding>(R.layout.adapter_barrier_result) {

    /**
     * Shared by all rows. Only the value 0 passes true as isShow to showRightAnswer, in every
     * branch except read-aloud/recite.
     */
    private var result: Int? = 0
    /**
     * Compared with ModuleType.ANCIENT_ARTICLE to choose the "朗读" label over "背诵" in the
     * read-aloud/recite branch.
     */
    private var type: Int? = 0

    /**
     * Only stores the two values. Rows already bound keep their old look until they are bound
     * again.
     */
    fun setResult(result: Int?, type: Int?) {
        this.result = result
        this.type = type
    }

    override fun onSimpleBindItem(
        binding: AdapterBarrierResultBinding?,
        item: BarrierResult,
        holder: BaseViewHolder
    ) {
        // color1 is the darker colour for the student's answer and color2 the lighter one for
        // labels. tvMyanswer is reset to color1 on every bind because the read-aloud branch
        // switches it to color2, and a reused holder would otherwise keep that colour.
        val color1 = Utils.getColor(R.color.color_CC000000)
        val color2 = Utils.getColor(R.color.color_99000000)
        binding?.tvMyanswer?.setTextColor(color1)
        if (item?.questionType == QuestionType.SUBJECT_COMPLETION_OBJ && item?.inputType == 0) {
            //汉字完形朗读和背诵
            binding?.tvContent?.visibility = View.GONE
            binding?.tvMyanswer?.visibility = View.VISIBLE
            binding?.tvMyanswer?.text = if (type == ModuleType.ANCIENT_ARTICLE) "  朗读" else "  背诵"
            binding?.tvMyanswer?.setTextColor(color2)
            binding?.ivVoice?.visibility = View.VISIBLE
            binding?.tvScore?.visibility = View.VISIBLE
            binding?.tvScore?.text = "${item?.score}"
            // This branch passes false to showRightAnswer whatever result is, so no answer or
            // explanation is ever shown for these rows.
            hideOrShowChineseDictateLayout(binding, false)
            showRightAnswer(false, binding, "")
        } else if (item?.questionType == QuestionType.SUBJECT_COMPLETION_OBJ && item?.inputType == 2) {
            //英文和汉字完形填空
            binding?.tvContent?.visibility = View.VISIBLE
            binding?.tvMyanswer?.visibility = View.VISIBLE
            //图文混合
            val answerStringList = item.answerList
            val content = item.content
            setCompletionContent(answerStringList, binding, content)

            // myAnswer must be non-null here, or !! throws. Stripping brackets and quotes turns
            // text such as ["a","b"] into a,b.
            var myAnswer = item.myAnswer!!
            myAnswer = myAnswer.replace("[", "")
                .replace("]", "")
                .replace("\"", "")
            binding?.tvMyanswer?.text = "【我的】 $myAnswer"
            binding?.ivVoice?.visibility = View.GONE
            binding?.tvScore?.visibility = View.GONE
            hideOrShowChineseDictateLayout(binding, false)
            val rightAnswer = item.answerList
            if (rightAnswer?.isNotEmpty() == true) {
                // The answer list is serialised and then stripped the same way, so a list holding
                // A and B is shown as A,B after "【答案】".
                var strs = GsonUtil.toJsonStr(rightAnswer)
                strs = strs.replace("[", "")
                    .replace("]", "")
                    .replace("\"", "")
                showRightAnswer(result == 0, binding, strs, item.explainContent)
            } else {
                showRightAnswer(false, binding, "", "")
            }
        } else if (item?.questionType == QuestionType.TEXT_DICTATION || item?.questionType == QuestionType.TEXT_CHOICE) {
            //听写或听音选答案
            hideOrShowChineseDictateLayout(binding, true)
            // The dictation layout shows the student's raw answer in tvScore2, not in tvMyanswer.
            binding?.tvScore2?.text = item.myAnswer
            // The holder may be reused from another row, so old item views are cleared first;
            // without this, items from earlier rows would pile up.
            binding?.llChineseDictate?.removeAllViews()
            // Adds one OneChineseResultItemLayout per pair, in list order, each with a 24dp right
            // margin. The pair's first and second values go to setContentText.
            item.pinyinAndWenZi?.forEach {
                val layout = OneChineseResultItemLayout(context)
                val lp =
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                lp.rightMargin = Utils.getDimension(R.dimen.dp_24)
                layout.layoutParams = lp
                layout.setContentText(it.first, it.second)
                binding?.llChineseDictate?.addView(layout)
            }
            // An empty answer keeps tvRightAnswer hidden. The flag true sends the explanation to
            // tvExplainContent2 instead of tvExplainContent.
            showRightAnswer(result == 0, binding, "", item.explainContent, true)
        } else if (item?.questionType == QuestionType.SUBJECT_SUBSECTION) {
            //分段阅读
            binding?.tvContent?.visibility = View.VISIBLE
            binding?.tvMyanswer?.visibility = View.VISIBLE
            val realShowContent = item.realShowContent
            val subsectionIndexList = item.subsectionIndexList
            // Both strings are built from the same realShowContent. The correct split points are
            // marked in color2 and the student's split points in color1.
            val content = getShowContent(realShowContent, subsectionIndexList, color2)
            val stuSubsectionIndexList = item.stuSubsectionIndexList
            val myAnswer = getShowContent(realShowContent, stuSubsectionIndexList, color1)
                .insert(0, "【我的】 ")
            // The marked correct splits appear only when result is 0; otherwise the unmarked text
            // is shown.
            binding?.tvContent?.text = if (result == 0) content else item.realShowContent
            binding?.tvMyanswer?.text = myAnswer
            binding?.ivVoice?.visibility = View.GONE
            binding?.tvScore?.visibility = View.GONE
            hideOrShowChineseDictateLayout(binding, false)
            showRightAnswer(result == 0, binding, "", item.explainContent)
        } else {
            binding?.tvContent?.visibility = View.VISIBLE
            binding?.tvMyanswer?.visibility = View.VISIBLE
            //其他题
            if (item?.questionType == QuestionType.SUBJECT_CHOICE) {
                val content = item.content
                // content must be non-null for choice questions.
                binding?.tvContent?.setHtmlFilterAnswer(content!!, color2, 20)
            } else {
                binding?.tvContent?.text = item?.realShowContent
            }
            binding?.tvMyanswer?.text = "【我的】 ${item?.myAnswer}"
            binding?.ivVoice?.visibility = View.GONE
            binding?.tvScore?.visibility = View.GONE
            hideOrShowChineseDictateLayout(binding, false)
            showRightAnswer(result == 0, binding, item?.rightAnswer, item?.explainContent)
        }
        // layoutPosition is zero-based, so the first row is labelled with formatInteger(1) between
        // "第" and "关".
        binding?.tvIndex?.text = "第${NumberFormatUtil.formatInteger(holder.layoutPosition + 1)}关"
        // Dictation rows style their second set of views, and other rows style the first.
        // INVISIBLE on the last row hides its divider but keeps the divider's space.
        if (item?.questionType == QuestionType.TEXT_DICTATION || item?.questionType == QuestionType.TEXT_CHOICE) {
            binding?.ivScore2?.setImageResource(if (item?.isRight == true) R.mipmap.ic_24_dui else R.mipmap.ic_24_cuo)
            binding?.vSplit2?.visibility =
                if (holder.layoutPosition == data.size - 1) View.INVISIBLE else View.VISIBLE
            setVoiceStatus(
                binding?.ivVoice,
                item?.playStatus ?: AudioPlayerAnimHelper.PlayStatus.NORMAL.ordinal
            )
        } else {
            binding?.ivScore?.setImageResource(if (item?.isRight == true) R.mipmap.ic_24_dui else R.mipmap.ic_24_cuo)
            binding?.vSplit?.visibility =
                if (holder.layoutPosition == data.size - 1) View.INVISIBLE else View.VISIBLE
            setVoiceStatus(
                binding?.ivVoice,
                item?.playStatus ?: AudioPlayerAnimHelper.PlayStatus.NORMAL.ordinal
            )
        }
    }

    /**
     * Walks realShowContent one character at a time, and realShowContent must be non-null. Each
     * index found in subsectionIndexList gets its character styled at 20sp in the given colour,
     * followed by a "┃" marker that carries a SubSectionSpan. The indexes refer to the source
     * string, not the builder, which grows one extra character per marker. For example, "abc" with
     * [1] becomes "ab┃c". A null list yields a plain copy.
     */
    private fun getShowContent(
        realShowContent: String?,
        subsectionIndexList: MutableList<Int>?,
        color: Int
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        for (index in 0 until realShowContent!!.length) {
            val c = realShowContent[index]
            if (null != subsectionIndexList && subsectionIndexList.contains(index)) {
                //分段点
                var start = builder.length
                builder.append(c)
                val textSpan = TextSpan(DensityUtil.sp2px(20f), color)
                builder.setSpan(textSpan, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // start is moved past the styled character so the SubSectionSpan covers only the
                // marker.
                start = builder.length
                builder.append("\u2503")
                // The holder is fixed (isCanChange false) with status 1 and an orange pen colour,
                // so the mark only displays and cannot be edited.
                val holder = SectionClickHolder().also {
                    it.isCanChange = false
                    it.sectionIndex = index
                    //段落未被点过
                    it.sectionStatus = 1
                    it.color = TagConstant.PenColor.ORANGE
                }
                //分段标识
                builder.setSpan(
                    SubSectionSpan(DensityUtil.sp2px(20f).toFloat(), holder, null),
                    start,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                //非分段点
                builder.append(c)
            }
        }
        return builder
    }

    /**
     * Maps a PlayStatus ordinal to the icon. NORMAL shows the animation resting on its first
     * frame, PAUSE shows a static pause image, and PLAYING restarts the animation from frame 0.
     * Any other value leaves the current image as it is.
     */
    private fun setVoiceStatus(ivVoice: ImageView?, playStatus: Int) {
        if (playStatus == AudioPlayerAnimHelper.PlayStatus.NORMAL.ordinal) {
            //正常状态
            ivVoice?.setImageResource(R.drawable.audio_play_anim)
            // Selecting frame 0 without calling start keeps the animated drawable still on its
            // first frame.
            val drawable = ivVoice?.drawable as AnimationDrawable
            drawable.selectDrawable(0)
        } else if (playStatus == AudioPlayerAnimHelper.PlayStatus.PAUSE.ordinal) {
            //播放暂停
            ivVoice?.setImageResource(R.drawable.icon_player_pause)
        } else if (playStatus == AudioPlayerAnimHelper.PlayStatus.PLAYING.ordinal) {
            //播放中
            ivVoice?.setImageResource(R.drawable.audio_play_anim)
            val drawable = ivVoice?.drawable as AnimationDrawable
            drawable.selectDrawable(0)
            drawable.start()
        }
    }

    /**
     * Dictation rows use a second set of views. Showing it hides the first set, and hiding it
     * hides the second set and shows the result icon of the first again; the caller sets the rest
     * of the first set itself.
     */
    private fun hideOrShowChineseDictateLayout(
        binding: AdapterBarrierResultBinding?,
        isShow: Boolean
    ) {
        // The tvExplainContent2 visibility set here is decided again by showRightAnswer, which
        // every branch calls after this method.
        if (isShow) {
            //隐藏原始view
            binding?.tvContent?.visibility = View.GONE
            binding?.tvMyanswer?.visibility = View.GONE
            binding?.ivVoice?.visibility = View.GONE
            binding?.tvScore?.visibility = View.GONE
            binding?.ivScore?.visibility = View.GONE
            binding?.vSplit?.visibility = View.GONE
            binding?.flChineseDictate?.visibility = View.VISIBLE
            binding?.ivScore2?.visibility = View.VISIBLE
            binding?.vSplit2?.visibility = View.VISIBLE
            binding?.tvExplainContent2?.visibility = View.VISIBLE
        } else {

            binding?.ivScore?.visibility = View.VISIBLE
            binding?.flChineseDictate?.visibility = View.GONE
            binding?.ivScore2?.visibility = View.GONE
            binding?.vSplit2?.visibility = View.GONE
            binding?.tvExplainContent2?.visibility = View.GONE
        }
    }

    /**
     * Renders the completion text with its blanks into tvContent through TagCustomBuilder and
     * PowerTextCore. Both colours come from the same resource. The line width is tvContent's
     * current measured width, read at bind time.
     */
    private fun setCompletionContent(
        answerStringList: MutableList<String>?, binding: AdapterBarrierResultBinding?,
        content: String?
    ) {
        //图文混合
        val color1 = Utils.getColor(R.color.color_99000000)
        val color2 = Utils.getColor(R.color.color_99000000)
        val textSize = DensityUtil.sp2px(20f).toFloat()
        //获取view的可用的长度
        val lineWidth = binding?.tvContent!!.width.toFloat()

        //创建一个自定义的TagHandler
        val factory = TagHandlerCustomFactory(6)

        //创建一个自定义构建器“TagCustomBuilder”
        val tagCustomBuilder = TagCustomBuilder(color1, color2, textSize, lineWidth, factory)

        //传入要点按的答案数组，解析成可点按文本
        tagCustomBuilder.setAnswerList(answerStringList ?: mutableListOf())

        //是否可以点击,如果为true，可以选择罗列的答案，否则只用于显示答案
        tagCustomBuilder.isEnableClick = false

        //设置点击事件处理，主要的View
        tagCustomBuilder.addTargetView(binding.tvContent)
        //封装好的解析方法;
        PowerTextCore
            .initBodyElement(content!!).filter(tagCustomBuilder)
    }

    /**
     * 显示正确答案和解析
     */
    private fun showRightAnswer(
        isShow: Boolean,
        binding: AdapterBarrierResultBinding?,
        answer: String?,
        explainContent: String? = "",
        isChineseDictate: Boolean = false
    ) {
        //正确答案
        binding!!.tvRightAnswer.visibility =
            if (isShow && !TextUtils.isEmpty(answer)) View.VISIBLE else View.GONE
        // The answer appears only when isShow is true and the answer is non-empty. Each case
        // otherwise hides the view, so a reused row never shows a stale answer.
        if (isShow && !TextUtils.isEmpty(answer)) {
            binding.tvRightAnswer.text = "【答案】 $answer"
        }

        //题目解析
        binding.tvExplainContent.visibility =
            if (isShow && !TextUtils.isEmpty(explainContent) && !isChineseDictate) View.VISIBLE else View.GONE

        //中文识读题目解析
        binding.tvExplainContent2.visibility =
            if (isShow && !TextUtils.isEmpty(explainContent) && isChineseDictate) View.VISIBLE else View.GONE

        // Only one of the two explanation views gets text, chosen by isChineseDictate. setHtml
        // returns a builder that is prefixed with "【解析】" and then set as the view's text.
        if (isShow && !TextUtils.isEmpty(explainContent)) {
            if (isChineseDictate) {
                val stringBuilder = binding.tvExplainContent2.setHtml(explainContent!!)
                stringBuilder.insert(0, "【解析】")
                binding.tvExplainContent2.text = stringBuilder
            } else {
                val stringBuilder = binding.tvExplainContent.setHtml(explainContent!!)
                stringBuilder.insert(0, "【解析】")
                binding.tvExplainContent.text = stringBuilder
            }
        }
    }
}
