/*
 * Shows a dialog where the user reports an error in a book's content: on a result page they first
 * pick one of the played levels, then in every case they pick an error type and type a description
 * of at least 10 characters before the report is posted. showReportErrorDialog packs the arguments
 * into a Bundle, and onCreateView reads them back under the same keys. initView builds a
 * four-column list of section titles and selectable options, and the confirm button checks the
 * selections and sends a ReportErrorReqBean through ReportErrorReqManager. Selection state lives
 * in the adapter's ReportErrorBean items, with at most one selected item per item type, and
 * querySelectReportErrorBean reads it back at submit time. A keyboard listener moves the window
 * while the soft keyboard would cover the content, and onResume reapplies window size, background
 * and cancel settings.
 */
package com.xh.basicliteracy.reporterror

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.utils.reportSentry
import com.xh.common.base.BaseDialogFragment
import com.xh.common.log.HLog
import com.xh.common.util.KeyBoardListenerHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.player.util.ScreenUtils
import com.xh.xhcore.common.util.XHAppUtil

class ReportErrorDialog : BaseDialogFragment() {

    /**
     * Holds the list rows and their selection flags; the confirm handler reads the selected level
     * and error type from its data.
     */
    private var reportErrorAdapter: ReportErrorAdapter? = null

    /**
     * Filled from the arguments in onCreateView; a missing bookId becomes an empty string.
     */
    private var bookId = ""
    /**
     * Chooses both the list layout (whether a level section is shown) and where the confirm
     * handler takes the questionId from.
     */
    private var isResultPage = false
    /**
     * Guaranteed non-empty after onCreateView, which throws otherwise; on the play page the first
     * entry is the current question, and on the result page there is one entry per level in play
     * order.
     */
    private var questionIds: Array<String>? = null
    /**
     * Source of the error type options; when null, the type section shows only its title, so no
     * type can be selected and confirm stops at the type check.
     */
    private var allErrorInfoResBeanList: ArrayList<ErrorInfoResBean>? = null

    private var clContent: ConstraintLayout? = null
    private var tvTitle: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var editText: EditText? = null
    private var btnCancel: TextView? = null
    private var btnConfirm: TextView? = null

    /**
     * Created in initView and released in onDestroyView.
     */
    private var keyBoardListenerHelper: KeyBoardListenerHelper? = null

    override fun getRootViewLayout(): Int {
        return R.layout.layout_report_error_dialog
    }

