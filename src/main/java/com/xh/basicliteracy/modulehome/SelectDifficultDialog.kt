/*
 * Lets the user pick one difficulty from a list, in a dialog 480 by 600 dp. onViewCreated builds a
 * binding adapter over list, scrolls toward the preselected entry, and wires taps and the two
 * buttons. A tap clears every isSelect flag in the adapter data and sets the tapped one. Confirm
 * broadcasts the whole data list under "action_select_difficult" and closes, so the choice is the
 * entry whose flag is true. Cancel only closes.
 */
package com.xh.basicliteracy.modulehome

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.DialogSelectDifficultBinding
import com.xh.basic_literacy_main_module.databinding.ItemSelectDifficultBinding
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.modulehome.bean.DifficultData
import com.xh.common.base.BaseDialogFragment
import com.xh.common.util.ContextMessage
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil

class SelectDifficultDialog(list: List<DifficultData> = listOf()): BaseDialogFragment() {

    var list: List<DifficultData>? = list

    var bind: DialogSelectDifficultBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bind = DataBindingUtil.inflate(LayoutInflater.from(activity), rootViewLayout, null, false)
        return bind?.root
    }

    override fun getRootViewLayout(): Int {
        return R.layout.dialog_select_difficult
    }

    /**
     * Sizes are given in dp and converted to pixels for the base class.
     */
    override fun getDialogHeight(): Int {
        return DensityUtil.dp2px(600f)
    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dp2px(480f)
    }

    override fun initView() {

    }

    var itemAdapter: BaseBindingAdapter<DifficultData, ItemSelectDifficultBinding>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        itemAdapter = object : BaseBindingAdapter<DifficultData, ItemSelectDifficultBinding>(R.layout.item_select_difficult) {
            override fun onSimpleBindItem(binding: ItemSelectDifficultBinding?, item: DifficultData, holder: BaseViewHolder) {
                if (binding != null) {
                    binding.bean = item
                    binding.tvDifficult.text = sizeColor(item.label,item.label.length)
                    binding.cbSelect.isChecked = item.isSelect
                    // INVISIBLE rather than GONE keeps the checkbox's space, so labels stay
                    // aligned whether or not a row is selected.
                    binding.cbSelect.visibility = if(item.isSelect) View.VISIBLE else View.INVISIBLE
                }
            }
        }
        itemAdapter?.setList(list)
        // scroll to the selected item when it lies further down the list
        list!!.forEach {
            if (it.isSelect) {
                if (it.index >= 6) {
                    if (it.index >= list!!.size) {
                            bind?.rvDifficult!!.smoothScrollToPosition(list!!.size-1)
                    }else{
                        bind?.rvDifficult!!.smoothScrollToPosition(it.index)
                    }
                }
            }
        }
        itemAdapter?.setOnItemClickListener { _, _, position ->
            itemAdapter!!.data.map { it.isSelect = false }
            itemAdapter!!.data[position].isSelect = true
            // Every row is rebound, so the check mark of the row selected before is hidden as
            // well.
            itemAdapter!!.notifyItemRangeChanged(0, itemAdapter!!.data.size)
        }
        // Horizontal rule between rows, 1 unit thick and inset 40 on each side.
        bind?.rvDifficult?.addItemDecoration(RecyclerViewDivider.Builder(activity)
            .setOrientation(DividerItemDecoration.VERTICAL)
            .setStyle(3)
            .setColorRes(R.color.color_1a000000)
            .setSize(1f)
            .setMarginLeft(40.0f).setMarginRight(40.0f)
            .build())
        bind?.rvDifficult?.adapter = itemAdapter
        bind?.tvCancel?.setOnClickListener {
            dismiss()
        }
        bind?.tvConfirm?.setOnClickListener {
            // The payload is the full data list with its updated flags, not the single chosen
            // item.
            ContextMessage.sendMsg("action_select_difficult", itemAdapter?.data)
            dismiss()
        }
    }


    /**
     * Applies an 18 dp size and a grey colour from start to the end of str; e.g. "Level 3" with
     * start 5 styles " 3". A start equal to str.length styles nothing.
     */
    fun sizeColor(str: String, start: Int): CharSequence {
        val string =SpannableString(str)
        string.setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(18F)), start, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(
            ForegroundColorSpan(Utils.getColor(R.color.color_66000000)), start,
            str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return string
    }

    /**
     * The dialog shows no head view from the base class.
     */
    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }
}
