/*
 * Shows a word's detail in a popup beside a tapped view. initPopupWindow fills a layout that is
 * inflated once with the title and the HTML explanation, and measures the content at a fixed
 * width. It then places the popup below the view, or above it when the space below is too short,
 * and keeps it on screen horizontally. Each popup it creates reports its dismissal through the
 * registered OnItemSelectedListener.
 */
package com.xh.text_dictation_module.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xh.basicliteracy.common.setHtml
import com.xh.common.util.Utils
import com.xh.text_dictation.R
import com.xh.text_dictation_module.bean.WordDetailBean
import com.xh.xhcore.common.util.XHScreenUtil

class DictateDetailPopupManager(val context: Context) {

    private val TAG = "DictateDetailPopupManager"

    private var mLayoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var menuWidth = 0

    private var menuHeight = 0

    private var mItemSelectedListener: OnItemSelectedListener? = null

    private var mPopupWindow: PopupWindow? = null

    /**
     * 加载生成的根布局
     */
    private var mRootLayout: View? = null

    private var clContent: ConstraintLayout? = null

    private var tvTitle: TextView? = null
    private var tvContentDetail: TextView? = null

    fun setItemSelectedListener(itemSelectedListener: OnItemSelectedListener?) {
        mItemSelectedListener = itemSelectedListener
    }

    fun initPopupWindow(view: View, wordDetailBean: WordDetailBean) {
        // A popup that is still showing is dismissed first, which also fires its dismiss listener,
        // because the same inflated root layout becomes the content of the new PopupWindow.
        mPopupWindow?.dismiss()
        // Inflation and the view lookups happen only on the first call; later calls reuse these
        // views and overwrite their text.
        if (mRootLayout == null) {
            mRootLayout = mLayoutInflater.inflate(R.layout.layout_dictate_detail_popup_window, null)
            clContent = mRootLayout?.findViewById(R.id.cl_content)
            tvTitle = mRootLayout?.findViewById(R.id.tv_title_chinese)
            tvContentDetail = mRootLayout?.findViewById(R.id.tv_title_chinese_detail)
        }

        mPopupWindow = PopupWindow(context)
        mPopupWindow?.contentView = mRootLayout

        val dimension = Utils.getDimension(R.dimen.dp_320)
        menuWidth = Utils.getDimension(R.dimen.dp_320)

        mPopupWindow?.width = dimension
        // 标题
        val pinyinAndWenZi = wordDetailBean.pinyinAndWenZi
        // pinyinAndWenZi must be non-null here, or the !! throws.
        tvTitle?.text = appendTextAndPinyin(pinyinAndWenZi!!)
        // 字词解释
        val explainContent = wordDetailBean.explainContent
        if (TextUtils.isEmpty(explainContent)) {
            tvContentDetail?.text = ""
        } else {
            val sb = StringBuilder()
            val webViewLabelStart = "<p>"
            // Text that already starts with <p> is used as is; otherwise "abc" becomes
            // "<p>abc</p>".
            if (explainContent?.startsWith(webViewLabelStart) == true) {
                sb.append(explainContent)
            } else {
                sb.append(webViewLabelStart)
                sb.append(explainContent)
                sb.append("</p>")
            }
            val text = sb.toString()
            tvContentDetail?.let {
                it.setHtml(text, 0xCC000000.toInt())
            }
        }

        // Measuring at the exact popup width with an unspecified height gives the content height
        // before the popup is shown, and that height decides whether it goes above or below; the
        // layout must contain cl_content.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(dimension, View.MeasureSpec.EXACTLY)
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        clContent!!.measure(measureSpec, unspecified)
        // 获取布局高度
        menuHeight = clContent!!.measuredHeight

        mPopupWindow?.setOnDismissListener {
            mItemSelectedListener?.onDialogDismiss()
        }

        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.setBackgroundDrawable(ColorDrawable())
        mPopupWindow?.isClippingEnabled = false

        // Offset that centres the popup on the view, e.g. a view 200 px wide and a popup 640 px
        // wide give (200 - 640) / 2 = -220.
        val centerXOfWindowParams = (view.width - menuWidth) / 2

        // 选词内容的X和Y坐标
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        // 水平偏移不小于 -location[0]（屏幕左边），且不超过屏幕右侧可用距离
        val startOfWindowParams = (-location[0]).coerceAtLeast(centerXOfWindowParams)

        // Largest offset that still fits, e.g. on a 1200 px screen 1200 - 640 - 100 = 460; the
        // minimum of 460 and -100 keeps -100.
        val rightOfWindowParams = XHScreenUtil.getScreenWidth() - menuWidth - location[0]

        // Caps the offset so the popup's right edge stays on the screen.
        val xOffset = rightOfWindowParams.coerceAtMost(startOfWindowParams)
        val yOffset : Int
        //屏幕高度-上边高度-控件高度
        val spaceBelow = XHScreenUtil.getScreenHeight() - location[1] - view.height
        //如果空隙不够则显示在上方，否则显示在下方
        if (spaceBelow < menuHeight) {
            // showAsDropDown puts the popup under the view, so moving it up by the view height
            // plus the popup height plus 8 places it above the view with an 8 px gap.
            yOffset = -view.height - menuHeight - 8
        } else {
            yOffset = 8
        }

        mPopupWindow?.showAsDropDown(view, xOffset, yOffset)
    }

    /**
     * 根据拼音和文字构建显示内容
     */
    private fun appendTextAndPinyin(contentText: List<Pair<String, String>>): String {
        // 文字
        val sbWenZi = StringBuilder()
        // 拼音
        val sbPy = StringBuilder()
        // 拼接文字和拼音，以“-”分隔
        contentText.forEach {
            sbWenZi.append(it.second)// 文字
            sbPy.append(it.first)// 拼音
        }
        // Each pair's second value is the text and its first is the pinyin, e.g.
        // [("ni","你"),("hao","好")] gives "你好-nihao".
        sbWenZi.append("-").append(sbPy)
        return sbWenZi.toString()
    }

    interface OnItemSelectedListener {

        fun onDialogDismiss()
    }

}