    /**
     * Arguments are read here, before the base class builds the view, so initView and
     * initRecyclerView already see them; the keys must match those written in
     * showReportErrorDialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bookId = arguments?.getString("bookId") ?: ""
        isResultPage = arguments?.getBoolean("isResultPage") ?: false
        questionIds = arguments?.getStringArray("questionIds")
        allErrorInfoResBeanList = arguments?.getParcelableArrayList("allErrorInfoResBeanList")
        // An empty or missing questionIds array is reported through reportSentry and then thrown,
        // so the dialog is never built without a question to attach the report to.
        if (questionIds.isNullOrEmpty()) {
            reportSentry("questionIds 不能为空啊！需要在闯关页传入当前questionId，在结果页传入闯关的所有questionId ,bookId=${bookId}")
            throw Exception("questionIds 不能为空啊！需要在闯关页传入当前questionId，在结果页传入闯关的所有questionId")
        }
        HLog.d(TAG, "报错弹窗接收参数 ：bookId=$bookId,isResultPage=$isResultPage,questionIds=$questionIds")
        HLog.d(TAG, "报错弹窗接收参数 ：questionIds=${questionIds?.contentToString()}")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView() {
        clContent = mRootView.findViewById(R.id.cl_content)
        tvTitle = mRootView.findViewById(R.id.tv_title)
        recyclerView = mRootView.findViewById(R.id.recycler_view)
        editText = mRootView.findViewById(R.id.edit_text)
        btnCancel = mRootView.findViewById(R.id.btn_cancel)
        btnConfirm = mRootView.findViewById(R.id.btn_confirm)
        tvTitle?.text = "报错"
        initRecyclerView()

        btnCancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        btnConfirm?.setOnClickListener {
            // Checks run in a fixed order (level, then type, then description), and the first
            // missing one shows a toast and returns without sending anything.
            var questionIdStr = ""
            var levelText = ""
            if (isResultPage) {
                val selectReportErrorBean = querySelectReportErrorBean(IErrorItemType.ERROR_ITEM_LEVEL)
                if (selectReportErrorBean == null) {
                    ToastUtils.showShort("请选择报错第几关")
                    return@setOnClickListener
                }
                // On the result page the questionId and level label come from the selected level
                // row, not from questionIds directly.
                questionIdStr = selectReportErrorBean.reportLevelBean?.questionId ?: ""
                levelText = selectReportErrorBean.reportLevelBean?.levelText ?: ""
            } else {
                questionIdStr = questionIds!![0]// 当前关卡 questionId
            }

            // The same lookup serves both sections because selection is kept separately for each
            // item type.
            val errorInfoResBean = querySelectReportErrorBean(IErrorItemType.ERROR_ITEM_TYPE)
            if (errorInfoResBean == null) {
                ToastUtils.showShort("请选择错误类型")
                return@setOnClickListener
            }

            // Leading and trailing spaces are trimmed before counting, so the description must
            // have at least 10 other characters.
            val errorDetailMsg = editText?.text.toString().trim()
            if (errorDetailMsg.length < 10) {
                ToastUtils.showShort("错误描述不得少于10个字")
                return@setOnClickListener
            }
            // On the play page levelText is empty, so the trim below drops the leading space; on
            // the result page the text becomes the level label, e.g. "第2关", then a space and the
            // description.
            val errorContent = "$levelText $errorDetailMsg"
            val reqParam = ReportErrorReqBean(
                bookId,
                errorContent.trim(),
                "${errorInfoResBean.errorInfoResBean?.wrongReasonTypeCode ?: ""}",
                XHAppUtil.getPackageName(),
                questionIdStr,
                UserInfoBean.mUserId!!.toInt(),
                8
            )
            // The toast and dismiss run only inside the callback passed to postReportErrorMsg, so
            // the dialog stays open until that callback is invoked.
            ReportErrorReqManager.postReportErrorMsg(reqParam) {
                ToastUtils.showShort("感谢您的报错，我们会尽快处理")
                dismissAllowingStateLoss()
            }
        }

        // Keyboard show and hide events drive setLayoutHeight to keep the content visible.
        keyBoardListenerHelper = KeyBoardListenerHelper(activity)
        keyBoardListenerHelper?.setOnKeyBoardChangeListener { isShow, keyboardHeight ->
            setLayoutHeight(isShow, keyboardHeight)
        }
    }

    /**
     * 要弹出输入法时，设置弹窗的位置，不要被输入法遮住
     */
    private fun setLayoutHeight(isShow: Boolean, heightDifference: Int) {
        // Without a dialog window, which exists only while the dialog is showing, there is nothing
        // to move.
        val window = dialog?.window ?: return
        val layoutParams = window.attributes
        if (isShow) {
            //获取屏幕高度
            val screenMetrics = ScreenUtils.getScreenHeight(window.context)
            // h is half of the free vertical space around the content, which is the space below it
            // when it is centred; clContent must already be laid out for its height to count.
            val h = (screenMetrics - clContent!!.height) / 2
            // The window moves only when the keyboard is taller than that gap: with a 1200 px
            // screen, 600 px of content and a 500 px keyboard, h is 300 and y becomes -200, the
            // overlap; a 250 px keyboard leaves y unchanged.
            if (heightDifference > h) {
                //根据软键盘的高度调整位置
                layoutParams.y = h - heightDifference
                window.attributes = layoutParams
            }
        } else {
            //软键盘收起时恢复位置
            layoutParams.y = 0
            // Setting y back to 0 undoes any earlier shift when the keyboard hides.
            window.attributes = layoutParams
        }
    }

