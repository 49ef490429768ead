/*
 * Runs the study step of an ancient-text lesson. On view creation it sets up the host flow
 * activity's header and next button, reports recover data, then loads the first question's audio,
 * title, text and thinking prompt from CommonModel.gwtData into the scrolling text view.
 * loadContent turns the stem markup into a spannable in which each character carries a
 * TextSpellingSpan, merges in the spans built by the ruby handler, and passes both to that view.
 * The next button reads the selection list held by the scroll view to choose where to go next.
 */
package com.xh.basicliteracy.guwentong2

import android.os.Bundle
import android.text.Spannable
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.daltezo.text.PowerTextCore
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.getFlowControlActivity
import com.xh.basicliteracy.common.setHtml
import com.xh.basicliteracy.guwentong2.databinding.AncientArticle2FragmentStudyBinding
import com.xh.basicliteracy.guwentong2.guess.bean.SelectionInfoBean
import com.xh.basicliteracy.guwentong2.guess.utils.SelectableTextHelper
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.span.TextSpellingSpan
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.basicliteracy.ptc.tag.TagCustomRuby
import com.xh.basicliteracy.utils.reportSentry
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil

class StudyFragment : FrameFragment() {

    override fun layoutId(): Int = R.layout.ancient_article2_fragment_study

    private lateinit var binding: AncientArticle2FragmentStudyBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if the inflated layout has no data binding.
        binding = DataBindingUtil.bind(view)!!

        (activity as FlowControlActivity).apply {
            setCurStep("闯关", 1)
            setBg(R.color.white)
            hideFlowView()
            setStickHeader(false, false)
            setTitle("原文研读")

            nextBtn.visibility = View.VISIBLE
            nextBtn.setOnClickListener {
                // A null selection list fails this check, so it goes to the guess screen with an
                // empty list; only a list that is present and empty skips straight to the
                // explanation (in promotion, like the guess screen, to reading).
                if (binding.scrollTextView.selectionInfoBeanList?.size == 0) {
                    // In promotion the step order is 2 and the route goes to reading; otherwise
                    // the order is 1 and the route goes to the explanation.
                    order = if (isPromotion) 2 else 1
                    this@StudyFragment.navigate(if (isPromotion) R.id.gwt2_reading else R.id.gwt2_explain)
                } else {
                    this@StudyFragment.navigate(R.id.gwt2_take_guess, Bundle().apply {
                        putBoolean("arg_is_think_and_communicate", false)
                        // Assumes gwtData is loaded and questionList has at least one entry;
                        // otherwise this throws.
                        putString("arg_content_string", CommonModel.gwtData!!.questionList[0].stemContent)
                        val list = arrayListOf<SelectionInfoBean>().apply {
                            binding.scrollTextView.selectionInfoBeanList?.let { addAll(it) }
                        }
                        putParcelableArrayList("selection_info_bean_list", list)
                        putString("articleId", CommonModel.qId)
                    })
                }
            }
        }
        // The report is sent each time the view is created, tagged with the study step label and
        // the flow activity's state.
        RecoverReqManager.startReportAnswerData(CommonModel.gwtData?.recoverId, GsonUtil.toJsonStr(RecoverInfo("研读").applyData(this.getFlowControlActivity())))

        // 原文和音频
        CommonModel.gwtData?.let { data ->
            val mInfo = data.questionList[0]
            mInfo.listeningUrl?.let {
                if (it.isNotEmpty()) {
                    binding.audioView.visibility = View.VISIBLE
                    binding.audioView.setSourcePath(it)
                    // One specific what/extra pair returns without reporting; every other error is
                    // reported with the URL, question id and stem.
                    binding.audioView.setOnError { what, extra ->
                        if (what == 1 && extra == -1005) return@setOnError
                        reportSentry("音频播放失败 ${mInfo.listeningUrl} onError: what=$what extra=$extra ${CommonModel.qId} 古文通${mInfo.stemContent}")
                    }
                }
            }
            binding.tvTitle.text = CommonModel.articleTitle
            loadContent(mInfo.stemContent)
            mInfo.otherField?.let {
                addThink(it.thinking)
            }
        }

