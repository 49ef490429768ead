/*
 * Shows an article whose characters can be tapped, beside a panel where the learner types guesses
 * or comments about the marked phrases. On creation it finds the views and gets the host activity.
 * It then reads its arguments, either from a JSON recovery record or from plain bundle values, and
 * builds a spannable text from the article markup. That text and the selection pages go to the
 * scrollable text view, and the pages also go to the panel. The view model's results are forwarded
 * to the panel, and each progress change is posted back as a new recovery record. Showing the soft
 * keyboard pushes the panel up by the keyboard's height.
 */
package com.xh.basicliteracy.guwentong2.guess

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.daltezo.text.PowerTextCore
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.guwentong2.R
import com.xh.basicliteracy.guwentong2.guess.bean.PageRestoredData
import com.xh.basicliteracy.guwentong2.guess.bean.SelectionInfoBean
import com.xh.basicliteracy.guwentong2.guess.utils.SelectSpan
import com.xh.basicliteracy.guwentong2.guess.weiget.SayOrCommentView
import com.xh.basicliteracy.guwentong2.guess.weiget.ScrollClickableTextView
import com.xh.basicliteracy.guwentong2.guess.weiget.ViewSampleRemindDialog
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.span.TextSpellingSpan
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.basicliteracy.ptc.tag.TagCustomRuby
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xh.common.util.KeyBoardListenerHelper
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil

/**
 * 猜词语片段
 */