    private fun initRecyclerView() {
        // Four columns let option rows sit four to a line.
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        reportErrorAdapter = ReportErrorAdapter()
        // Titles span all 4 columns so each starts its own row; options take one column each.
        reportErrorAdapter?.setGridSpanSizeLookup { _, viewType, _ ->
            if (viewType == IErrorItemType.ERROR_TITLE) {
                4
            } else {
                1
            }
        }
        reportErrorAdapter?.addChildClickViewIds(R.id.tv_content)
        // Rows of the same item type behave as a single-choice group: the tapped row becomes
        // selected and every other row of that type is cleared, while rows of other types keep
        // their state.
        reportErrorAdapter?.setOnItemChildClickListener { adapter, _, position ->
            val reportErrorBean = adapter.data[position] as ReportErrorBean?
            adapter.data.forEachIndexed { index, item ->
                item as ReportErrorBean?
                if (item?.itemType == reportErrorBean?.itemType) {
                    item?.isSelected = index == position
                }
            }
            // The whole list is redrawn because several rows may have changed their selection.
            reportErrorAdapter?.notifyDataSetChanged()
        }
        recyclerView?.adapter = reportErrorAdapter
        val dataList = mutableListOf<ReportErrorBean>()
        // The result page has three numbered sections (level, type, description); the play page
        // has two (type, description), so the title numbers change with the page.
        if (isResultPage) {
            dataList.add(ReportErrorBean(IErrorItemType.ERROR_TITLE, "* 1.选择报错第几关（必选）"))
            // One level option is made per questionId, labelled by its 1-based position, so index
            // 0 becomes "第1关".
            questionIds?.forEachIndexed { index, _ ->
                val reportLevelBean = ReportLevelBean("第${index + 1}关", questionIds!![index])
                dataList.add(ReportErrorBean(IErrorItemType.ERROR_ITEM_LEVEL, reportLevelBean = reportLevelBean))
            }
            addErrorTypeDataToList(dataList)
            dataList.add(ReportErrorBean(IErrorItemType.ERROR_TITLE, "* 3.错误描述（必选填）"))
        } else {
            addErrorTypeDataToList(dataList)
            dataList.add(ReportErrorBean(IErrorItemType.ERROR_TITLE, "* 2.错误描述（必填）"))
        }
        // The description title is the last row; the input box itself is the separate editText.
        reportErrorAdapter?.setList(dataList)
    }

    /**
     * The type title is numbered 2 on the result page and 1 otherwise, matching the section order
     * set up in initRecyclerView.
     */
    private fun addErrorTypeDataToList(dataList: MutableList<ReportErrorBean>) {
        val errorTypeTitle = ReportErrorBean(IErrorItemType.ERROR_TITLE, if (isResultPage) "* 2.错误类型（必选）" else "* 1.错误类型（必选）")
        dataList.add(errorTypeTitle)
        allErrorInfoResBeanList?.forEach {
            dataList.add(ReportErrorBean(IErrorItemType.ERROR_ITEM_TYPE, errorInfoResBean = it))
        }
    }

    /**
     * 查询指定类型中被选中的项
     */
    private fun querySelectReportErrorBean(queryItemType: Int): ReportErrorBean? {
        // Returns the first selected row of that type; the single-choice click handling means
        // there is at most one.
        return reportErrorAdapter?.data?.find {
            it.itemType == queryItemType && it.isSelected
        }
    }

