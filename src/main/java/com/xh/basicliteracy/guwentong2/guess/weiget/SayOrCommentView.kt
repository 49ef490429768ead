/*
 * Panel where the user types either a guess about one underlined selection of an article or a
 * single comment on the whole article, and then sees the sent answer and other people's answers.
 * Every child view is rebuilt by initViewData from the state of the current PageRestoredData:
 * SAYING, SAID_NO_SEE or SAID_AND_SEE. Clicks send requests through TakeGuessViewModel, and outer
 * code passes each response back through one of the public *Result methods. Those methods change
 * the shared PageRestoredData list, render it again and publish it on
 * viewModel.progressChangeData. setParentViewModel and initData must run before any click or
 * result, because the view model is lateinit and the list is read with !!.
 */
package com.xh.basicliteracy.guwentong2.guess.weiget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.uilib.ondrawable.OneDrawable
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.guwentong2.R
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel.BaseGuessResBean
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel.GetOtherCommentsResBean
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel.GetOtherSayResBean
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel.SayBean
import com.xh.basicliteracy.guwentong2.guess.TakeGuessViewModel.SayOrCommentDataBean
import com.xh.basicliteracy.guwentong2.guess.adapter.TakeGuessOthersSayAdapter
import com.xh.basicliteracy.guwentong2.guess.bean.PageRestoredData
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.XHKeyBoardUtil
import java.util.Locale
import kotlin.math.max

/**
 * 猜读或交流评论的输入、展示面板
 */
class SayOrCommentView : ConstraintLayout {
    /**
     * Set through setParentViewModel; any click or result that reaches the view model before then
     * throws, because the field is lateinit.
     */
    lateinit var viewModel: TakeGuessViewModel
    var articleId = ""
    /**
     * Filled from UserInfoBean in initData, with an empty-string fallback, and used as the first
     * argument of every request URL.
     */
    var mUserId = ""

    private lateinit var mRootView: View
    private var mClParent: ConstraintLayout? = null
    private var mFlSeparate: FrameLayout? = null
    private var mEtAnswer: AppCompatEditText? = null
    private var mBtnSend: AppCompatTextView? = null
    private var mTvReadPersonNum: AppCompatTextView? = null
    private var mBtnChangeAnswers: AppCompatTextView? = null
    private var mIncludeMyAnswer: View? = null
    private var mIvUserAvatar: ShapeableImageView? = null
    private var mTvUserName: AppCompatTextView? = null
    private var mTvAnswer: AppCompatTextView? = null
    private var mBtnDelete: ImageView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mBtnNext: AppCompatTextView? = null
    /**
     * Holds other people's answers for the current entry; its data list is replaced on every
     * render and edited in place by confirmDeleteStudentSay.
     */
    var takeGuessOthersSayAdapter: TakeGuessOthersSayAdapter? = null

    /**
     * Touch position of the last ACTION_DOWN on the separator; each move resizes the panel by its
     * offset from this point.
     */
    private var downY = 0f
    private var mMinHeight = 0f
    private var mMaxHeight = 0f
    /**
     * Panel height chosen by dragging while an answer has been sent; it starts at mMinHeight and
     * stays the same when switching between entries.
     */
    private var mCurrentHeightWhenSaid = 0
    /**
     * Fixed panel height used while typing (SAYING), read from dp_152 once the layout has been
     * measured.
     */
    private var initialSayingHeight = 0
    /**
     * In guess mode this is the selectIndex of the entry on screen; in comment mode it is ignored
     * and entry 0 is always used.
     */
    private var mCurrSelectionIndex = 0
    private var isThinkAndCommunicate = false
    private var mPageRestoredDataList:List<PageRestoredData>? = null
    private var nextButtonClickListener: INextButtonClickListener? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this view as root attaches the layout directly, so mRootView.layoutParams
        // belong to this panel and resetHeight resizes it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ancient_article2_layout_say_or_commentview, this)

