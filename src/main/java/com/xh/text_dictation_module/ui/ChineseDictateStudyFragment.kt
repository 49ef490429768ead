/*
 * Reads study data from the host activity's intent and shows it as a list of title rows and
 * flow-layout word rows. It also uses the activity's shared next button to start the play screen.
 * Two worker threads run side by side: one merges and shuffles word ids to pick up to ten
 * questions, the other builds the list rows. Both hand their results back to the main thread. The
 * picked ids live in randomQuestionList, which a worker thread writes and the button's click
 * handler reads. Tapping a word opens a detail popup, and the word stays highlighted until that
 * popup is dismissed.
 */
package com.xh.text_dictation_module.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basicliteracy.barrier.bean.GetCDStudyListResDetailBean
import com.xh.basicliteracy.barrier.bean.ViewWordDTO
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.config.QuestionType
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.Utils
import com.xh.common.util.ViewHandler
import com.xh.text_dictation.R
import com.xh.text_dictation_module.adapter.StudyFlowLayoutAdapter
import com.xh.text_dictation_module.bean.MultiItemBean
import com.xh.text_dictation_module.bean.WordDetailBean
import com.xh.text_dictation_module.utils.AnalysisUtil
import com.xh.text_dictation_module.utils.TextDictateBean
import com.xh.text_dictation_module.weiget.flow.FlowLayout

import java.util.ArrayList

import kotlin.concurrent.thread