    /**
     * Window settings are reapplied on every resume; cancel on outside touch and cancelable are
     * both false here, so only the two buttons close the dialog.
     */
    override fun onResume() {
        super.onResume()
        dialog?.apply {
            setCanceledOnTouchOutside(getOnCancelTouchOutside())
            // 弹窗特有的处理
            dialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // A value of 0 means no custom animation, and -1 below means no custom gravity, so
                // the window keeps its current setting in those cases.
                if (getWindowAnimations() != 0) {
                    attributes.windowAnimations = getWindowAnimations()
                }
                if (getDialogGravity() != -1) {
                    setGravity(getDialogGravity())
                }

                /**
                 * 初始化 弹窗默认宽高
                 */
                setWidthAndHeightParams()
            }
        }
        isCancelable = getOnCancelEnable()
    }

    /**
     * 初始化 弹窗默认宽高
     */
    private fun setWidthAndHeightParams() {
        // Width comes from getDialogWidth, overridden below to a dimension resource; height comes
        // from the base class.
        dialog?.window?.let { window ->
            val lp = window.attributes
            lp.width = getDialogWidth()
            lp.height = getDialogHeight()
            // 设置窗口尺寸
            window.setLayout(lp.width, lp.height)
            window.attributes = lp
            Log.d(
                TAG,
                "setWidthAndHeightParams: dialogWidth=${getDialogWidth()} dialogHeight=${getDialogHeight()} "
            )
        }
    }


    /**
     * Level and type options share one content layout and differ only in where their label comes
     * from; titles use their own layout.
     */
    private class ReportErrorAdapter :
            BaseMultiItemQuickAdapter<ReportErrorBean, BaseViewHolder>() {
        init {
            addItemType(IErrorItemType.ERROR_TITLE, R.layout.layout_item_report_error_title)
            addItemType(IErrorItemType.ERROR_ITEM_LEVEL, R.layout.layout_item_report_error_content)
            addItemType(IErrorItemType.ERROR_ITEM_TYPE, R.layout.layout_item_report_error_content)
        }

        override fun convert(helper: BaseViewHolder, item: ReportErrorBean) {
            when (item.itemType) {
                IErrorItemType.ERROR_TITLE -> {
                    // Only the first character is colored; every title here starts with "*", so
                    // that marker is colored, and a title must not be empty or the 0..1 span range
                    // would be invalid.
                    val spannableStringBuilder = SpannableStringBuilder(item.contentText)
                    spannableStringBuilder.setSpan(
                            ForegroundColorSpan(Utils.getColor(R.color.color_F5222D)),
                            0,
                            1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    helper.setText(R.id.tv_title, spannableStringBuilder)
                }
                IErrorItemType.ERROR_ITEM_LEVEL -> {
                    val tvContent = helper.getView<TextView>(R.id.tv_content)
                    // Text color and the view's selected state both follow isSelected, so the
                    // row's look matches the stored selection after each redraw.
                    tvContent.setTextColor(if (item.isSelected) Utils.getColor(R.color.color_ffffff) else Utils.getColor(R.color.color_999999))
                    tvContent.isSelected = item.isSelected
                    helper.setText(R.id.tv_content, item.reportLevelBean?.levelText ?: "")
                }
                IErrorItemType.ERROR_ITEM_TYPE -> {
                    val tvContent = helper.getView<TextView>(R.id.tv_content)
                    tvContent.setTextColor(if (item.isSelected) Utils.getColor(R.color.color_ffffff) else Utils.getColor(R.color.color_999999))
                    tvContent.isSelected = item.isSelected
                    helper.setText(R.id.tv_content, item.errorInfoResBean?.wrongReasonTypeName ?: "")
                }
            }
        }
    }

    /**
     * A single row type for all sections: titles use contentText, level rows use reportLevelBean,
     * type rows use errorInfoResBean, and isSelected is changed in place by the click handler.
     */
    data class ReportErrorBean(
            override val itemType: Int,
            val contentText: String = "",
            var reportLevelBean: ReportLevelBean? = null,
            var errorInfoResBean: ErrorInfoResBean? = null,
            var isSelected: Boolean = false
    ) : MultiItemEntity

    /**
     * Pairs the label shown for a level with the questionId that is sent when that level is
     * reported.
     */
    data class ReportLevelBean(
            val levelText: String,
            val questionId: String
    )

    override fun getDialogWidth(): Int {
        return Utils.getDimension(R.dimen.dp_592)
    }

    /**
     * Writes the arguments under the keys onCreateView reads; passing null or empty questionIds
     * makes the dialog throw while it is being created.
     */
    fun showReportErrorDialog(
            bookId: String?,
            isResultPage: Boolean,
            questionIds: Array<String>?,
            allErrorInfoResBeanList: ArrayList<ErrorInfoResBean>?
    ) {
        val bundle = Bundle()
        bundle.putString("bookId", bookId)
        bundle.putBoolean("isResultPage", isResultPage)
        bundle.putStringArray("questionIds", questionIds)
        bundle.putParcelableArrayList("allErrorInfoResBeanList", allErrorInfoResBeanList)
        removeAndShowDialog(TAG, bundle)
    }

    override fun onDestroyView() {
        // Releases the keyboard listener created in initView before the view goes away.
        keyBoardListenerHelper?.destroy()
        super.onDestroyView()
    }

    override fun isFullScreenWithStatusBar(): Boolean {
        return false
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun getOnCancelTouchOutside(): Boolean {
        return false
    }

    override fun getOnCancelEnable(): Boolean {
        return false
    }

    override fun netWorkChange(hasNet: Boolean, type: Int) {

    }

    companion object {
        private const val TAG = "ReportErrorDialog"
    }
}