        initView()
        setViewListener()
    }

    fun initView() {
        // Parent height is known only after layout, so the limits are computed in a posted block.
        // For example, a 1200 px parent gives a 400 px minimum and an 800 px maximum. Until this
        // block runs, heights stay 0 and tryResetHeight keeps re-posting.
        mRootView.post {
            val parentView = mRootView.parent as View?
            parentView?.let {
                //最大最小高度限制
                mMinHeight = it.height / 3f
                mMaxHeight = it.height * 2 / 3f
                initialSayingHeight = Utils.getDimension(R.dimen.dp_152).toInt()
                mCurrentHeightWhenSaid = mMinHeight.toInt()
            }
            Log.d(TAG, "initView: mMinHeight=$mMinHeight mMaxHeight=$mMaxHeight")
        }

        mClParent = mRootView.findViewById(R.id.cl_parent)
        mFlSeparate = mRootView.findViewById(R.id.fl_separate)
        mEtAnswer = mRootView.findViewById(R.id.et_answer)
        mBtnSend = mRootView.findViewById(R.id.btn_send)
        mTvReadPersonNum = mRootView.findViewById(R.id.tv_read_person_num)
        mBtnChangeAnswers = mRootView.findViewById(R.id.btn_change_answers)
        mIncludeMyAnswer = mRootView.findViewById(R.id.include_item_take_guess_answer)//我的回答
        mIvUserAvatar = mRootView.findViewById(R.id.iv_user_avatar)
        mTvUserName = mRootView.findViewById(R.id.tv_user_name)
        mTvAnswer = mRootView.findViewById(R.id.tv_answer)
        mBtnDelete = mRootView.findViewById(R.id.btn_delete)
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout)
        mRecyclerView = mRootView.findViewById(R.id.recycler_view)
        mBtnNext = mRootView.findViewById(R.id.btn_next)
        // Pull-to-refresh is turned off, so the layout only shows its spinner while
        // getOtherSayOrComment waits for a list result.
        mSwipeRefreshLayout!!.isEnabled = false
    }

    fun initData(isThinkAndCommunicate: Boolean, articleId: String, pageRestoredDataList:List<PageRestoredData>?) {
        this.isThinkAndCommunicate = isThinkAndCommunicate
        this.articleId = articleId
        // The user id is read once here, so a later change in UserInfoBean is not picked up until
        // initData runs again.
        this.mUserId = UserInfoBean.mUserId ?: ""
        this.mPageRestoredDataList = pageRestoredDataList

        initViewData()
    }

    private fun initViewData() {
        // Every render starts from the current entry, and the order matters: the keyboard is set
        // first, then the height, then each child's visibility and content.
        val currPageRestoredData = getCurrPageRestoredData()
        if (currPageRestoredData == null) {
            // A null result can only come from guess mode, when no entry's selectIndex matches
            // mCurrSelectionIndex; nothing is rendered then and listeners are not told.
            Log.d(TAG, "initViewData: currPageRestoredData == null，正常不会出现")
            return
        }

        //针对不同的进度模式隐藏/显示不同的视图
        if (currPageRestoredData.state == STATE_SAYING) {
            XHKeyBoardUtil.openKeybord(mEtAnswer, context)//打开键盘
        } else {
            XHKeyBoardUtil.closeKeybord(mEtAnswer, context)//关闭键盘
        }
        //先设置高度
        tryResetHeight(currPageRestoredData)
        setClParentView(currPageRestoredData)
        setEditTextView(currPageRestoredData)
        setSendButtonView(currPageRestoredData)
        setFlSeparateView(currPageRestoredData)
        setReadPersonNumView(currPageRestoredData)
        setChangeAnswersButtonView(currPageRestoredData)
        setIncludeMyAnswerView(currPageRestoredData)
        setOtherRecyclerView(currPageRestoredData)
        setNextButtonView(currPageRestoredData)

        //某一条状态变化监听
        nextButtonClickListener?.onStateChange(currPageRestoredData.state == STATE_SAYING)
    }

    private fun tryResetHeight(currPageRestoredData: PageRestoredData) {
        // While typing, the panel uses its fixed small height; after sending, it uses the height
        // the user last dragged to.
        val viewHeight = if (currPageRestoredData.state == STATE_SAYING) {
            initialSayingHeight
        } else {
            mCurrentHeightWhenSaid
        }
        // A value of 0 means the posted measuring block in initView has not run yet, so the check
        // is re-posted until the height is known.
        if (viewHeight == 0) {
            this.post{
                tryResetHeight(currPageRestoredData)
            }
        } else {
            resetHeight(viewHeight)
        }
    }

    private fun getCurrPageRestoredData(): PageRestoredData? {
        return if (isThinkAndCommunicate) {
            // Comment mode keeps exactly one entry at position 0 for the whole article.
            mPageRestoredDataList!![0]
        } else {
            // Guess mode finds the entry by its selection's selectIndex, not by list position, and
            // returns null when none matches.
            mPageRestoredDataList!!.firstOrNull { it.selectionInfoBean!!.selectIndex == mCurrSelectionIndex }
        }
    }

    fun sendMyGuessOrCommentResult(baseGuessResBean: BaseGuessResBean<SayOrCommentDataBean?>?) {
        // Only code 200 counts as success; any other code, or a null response, leaves the state as
        // it is and shows the server message.
        if (baseGuessResBean?.code == 200) {
            val currPageRestoredData = getCurrPageRestoredData()!!
            currPageRestoredData.state = STATE_SAID_NO_SEE
            if (isThinkAndCommunicate) {
                // The returned id is stored in the field matching the mode, because the delete
                // button later builds its URL from commentId or contentId.
                currPageRestoredData.commentId = baseGuessResBean?.data?.id ?: 0
            } else {
                currPageRestoredData.contentId = baseGuessResBean?.data?.id ?: 0
            }
            // total becomes the "N people" count shown in setReadPersonNumView.
            currPageRestoredData.readPersonNum = baseGuessResBean?.data?.total ?: 0

            initViewData()
            // Publishing the whole list lets observers of the view model save or react to the
            // progress of every entry, not only this one.
            viewModel.progressChangeData.value = mPageRestoredDataList
        } else {
            Log.d(TAG, "sendMyGuessOrCommentResult: 操作失败 code=${baseGuessResBean?.code} msg=${baseGuessResBean?.msg}")
            ToastUtils.showShort(baseGuessResBean?.msg.toString())
        }
    }

    fun deleteMyGuessOrCommentResult(baseGuessResBean: BaseGuessResBean<String?>?) {
        if (baseGuessResBean?.code == 200) {
            val currPageRestoredData = getCurrPageRestoredData()!!
            // Going back to SAYING keeps mySayContent, so setEditTextView refills the input with
            // the deleted answer for editing.
            currPageRestoredData.state = STATE_SAYING

            initViewData()
            viewModel.progressChangeData.value = mPageRestoredDataList
        } else {
            ToastUtils.showShort(baseGuessResBean?.msg.toString())
        }
    }

    fun getOtherCommentResult(getOtherCommentsResBean: GetOtherCommentsResBean?) {
        // Both list results stop the spinner before anything else, including the empty case below.
        mSwipeRefreshLayout?.isRefreshing = false
        getOtherSayOrCommentResult(getOtherCommentsResBean?.comments)
    }

    fun getOtherGuessResult(getOtherSayResBean: GetOtherSayResBean?) {
        mSwipeRefreshLayout?.isRefreshing = false
        getOtherSayOrCommentResult(getOtherSayResBean?.words)
    }

    private fun getOtherSayOrCommentResult(words: List<SayBean>?) {
        if (words.isNullOrEmpty()) {
            // On an empty or null list the state stays SAID_NO_SEE, so the user keeps seeing their
            // own answer and can try again later.
            ToastUtils.showShort(if (isThinkAndCommunicate) "你是第一个评论的哦~" else "你是第一个上交的哦~")
            return
        }

        val currPageRestoredData = getCurrPageRestoredData()!!
        // The list is copied into a mutable list because confirmDeleteStudentSay later removes
        // items from it in place.
        currPageRestoredData.sayBeanList = words.toMutableList()
        currPageRestoredData.state = STATE_SAID_AND_SEE

        //更新视图显示
        initViewData()
        viewModel.progressChangeData.value = mPageRestoredDataList
    }

    private fun setViewListener() {
        mBtnSend!!.setOnClickListener {
            // The text is trimmed first, so input made only of spaces counts as empty and is not
            // sent.
            val sayContent = mEtAnswer?.text.toString().trim()
            if (TextUtils.isEmpty(sayContent)) {
                ToastUtils.showShort("说点什么吧~")
                return@setOnClickListener
            }
            //关闭键盘
            XHKeyBoardUtil.closeKeybord(mEtAnswer, context)

            val currPageRestoredData = getCurrPageRestoredData()!!
            // The text is saved on the entry before the request, so the sent answer can be shown
            // or refilled whatever the server returns.
            currPageRestoredData.mySayContent = sayContent

            val url = if (isThinkAndCommunicate) {
                String.format(Locale.getDefault(), API_COMMUNICATE_URL, mUserId, MODULE_TYPE, articleId)
            } else {
                // Guess requests carry the selection's startIndex through a %d placeholder, so
                // startIndex must be an integer type.
                String.format(Locale.getDefault(), API_SEND_SAY_URL, mUserId, articleId, currPageRestoredData.selectionInfoBean!!.startIndex)
            }
            val selectionContent = if (isThinkAndCommunicate) "" else currPageRestoredData.selectionInfoBean!!.selectionContent
            viewModel.sendMySayOrComment(url, sayContent, selectionContent, isThinkAndCommunicate)
        }
        // The separator strip works as a drag handle, and returning true consumes every event so
        // ACTION_MOVE keeps arriving after ACTION_DOWN.
        mFlSeparate?.setOnTouchListener { v, event ->
            val eventY = event?.y
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = eventY!!
                }
                MotionEvent.ACTION_MOVE -> {
                    Log.d(TAG, "initSaidData: eventY=$eventY downY=$downY")
                    // A positive offset means a downward drag, which makes the panel shorter (see
                    // onScroll).
                    onScroll(eventY!! - downY)
                }
            }
            true
        }
        mBtnDelete?.setOnClickListener {
            // Only my own answer is deleted here; the result comes back through
            // deleteMyGuessOrCommentResult.
            val url = if (isThinkAndCommunicate) {
                val currPageRestoredData = getCurrPageRestoredData()!!
                String.format(Locale.getDefault(), API_DELTED_COMMUNICATE_URL, mUserId, MODULE_TYPE, articleId, currPageRestoredData.commentId)
            } else {
                val currPageRestoredData = getCurrPageRestoredData()!!
                String.format(Locale.getDefault(), API_DELTED_SAY_URL, mUserId, articleId, currPageRestoredData.contentId)
            }
            viewModel.deleteSayOrComment(url)
        }
        mBtnChangeAnswers?.setOnClickListener {
            getOtherSayOrComment()
        }
        mBtnNext?.setOnClickListener {
            // The button's action is chosen by comparing its text with the three labels set in
            // setNextButtonView, so those strings must stay the same in both places.
            if (mBtnNext?.text == "下一处") {
                val newSelectIndex = mPageRestoredDataList?.let {
                    val totalSize = it.size
                    Log.d(TAG, "setViewListener: 当前itemIndex=$mCurrSelectionIndex totalSize=$totalSize")
                    // The search runs totalSize - 1 times, starting after the current position and
                    // wrapping around, and it treats mCurrSelectionIndex as a list position. For
                    // example, with size 4 and current 2, itemIndex goes 3, 4, 5 and compIndex
                    // goes 3, 0, 1. The current entry itself is never checked.
                    for (itemIndex in ((mCurrSelectionIndex + 1) until (mCurrSelectionIndex + totalSize))) {
                        var compIndex = itemIndex
                        if (itemIndex >= totalSize) {
                            compIndex -= totalSize
                        }
                        val restoredData = mPageRestoredDataList!![compIndex]
                        if (restoredData.state == STATE_SAYING) {
                            Log.d(TAG, "setViewListener: 找到未答itemIndex=$itemIndex")
                            return@let restoredData.selectionInfoBean!!.selectIndex
                        }
                    }
                    -1
                } ?: -1
                // -1 means no other entry is still unanswered, and then the click does nothing.
                if (newSelectIndex != -1) {
                    nextButtonClickListener?.onNextTakeGuess(newSelectIndex)
                }
            } else if (mBtnNext?.text == "完成") {
                nextButtonClickListener?.onFinishTakeGuess()
            } else if (mBtnNext?.text == "下一步") {
                nextButtonClickListener?.onFinishComment()
            }
        }

        //设置Adapter点击监听
        takeGuessOthersSayAdapter = TakeGuessOthersSayAdapter(null)
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = takeGuessOthersSayAdapter
        // The empty layout is shown whenever the adapter list is empty, and its button asks for
        // other people's answers, just like the change-answers button.
        takeGuessOthersSayAdapter!!.setEmptyView(R.layout.layout_take_guess_empty_answer)
        val emptyView = takeGuessOthersSayAdapter!!.emptyLayout
        if (emptyView != null) {
            val btnSeeOthersSay = emptyView.findViewById<TextView>(R.id.btn_see_others_say)
            if (btnSeeOthersSay != null) {
                btnSeeOthersSay.setOnClickListener {
                    getOtherSayOrComment()
                }
            }
        }
        takeGuessOthersSayAdapter!!.addChildClickViewIds(R.id.btn_delete)
        // The item delete button removes another student's guess. It asks for confirmation, and
        // the list changes only in the success callback passed to deleteSayOrComment.
        takeGuessOthersSayAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val viewId = view.id
            if (viewId == R.id.btn_delete) {
                val dialog = CommonDialogHelper.getInstance().setMsgContent("确定删除这条猜读内容吗")
                dialog.setFirstButtonText("再想想").setSecButtonText("删除").setCallBackListener(object :CommonDialogHelper.IDialogButtonOnClickListener{
                    override fun firstButtonClick() {
                    }
                    override fun secButtonClick() {
                        Log.d(TAG, "secButtonClick: 删除position=$position")
                        takeGuessOthersSayAdapter?.let {
                            // position is captured when the click happens and read again only
                            // after the dialog is confirmed.
                            val sayBean = it.data[position]
                            sayBean?.let {
                                // Guess deletes use the API_DELTED_SAY_URL template, with the
                                // other student's SayBean id as the last part.
                                val url = String.format(Locale.getDefault(), API_DELTED_SAY_URL, mUserId, articleId, sayBean.id)
                                viewModel.deleteSayOrComment(url) {
                                    confirmDeleteStudentSay(position)
                                }
                            }
                        }
                    }
                }).show(true)
            }
        }
    }

    //删除某条他人回答后更新列表和人数
    fun confirmDeleteStudentSay(position: Int) {
        // The item is removed from the same list stored in sayBeanList, so the stored progress
        // loses the item too.
        takeGuessOthersSayAdapter?.data?.removeAt(position)
        takeGuessOthersSayAdapter?.notifyItemRemoved(position)

        val currPageRestoredData = getCurrPageRestoredData()
        if (currPageRestoredData != null) {
            // The count drops by one per deletion but never goes below 1. For example, 3 becomes
            // 2, and 1 stays 1.
            currPageRestoredData.readPersonNum = max(1,currPageRestoredData.readPersonNum-1)
            setReadPersonNumView(currPageRestoredData)
        }
    }

    private fun getOtherSayOrComment() {
        // The spinner is started here and stopped by getOtherCommentResult or getOtherGuessResult.
        mSwipeRefreshLayout?.isRefreshing = true
        if (isThinkAndCommunicate) {
            val url = String.format(Locale.getDefault(), API_COMMUNICATE_OTHER_SAY_URL, mUserId, MODULE_TYPE, articleId)
            viewModel.getOtherCommentList(url)
        } else {
            val currPageRestoredData = getCurrPageRestoredData()!!
            val url = String.format(Locale.getDefault(), API_OTHER_SAY_URL, mUserId, articleId, currPageRestoredData.selectionInfoBean!!.startIndex)
            // The guess list request also sends selectionContent, the text of the underlined
            // selection.
            viewModel.getOtherSayList(url, currPageRestoredData.selectionInfoBean!!.selectionContent)
        }
    }

    private fun setNextButtonView(currPageRestoredData: PageRestoredData) {
        if (isThinkAndCommunicate) {
            mBtnNext?.text = "下一步"
        } else {
            // "!= false" turns a null list into finished. The label is "完成" only when no entry is
            // still in SAYING.
            val isFinished = mPageRestoredDataList?.none { it.state == STATE_SAYING } != false
            mBtnNext?.text = if (isFinished) "完成" else "下一处"
        }
        // The next button stays hidden while typing, so moving on needs a sent answer first.
        mBtnNext?.visibility = if (currPageRestoredData.state == STATE_SAYING) GONE else VISIBLE
    }

    private fun setOtherRecyclerView(currPageRestoredData: PageRestoredData) {
        mRecyclerView?.visibility = if (currPageRestoredData.state == STATE_SAYING) GONE else VISIBLE
        // The list is replaced on every render, so switching entries shows only the answers stored
        // for that entry.
        takeGuessOthersSayAdapter?.setList(currPageRestoredData.sayBeanList)
    }

    private fun setIncludeMyAnswerView(currPageRestoredData: PageRestoredData) {
        // My own answer row shows only between sending and loading the others; in SAID_AND_SEE
        // only the list is shown.
        mIncludeMyAnswer?.visibility = if (currPageRestoredData.state == STATE_SAID_NO_SEE) VISIBLE else GONE

        mIvUserAvatar?.visibility = if (currPageRestoredData.state == STATE_SAYING) GONE else VISIBLE
        mTvAnswer?.visibility = if (currPageRestoredData.state == STATE_SAYING) GONE else VISIBLE
        mBtnDelete?.setImageDrawable(OneDrawable.createBgDrawable(context,R.drawable.ic_chehui))
        mBtnDelete?.visibility = if (currPageRestoredData.state == STATE_SAID_NO_SEE) VISIBLE else GONE

        mTvUserName?.text = "我"
        mTvUserName?.isSelected = true
        // With no avatar URL, the user id is parsed as an integer to pick one of two default
        // images: an even id gives tx_st_1 and an odd id gives tx_st_2. An empty id also gives
        // tx_st_1.
        Glide.with(context).load(if (TextUtils.isEmpty(UserInfoBean.avator)) {
            if (!TextUtils.isEmpty(UserInfoBean.mUserId)) {
                if (UserInfoBean.mUserId!!.toInt() % 2 == 0) R.drawable.tx_st_1 else R.drawable.tx_st_2
            } else {
                R.drawable.tx_st_1
            }
        } else {
            UserInfoBean.avator
        }).into(mIvUserAvatar!!)
        mTvAnswer?.text = currPageRestoredData.mySayContent
        mTvAnswer?.isSelected = true
    }

    private fun setChangeAnswersButtonView(currPageRestoredData: PageRestoredData) {
        // The change-answers button appears only once a list has been loaded, and pressing it
        // fetches a new list.
        mBtnChangeAnswers?.visibility = if (currPageRestoredData.state == STATE_SAID_AND_SEE) VISIBLE else GONE
    }

    private fun setReadPersonNumView(currPageRestoredData: PageRestoredData) {
        mTvReadPersonNum?.visibility = if (currPageRestoredData.state == STATE_SAYING) GONE else VISIBLE
        // Reads the count stored from the send response's total or lowered by
        // confirmDeleteStudentSay.
        mTvReadPersonNum?.text = "有${currPageRestoredData.readPersonNum}人${if (isThinkAndCommunicate) "交流评论过" else "猜读过"}"
    }

    private fun setFlSeparateView(currPageRestoredData: PageRestoredData) {
        mFlSeparate?.visibility = if (currPageRestoredData.state == STATE_SAYING) GONE else VISIBLE
    }

    private fun setSendButtonView(currPageRestoredData: PageRestoredData) {
        mBtnSend?.visibility = if (currPageRestoredData.state == STATE_SAYING) VISIBLE else GONE
    }

    private fun setEditTextView(currPageRestoredData: PageRestoredData) {
        mEtAnswer?.visibility = if (currPageRestoredData.state == STATE_SAYING) VISIBLE else GONE
        // Filters run in array order, so the 50 or 20 character limit counts characters after
        // symbols are stripped. setText below also passes through these filters.
        mEtAnswer!!.filters = arrayOf(
            InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
                // 过滤掉代理字符和其他符号（如表情）
                val sb = StringBuilder()
                // Each UTF-16 char is checked on its own, so both halves of a surrogate pair are
                // dropped. A new builder is returned every time, even when nothing is removed.
                for (i in source.indices) {
                    val type = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        continue
                    }
                    sb.append(source[i])
                }
                sb
            },
            InputFilter.LengthFilter(if (isThinkAndCommunicate) 50 else 20)
        )
        mEtAnswer!!.hint = if (isThinkAndCommunicate) "想一想，输入对短文的感悟或评论。（50字以内）" else "猜一猜划线词语或句子的意思（20字以内）"
        mEtAnswer?.setText(currPageRestoredData.mySayContent)
        // The cursor is placed at the end of any refilled draft or deleted answer.
        mEtAnswer?.setSelection(currPageRestoredData.mySayContent.length)
        if (currPageRestoredData.state == STATE_SAYING) {
            mEtAnswer?.requestFocus()
        } else {
            mEtAnswer?.clearFocus()
        }
    }

    private fun setClParentView(currPageRestoredData: PageRestoredData) {
        // The parent is marked selected in both sent states and not selected while typing.
        mClParent?.isSelected = currPageRestoredData.state != STATE_SAYING
    }

    private fun resetHeight(viewHeight: Int) {
        Log.d(TAG, "resetHeight: viewHeight=$viewHeight")
        // Changing layoutParams.height and assigning them back triggers a new layout at the new
        // height.
        val layoutParams = mRootView.layoutParams
        layoutParams.height = viewHeight
        mRootView.layoutParams = layoutParams
    }

    private fun onScroll(changeHeight: Float) {
        //按拖动距离调整高度，限制在最小和最大高度之间
        mCurrentHeightWhenSaid = if (mCurrentHeightWhenSaid - changeHeight <= mMinHeight) {
            mMinHeight.toInt()
        } else if (mCurrentHeightWhenSaid - changeHeight >= mMaxHeight) {
            mMaxHeight.toInt()
        } else {
            mCurrentHeightWhenSaid - changeHeight
        }.toInt()
        resetHeight(mCurrentHeightWhenSaid)
    }

    fun setParentViewModel(viewModel: TakeGuessViewModel) {
        this.viewModel = viewModel
    }

    fun setCurrentItem(newSelectIndex: Int) {
        val currPageRestoredData = getCurrPageRestoredData()
        // A draft is saved from the input only while the current entry is still being typed; sent
        // answers keep the text stored when they were sent.
        if (currPageRestoredData != null && currPageRestoredData.state==STATE_SAYING) {
            currPageRestoredData.mySayContent = mEtAnswer?.text.toString().trim()
        }
        // The new value is a selectIndex in guess mode; the render that follows looks it up
        // through getCurrPageRestoredData.
        mCurrSelectionIndex = newSelectIndex
        initViewData()
    }

    fun setNextButtonClickListener(listener: INextButtonClickListener) {
        this.nextButtonClickListener = listener
    }

    fun closeKeyboard() {
        XHKeyBoardUtil.closeKeybord(mEtAnswer, context)
    }

    interface INextButtonClickListener {
        //某一页进度变化监听
        fun onStateChange(isSaying: Boolean)

        //下一步去填写下一页未填写
        fun onNextTakeGuess(nextSelectIndex: Int)

        //没有未填写未完成页面
        fun onFinishTakeGuess()

        //交流评论完成
        fun onFinishComment()
    }

    companion object {
        /**
         * The states move 0 → 1 when sending succeeds, 1 → 2 when a non-empty list of others
         * loads, and back to 0 when my answer is deleted.
         */
        const val STATE_SAYING = 0//还未说
        const val STATE_SAID_NO_SEE = 1//已经说了未看别人答案
        const val STATE_SAID_AND_SEE = 2//已经说了并查看了别人答案

        private const val TAG = "SayOrCommentView"
        private const val ARG_SELECTION_INFO_BEAN = "arg_selection_info_bean"

        private const val MODULE_TYPE = ModuleType.ANCIENT_ARTICLE2
        /**
         * The placeholder order is user, module, article, and delete adds the comment id at the
         * end.
         */
        private const val API_COMMUNICATE_URL = "/api/v1/comment/user/%s/module/%s/article/%s"
        /**
         * The placeholder order is user, article and the selection's startIndex; the delete and
         * list templates use the same order, with the content id or "list" at the end.
         */
        private const val API_SEND_SAY_URL = "/api/v1/guess/user/%s/article/%s/word/%d"
        private const val API_DELTED_COMMUNICATE_URL = "/api/v1/comment/user/%s/module/%s/article/%s/%s"
        private const val API_DELTED_SAY_URL = "/api/v1/guess/user/%s/article/%s/word/%s"
        private const val API_COMMUNICATE_OTHER_SAY_URL = "/api/v1/comment/user/%s/module/%s/article/%s/list"
        private const val API_OTHER_SAY_URL = "/api/v1/guess/user/%s/article/%s/word/%s/list"
    }
}