class ChineseDictateStudyFragment : FrameFragment() {
    override fun layoutId(): Int = R.layout.layout_chinese_dictate_study_fragment
    /**
     * Set in onViewCreated by casting the host activity, so the fragment assumes it is hosted by a
     * FlowControlActivity; any other host makes that cast throw.
     */
    private lateinit var flowActivity: FlowControlActivity
    val TAG = "ChineseDictateStudyFragment"
    /**
     * Created empty in onViewCreated; its rows arrive later through the callback given to
     * createWordStudyList.
     */
    private var multipleItemAdapter: ChineseDictateAdapter? = null
    /**
     * This is the activity's next button, not a view of this fragment. The fragment relabels it,
     * shows it, and hides it again before navigating away.
     */
    private var btnStartPlay: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //课文id
        val catalogIds = requireActivity().intent.getStringArrayExtra("catalogIds")
        //课本id
        val bookId = requireActivity().intent.getStringExtra("bookId")
        //任务id
        val taskId = requireActivity().intent.getLongExtra("taskId", 0)
        //获取到的课学习的细节信息
        val dataGetCDStudyList = requireActivity().intent.getParcelableExtra<GetCDStudyListResDetailBean>(
            "GetCDStudyListResDetailBean"
        )

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)

        flowActivity = activity as FlowControlActivity
        flowActivity.setCurStep("学习")
        btnStartPlay = flowActivity.nextBtn
        btnStartPlay?.text = "开始闯关"
        btnStartPlay?.visibility = View.VISIBLE

        // The network check runs before the quick-click guard, so an offline tap only shows the
        // toast and does nothing else.
        btnStartPlay!!.setOnClickListener {
            if (hasNoNetWorkStatus) {
                showToast("网络问题，请重试")
                return@setOnClickListener
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return@setOnClickListener
            }
            Log.d(TAG, "onViewCreated: 进入闯关模式")
            // The shared button is hidden before navigating so the next destination does not
            // inherit the visible "开始闯关" button.
            btnStartPlay?.visibility = View.GONE
            navigate(
                R.id.chinese_dictate_play,
                Bundle().apply {
                    // The ids are copied into a new ArrayList because putStringArrayList takes an
                    // ArrayList, while randomQuestionList is a subList view. If the id-picking
                    // thread has not finished yet, the copied list can still be empty.
                    putStringArrayList(
                        "RANDOM_QUESTION_LIST",
                        ArrayList<String>().apply { addAll(this@ChineseDictateStudyFragment.randomQuestionList) })
                    putLong("taskId", taskId)
                    var catalogName: String? = null
                    // The title comes from the first entry only, if there is one.
                    dataGetCDStudyList?.viewWordDTOS?.firstOrNull()?.apply {
                        catalogName = this.catalogName
                    }
                    // Keeps only the text after the first dot. For example, "1.静夜思" becomes "静夜思"
                    // and "a.b.c" becomes "b.c"; a name with no dot is passed on unchanged.
                    if (catalogName?.contains(".") == true) {
                        catalogName = catalogName?.substring(catalogName!!.indexOf(".") + 1)
                    }
                    putString("articleTitle", catalogName)
                    putStringArray("totalArticleId", catalogIds)
                })
        }

        // Starts with no data. The rows are supplied later via setNewInstance once the builder
        // thread finishes.
        multipleItemAdapter = ChineseDictateAdapter(null)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(multipleItemAdapter)
        // Called only after the adapter is attached, so the result callback always has an adapter
        // to fill.
        requireStudyWordList(dataGetCDStudyList)
    }

    private fun requireStudyWordList(
        dataGetCDStudyList: GetCDStudyListResDetailBean?,
    ) {
        // With no bean, the fragment only shows a toast: no ids are picked and no rows are built.
        if (dataGetCDStudyList == null) {
            showToast("获取数据为空")
            return
        }
        // Picks the question ids off the main thread. Enabling the button is posted to the
        // button's own queue because views may only be changed on the main thread.
        thread(isDaemon = false, name = null, priority = -1) {
            randomQuestions(
                dataGetCDStudyList.unMasterWordIdList?.toMutableList(),
                dataGetCDStudyList.viewIds?.toMutableList()
            )
            // The button is enabled only when at least one id was picked.
            if (randomQuestionList.size > 0) {
                btnStartPlay?.post {
                    btnStartPlay?.isEnabled = true
                }
            }
        }

        // The callback runs on the main thread, because createWordStudyList delivers its result
        // through ViewHandler.runOnMain.
        createWordStudyList(dataGetCDStudyList.viewWordDTOS?.toMutableList()) { result ->
            multipleItemAdapter?.setNewInstance(result)
        }
    }

    private fun createWordStudyList(
        viewWordDTOS: MutableList<ViewWordDTO>?,
        function: (MutableList<MultiItemBean>) -> Unit,
    ) {
        thread(isDaemon = false, name = null, priority = -1) {
            // Each DTO adds exactly two rows: a title row followed by one content row. If
            // viewWordDTOS is null, an empty list is delivered.
            val temp = mutableListOf<MultiItemBean>()
            if (viewWordDTOS != null) {
                for (dto in viewWordDTOS) {
                    // A missing catalog name becomes "无", then gets the same cut after the first
                    // dot as the title passed to the play screen.
                    var catalogName = dto.catalogName ?: "无"
                    if (catalogName.contains(".")) {
                        catalogName = catalogName.substring(catalogName.indexOf(".") + 1)
                    }
                    Log.d(TAG, "createWordStudyList: 先加标题 $catalogName")
                    temp.add(MultiItemBean(ITEM_TYPE_TITLE, catalogName, null))

                    //flowLayout的数据
                    val contentList = mutableListOf<WordDetailBean>()
                    // Only TEXT_DICTATION and TEXT_CHOICE items add entries; items of any other
                    // type are skipped. For dictation items, the stem and answer files are handed
                    // to AnalysisUtil, whose contentTextList becomes the entry's text.
                    dto.lists?.forEach { res ->
                        if (res.questionSystemType == QuestionType.TEXT_DICTATION) {
                            val textDictateBean: TextDictateBean? =
                                AnalysisUtil.createTextDictateBean(
                                    res.stemContent!!,
                                    res.answerFiles!!
                                )
                            contentList.add(
                                WordDetailBean(
                                    textDictateBean?.contentTextList?.toMutableList(),
                                    res.explainContent
                                )
                            )
                        } else if (res.questionSystemType == QuestionType.TEXT_CHOICE) {
                            //从题干中获取
                            val contentTextList = res.stemContent?.split(" ")
                            val pinyinAndWenZi = mutableListOf<Pair<String, String>>()
                            // A non-numeric answerContent, a missing option, or an option shorter
                            // than the token list throws here. The error is logged, and the pairs
                            // collected so far are kept.
                            try {
                                contentTextList?.forEachIndexed { index, _ ->
                                    res.answerFiles?.get(0)?.let { answerFile ->
                                        //正确答案的位置
                                        val answerContent =
                                            answerFile.answerContent?.toInt() ?: 0
                                        val optionContent =
                                            answerFile.optionContentFileList?.get(answerContent)?.optionContent?.trim()
                                        val pair = Pair(
                                            contentTextList[index],
                                            optionContent!![index].toString()
                                        )
                                        pinyinAndWenZi.add(pair)
                                    }
                                }
                            } catch (e: Exception) {
                                Log.d(TAG, "createWordStudyList: 解析失败了。。。e=$e")
                            }

                            contentList.add(
                                WordDetailBean(
                                    pinyinAndWenZi,
                                    res.explainContent
                                )
                            )
                        }
                    }
                    // The content row is added even when contentList is empty, so every title
                    // keeps its own content row.
                    temp.add(MultiItemBean(ITEM_TYPE_CONTENT, "", contentList))
                }
            }

            ViewHandler.runOnMain {
                function(temp)
            }
        }
    }

    /**
     * Cleared and then replaced by randomQuestions on a worker thread, and read in the click
     * handler on the main thread.
     */
    private var randomQuestionList: MutableList<String> = mutableListOf()
    private fun randomQuestions(
        unMasterWordIdList: MutableList<String>?,
        viewIds: MutableList<String>?,
    ) {
        randomQuestionList.clear()
        val ids = mutableListOf<String>()
        unMasterWordIdList?.apply { ids.addAll(this) }
        viewIds?.apply { ids.addAll(this) }
        // Shuffles the ids and then keeps at most ten. For example, 7 ids yield all 7 in random
        // order, and 25 ids yield 10. An id present in both input lists is not deduplicated.
        ids.shuffle()
        randomQuestionList = ids.subList(0, 10.coerceAtMost(ids.size))
    }

    companion object {
        /**
         * These values must match both the addItemType registrations and the first argument of
         * each MultiItemBean.
         */
        const val ITEM_TYPE_TITLE = 1//标题
        const val ITEM_TYPE_CONTENT = 2//流式布局
    }

    /**
     * Maps each row type to its own layout and binds it in convert.
     */
    class ChineseDictateAdapter(data: MutableList<MultiItemBean>?) :
        BaseMultiItemQuickAdapter<MultiItemBean, BaseViewHolder>(data) {
        init {
            //绑定 layout 和 type
            addItemType(ITEM_TYPE_TITLE, R.layout.layout_item_type_title)
            addItemType(ITEM_TYPE_CONTENT, R.layout.layout_item_type_flow_list)
        }

        /**
         * Created lazily on the first tap and then reused for every row of this adapter.
         */
        private var dictateDetailPopupManager: DictateDetailPopupManager? = null

        override fun convert(helper: BaseViewHolder, item: MultiItemBean) {
            when (helper.itemViewType) {
                ITEM_TYPE_TITLE -> {
                    val clTitle = helper.getView<ConstraintLayout>(R.id.cl_title)
                    val layoutParams = clTitle.layoutParams
                    // The first row is shorter and has no top padding, while later titles are
                    // taller with 8dp of top padding. Both branches set the values explicitly so a
                    // recycled holder never keeps stale sizes.
                    layoutParams.height = Utils.getDimension(
                        if (helper.bindingAdapterPosition == 0) {
                            R.dimen.dp_88
                        } else {
                            R.dimen.dp_120
                        }
                    )
                    clTitle.layoutParams = layoutParams
                    clTitle.setPadding(
                        0,
                        if (helper.bindingAdapterPosition == 0) {
                            0
                        } else {
                            Utils.getDimension(R.dimen.dp_8)
                        }, 0, 0
                    )
                    helper.setText(
                        R.id.tv_title,
                        Utils.getString(
                            R.string.book_title_text,
                            if (TextUtils.isEmpty(item.titleText)) "无" else item.titleText
                        )
                    )
                }
                ITEM_TYPE_CONTENT -> {
                    val flowLayout = helper.getView<FlowLayout>(R.id.flow_layout)
                    // A fresh flow adapter is created on every bind; its click handler captures
                    // this row's item.
                    val studyFlowLayoutAdapter = StudyFlowLayoutAdapter()
                    // The tapped word is highlighted, and the popup shows the contentList entry at
                    // the tapped position. The dismiss listener is set again on each tap, so
                    // dismissing restores the background of the view tapped last.
                    studyFlowLayoutAdapter.setOnItemClickListener { _, view, position ->
                        view.setBackgroundResource(R.drawable.shape_chinese_background_selected)

                        if (null == dictateDetailPopupManager) {
                            dictateDetailPopupManager =
                                DictateDetailPopupManager(context)
                        }
                        dictateDetailPopupManager?.initPopupWindow(view, item.contentList!![position])
                        dictateDetailPopupManager?.setItemSelectedListener(object :
                            DictateDetailPopupManager.OnItemSelectedListener {
                            override fun onDialogDismiss() {
                                view.setBackgroundResource(R.drawable.shape_chinese_background_normal)
                            }
                        })
                    }
                    flowLayout.adapter = studyFlowLayoutAdapter
                    studyFlowLayoutAdapter.setNewData(item.contentList)
                    helper.getView<ConstraintLayout>(R.id.cl_flow_layout).setPadding(
                        0, 0, 0,
                        if (helper.bindingAdapterPosition == data.size - 1) {
                            Utils.getDimension(R.dimen.dp_104)
                        } else {
                            0
                        }
                    )
                }
            }
        }
    }
}