class TakeGuessFragment : FrameFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and handed to the panel, so the
     * panel and the observers here share one instance.
     */
    private lateinit var viewModel: TakeGuessViewModel

    private lateinit var flowActivity: FlowControlActivity

    private var clViewSampleRemind: ConstraintLayout? = null
    private var mTvSampleRemind: TextView? = null

    private var mTvArticleTitle: TextView? = null

    private var scrollClickableTextView: ScrollClickableTextView? = null

    private var mSayOrCommentView: SayOrCommentView? = null

    private var keyBoardListenerHelper: KeyBoardListenerHelper? = null

    /**
     * Picks between the guess mode and the think-and-communicate mode. It decides the title, and
     * it is passed to the panel, the text view and the sample dialog.
     */
    private var isThinkAndCommunicate = false

    /**
     * Raw article markup, still holding its rt tags. It is kept unparsed so it can be stored in
     * recovery records and forwarded when the next mode is opened.
     */
    private var contentString: String = ""
    private var articleId: String = ""

    companion object {

        private const val TAG = "TakeGuessFragment"

        const val ARG_IS_THINK_AND_COMMUNICATE = "arg_is_think_and_communicate"
        /**
         * 文章
         */
        const val ARG_CONTENT_STRING = "arg_content_string"
        const val ARG_ARTICLE_ID = "articleId"
        /**
         * 选中集合参数
         */
        const val ARG_SELECTION_INFO_BEAN_LIST = "selection_info_bean_list"
        const val ARG_PAGE_RESTORED_DATA = "pageRestoredData"

    }

    override fun layoutId(): Int {
        return R.layout.fragment_take_guess
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(TakeGuessViewModel::class.java)

        clViewSampleRemind = mRootView!!.findViewById(R.id.cl_view_sample_remind)
        mTvSampleRemind = mRootView!!.findViewById(R.id.tv_sample_remind)

        mTvArticleTitle = mRootView!!.findViewById(R.id.tv_article_title)

        scrollClickableTextView = mRootView!!.findViewById(R.id.scroll_clickable_text_view)
        mSayOrCommentView = mRootView!!.findViewById(R.id.say_or_comment_view)
        // The panel gets the view model before initArguments calls its initData.
        mSayOrCommentView!!.setParentViewModel(viewModel)

        // Throws if the host is not a FlowControlActivity. It must be assigned before
        // initArguments, which passes it to postRecoverInfo.
        flowActivity = activity as FlowControlActivity
        initArguments()
        flowActivity.setCurStep("闯关", 1)
        flowActivity.setBg(R.color.white)

        flowActivity.hideFlowView()
        flowActivity.setStickHeader(false, false)
        flowActivity.setTitle(if (isThinkAndCommunicate) "思考与交流" else "猜一猜")
        flowActivity.nextBtn.visibility = View.GONE

        setViewListener()

        setViewModelCallBack()

    }

    /**
     * A record parsed from the "recoverSelectBeanString" argument takes priority over the separate
     * keys. When Gson yields null, the plain bundle values are used instead.
     */
    private fun initArguments() {
        arguments?.let { bundle ->
            val recoverSelectBeanString = bundle.getString("recoverSelectBeanString")
            val recoverSelectBean = GsonUtil.fromJson(TakeGuessViewModel.RecoverSelectBean::class.java, recoverSelectBeanString)
            val pageRestoredDataList = ArrayList<PageRestoredData>()
            if (recoverSelectBean != null) {
                isThinkAndCommunicate = recoverSelectBean.isThinkAndCommunicate
                articleId = recoverSelectBean.articleId
                contentString = recoverSelectBean.contentString
                // The record must carry a non-null page list, or the !! throws.
                pageRestoredDataList.addAll(recoverSelectBean.pageRestoredDataList!!)
                for (pageRestore in pageRestoredDataList) {
                    pageRestore.selectionInfoBean?.apply {
                        // The three SelectSpan styles (normal, completed and selected) are
                        // assigned anew on each restored selection bean that is not null.
                        clickNormalStyle = SelectSpan(Paint.Style.STROKE, Utils.getColor(R.color.color_999999), Utils.getColor(R.color.color_cfcfcf))
                        clickNormalCompStyle = SelectSpan(Paint.Style.STROKE, Utils.getColor(R.color.color_DD7A40), Utils.getColor(R.color.color_DD7A40))
                        clickSelectStyle = SelectSpan(Paint.Style.FILL_AND_STROKE, Utils.getColor(R.color.color_ffffff), Utils.getColor(R.color.color_DD7A40))
                    }
                }
            } else {
                isThinkAndCommunicate = bundle.getBoolean(ARG_IS_THINK_AND_COMMUNICATE, false)
                articleId = bundle.getString(ARG_ARTICLE_ID, "")
                contentString = bundle.getString(ARG_CONTENT_STRING, "")
                val selectionInfoBeanList = bundle.getParcelableArrayList<SelectionInfoBean>(ARG_SELECTION_INFO_BEAN_LIST)
                // With no selection list, one empty PageRestoredData is used, so the panel and the
                // text view still get one page.
                if (selectionInfoBeanList == null) {
                    pageRestoredDataList.add(PageRestoredData())
                } else {
                    for (selectionInfoBean in selectionInfoBeanList) {
                        pageRestoredDataList.add(PageRestoredData(selectionInfoBean))
                    }
                }
            }
            mSayOrCommentView!!.initData(isThinkAndCommunicate, articleId, pageRestoredDataList)
            getSpanData(pageRestoredDataList)
            // Only a fresh start posts a record; a restored start already came from one.
            if (recoverSelectBean == null) {
                viewModel.postRecoverInfo(flowActivity, TakeGuessViewModel.RecoverSelectBean(isThinkAndCommunicate, contentString, articleId, pageRestoredDataList))
            }
            Log.d(TAG, "onActivityCreated: isThinkAndCommunicate=$isThinkAndCommunicate contentString=$contentString pageRestoredDataList=$pageRestoredDataList")

        }
    }

    private fun setViewModelCallBack() {
        //进度改变
        viewModel.progressChangeData.observe(viewLifecycleOwner) {
            // Each progress change posts a full new record whose page list is a copy of the
            // emitted list. A null emission stores a null list.
            viewModel.postRecoverInfo(flowActivity, TakeGuessViewModel.RecoverSelectBean(isThinkAndCommunicate, contentString, articleId, it?.toMutableList()))
        }
        //发送我的猜或评论结果
        viewModel.sendMyGuessOrCommentResult.observe(viewLifecycleOwner) {
            mSayOrCommentView?.sendMyGuessOrCommentResult(it)
        }

        //删除我的猜或评论结果
        viewModel.deleteMyGuessOrCommentResult.observe(viewLifecycleOwner) {
            mSayOrCommentView?.deleteMyGuessOrCommentResult(it)
        }

        //获取他人评论结果
        viewModel.getOtherCommentResult.observe(viewLifecycleOwner){
            mSayOrCommentView?.getOtherCommentResult(it)
        }
        //获取他人猜的答案结果
        viewModel.getOtherGuessResult.observe(viewLifecycleOwner){
            mSayOrCommentView?.getOtherGuessResult(it)
        }
    }

    /**
     * Builds the clickable article text and a map from positions to TextSpellingSpan, then passes
     * both to the text view along with the pages.
     */
    private fun getSpanData(pageRestoredDataList: List<PageRestoredData>) {
        val map = HashMap<Int, TextSpellingSpan>()
        //文章内容，<rt>标签替换为分隔符
        val text: String? = contentString.replace("<rt>", "|").replace("</rt>", "")
        HLog.d("www", "1、原文: $text")
        val normalTextColor = Utils.getColor(R.color.black)//默认文本颜色
        val tagTextColor = Utils.getColor(R.color.black_text)//<rt>下面的顏色
        val textSize = DensityUtil.sp2px(24f).toFloat()

        val bodyElement = PowerTextCore.initBodyElement(text)
        // Glyphs are sized at 24sp, and the title view's current width is passed as the width
        // value. Plain text is drawn in black and the text under the separator in black_text.
        val builder = TagCustomBuilder(
            normalTextColor,
            tagTextColor, textSize,
            mTvArticleTitle!!.width.toFloat(),
            TagHandlerCustomFactory(5)
        )

        bodyElement.filter(builder)

        val ssb = builder.getSpannableBuilder()

        // 没有拼音的字逐个补上 span，便于点击选择
        val length = ssb.length
        // Any character that the builder left without a TextSpellingSpan gets one here, with an
        // empty spelling and its own index. This makes every character tappable. For example, if
        // index 3 holds "文" and has no span, map[3] becomes TextSpellingSpan("", "文", 3).
        var i = 0
        while (i < length) {
            val s = ssb[i]
            val spans = ssb.getSpans(i, i + 1, TextSpellingSpan::class.java)
            if (spans.isEmpty()) {
                val textSpellingSpan = TextSpellingSpan(
                    "",
                    s.toString(),
                    i
                )
                ssb.setSpan(
                    textSpellingSpan,
                    i,
                    i + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                map[i] = textSpellingSpan
            }
            i++
        }
        // The ruby handler's spans are merged in after the loop. Where a key appears in both, the
        // handler's entry replaces the loop's entry.
        val handler = builder.getHandler("ruby")
        if (handler != null) {
            val textSpellingSpanMap = (handler as TagCustomRuby).textSpellingSpanMap
            map.putAll(textSpellingSpanMap)
        }

        scrollClickableTextView!!.setClickSelectableView(
            isThinkAndCommunicate,
            pageRestoredDataList, ssb,
            map
        )
    }

    private fun setViewListener() {
        // Any earlier helper is destroyed first, so calling this again does not leave two keyboard
        // listeners.
        keyBoardListenerHelper?.destroy()
        keyBoardListenerHelper = KeyBoardListenerHelper(requireActivity())
        keyBoardListenerHelper?.setOnKeyBoardChangeListener { shown, keyBoardHeight ->
            setLayoutHeight(shown, keyBoardHeight)
        }

        mSayOrCommentView!!.setNextButtonClickListener(object : SayOrCommentView.INextButtonClickListener {
            override fun onStateChange(isSaying: Boolean) {
                // The hint text follows the panel's state: one message while saying, another
                // otherwise.
                mTvSampleRemind?.text = if (isSaying) "别怕，试着在猜想下这些词句的意思吧~" else "点击标记处输入对该词句的猜测。"
            }

            override fun onNextTakeGuess(nextSelectIndex: Int) {
                //切换选中的句子
                scrollClickableTextView?.setCurrSelectionInfoBean(nextSelectIndex)
            }

            override fun onFinishTakeGuess() {
                //跳转到思考与交流页面
                navigate(R.id.gwt2_take_guess, Bundle().apply {
                    putBoolean(ARG_IS_THINK_AND_COMMUNICATE, true)
                    putString(ARG_CONTENT_STRING, contentString)
                    putString(ARG_ARTICLE_ID, articleId)
                })
            }

            override fun onFinishComment() {
                //跳转到阅读或讲解页面
                if (flowActivity.isPromotion) {
                    flowActivity.order = 2
                    navigate(R.id.gwt2_reading)
                } else {
                    flowActivity.order = 1
                    navigate(R.id.gwt2_explain)
                }
            }
        })
        scrollClickableTextView!!.setTextClickListener(object : ScrollClickableTextView.ITextClickListener {
            override fun onTextClick(selectIndex: Int) {
                // Negative indexes do not change the panel's current item.
                if (selectIndex >= 0) {
                    mSayOrCommentView?.setCurrentItem(selectIndex)
                }
            }
        })

        clViewSampleRemind!!.setOnClickListener {
            val dialog = ViewSampleRemindDialog()
            dialog.showViewSampleRemindDialog(requireActivity(), isThinkAndCommunicate)
        }
    }

    private fun setLayoutHeight(shown: Boolean, keyBoardHeight: Int) {
        // The cast throws if the panel is missing or if its params are not MarginLayoutParams.
        val params = mSayOrCommentView?.layoutParams as ViewGroup.MarginLayoutParams
        // Nothing happens when the margin already equals the reported height. For example, a hide
        // event reporting 0 while the margin is 0 returns here.
        if (keyBoardHeight == params.bottomMargin) {
            return
        }
        if (shown) { // 显示软键盘时
            params.bottomMargin = keyBoardHeight
        } else { // 隐藏软键盘时
            params.bottomMargin = 0
        }
        mSayOrCommentView?.layoutParams = params
        // Posted so the text view scrolls to the current selection after the panel has been laid
        // out with its new margin.
        mSayOrCommentView?.post {
            scrollClickableTextView?.scrollToCurrSelectionPosition()
        }
    }

    /**
     * 隐藏样例提示的动画
     */
    private fun hideViewSampleRemindAnimator() {
        // Slides the reminder left by its own width over 500 ms, from translationX 0 to minus the
        // width. For a 300 px wide view, it ends at -300.
        clViewSampleRemind?.let { view ->
            val startValue = 0f
            val endValue = -view.width.toFloat()
            val objectAnimator = ObjectAnimator.ofFloat(view, "translationX", startValue, endValue)
            objectAnimator.duration = 500
            objectAnimator.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // The panel's keyboard is closed whenever the fragment pauses.
        mSayOrCommentView?.closeKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard listener is released here, and before a recreated view makes a new one.
        keyBoardListenerHelper?.destroy()
    }

}