        // 动态计算文章最大可选择词汇数
        val contentCount = binding.scrollTextView.textContent.toString().length
        // Example: 270 characters gives MIN plus (270 - 120) / 30 = MIN + 5. Text under 120
        // characters adds nothing, and the total is then capped at MAX.
        val computedGuestCount = SelectableTextHelper.MIN_THEORY_SELECT_NUM + ((contentCount - 120).coerceAtLeast(0) / 30)
        val mTheoryGuestCount = computedGuestCount.coerceAtMost(SelectableTextHelper.MAX_THEORY_SELECT_NUM)

    }

    private fun loadContent(stemContent: String?) {
        // 转换前的文本
        val origin = stemContent!!.replace("<rt>", "|").replace("</rt>", "")
        HLog.d("www", "转换前 原文: $origin")
        val baseColor = Utils.getColor(R.color.black)
        val spellColor = Utils.getColor(R.color.black_text)

        val alphabetSize = DensityUtil.sp2px(24F)

        // This is the width the view reports at this point, and Android reports 0 before the first
        // layout pass.
        val textWidth = binding.scrollTextView.getTextView().width.toFloat()

        val builder = TagCustomBuilder(
            baseColor,
            spellColor,
            alphabetSize,
            textWidth,
            TagHandlerCustomFactory(5)
        )
        //初始化TEXT,带有HTML格式
        val bodyElement = PowerTextCore.initBodyElement(origin)
        //将字符串filte直至转换成SpannableStringBuilder
        bodyElement.filter(builder)
        //获取最终转换文本
        val spannableBuilder = builder.spannableBuilder
        val textSpellingSpanMap = HashMap<Int, TextSpellingSpan>()

        run {
            // index is always i + 1, so getSpans checks only the single character at i. For
            // example, i = 3 checks the range 3 to 4.
            var index = 0
            spannableBuilder.forEachIndexed { i, _->
                index++
                //找到ruby标签里面所包含的子集,用作手机后的拼音表
                val spans = spannableBuilder.getSpans(i, index, TextSpellingSpan::class.java)
                //只能添加未添加的
                if (spans.isEmpty()) {
                    // Characters not covered by a ruby span get a span with an empty spelling, the
                    // character itself and its offset, so every offset has an entry.
                    val span = TextSpellingSpan("", spannableBuilder[i].toString(), i)
                    spannableBuilder.setSpan(
                        span,
                        i,
                        i + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    textSpellingSpanMap[i] = span
                }
            }
        }
        (builder.getHandler("ruby") as TagCustomRuby?)?.let {
            // This runs after the loop, so on a duplicate offset the ruby handler's span replaces
            // the plain one in the map.
            textSpellingSpanMap.putAll(it.textSpellingSpanMap)
        }
        HLog.d("www", "转换后包含拼音：$spannableBuilder")
        // The map is set before the content, so the view has every offset's span when the text
        // arrives.
        binding.scrollTextView.setTextSpellingSpanMap(textSpellingSpanMap)
        binding.scrollTextView.setTextContent(spannableBuilder)
    }

    private fun addThink(think: String?) {
        // Null or empty text adds no view.
        if (think.isNullOrEmpty()) return

        val root = layoutInflater.inflate(R.layout.layout_think, null, false)
        val tvThink = root.findViewById<TextView>(R.id.tvThink)
        // The colour is black with alpha 0x99.
        tvThink.setHtml(think, 0x99000000.toInt(), 20)
        binding.scrollTextView.getLL().addView(root)
        // Posted so the heights are measured after layout. Example: view 1000, prompt 200 and text
        // 500 give a top padding of 300, which pushes the prompt to the bottom. If the content
        // overflows the view, the padding is not positive and none is set.
        binding.scrollTextView.post {
            val padding = binding.scrollTextView.height - root.height - binding.scrollTextView.getTextView().height
            if (padding > 0)
                root.setPadding(0, padding, 0, 0)
        }
    }

}
