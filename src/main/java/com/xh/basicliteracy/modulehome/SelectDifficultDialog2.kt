/*
 * Shows a fixed-size dialog listing DifficultData2 options, lets the user pick one choosable
 * entry, and on confirm posts the whole item list through ContextMessage under
 * "action_select_difficult2" before closing. onCreateView inflates the data-binding layout into
 * bind first. onViewCreated then builds the adapter and wires row clicks, the divider and the two
 * buttons onto that binding. The selection lives in the isSelect flags of the DifficultData2
 * objects themselves, so the adapter rows and the posted data see the same choice.
 */
package com.xh.basicliteracy.modulehome

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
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
import com.xh.basic_literacy_main_module.databinding.ItemSelectDifficult2Binding
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.modulehome.bean.DifficultData2
import com.xh.common.base.BaseDialogFragment
import com.xh.common.util.ContextMessage
import com.xh.common.util.Utils
import com.xh.xhcore.common.util.DensityUtil

class SelectDifficultDialog2(list: MutableList<DifficultData2> = mutableListOf()) : BaseDialogFragment() {
    /**
     * Items handed to the adapter in onViewCreated; row clicks change their isSelect flags in
     * place.
     */
    var list: MutableList<DifficultData2>? = list

    /**
     * Built in onViewCreated; the !! uses there and in the click listeners rely on that having run
     * first.
     */
    var itemAdapter: BaseBindingAdapter<DifficultData2, ItemSelectDifficult2Binding>? = null

    /**
     * Set in onCreateView and null until then; if it stays null, the bind?.let block in
     * onViewCreated wires nothing.
     */
    var bind: DialogSelectDifficultBinding? = null
    override fun initView() {

    }

    override fun getRootViewLayout(): Int {
        return R.layout.dialog_select_difficult;
    }

    override fun getDialogWidth(): Int {
        return DensityUtil.dp2px(480F)
    }

    override fun getDialogHeight(): Int {
        return DensityUtil.dp2px(600F)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        itemAdapter = object :
            BaseBindingAdapter<DifficultData2, ItemSelectDifficult2Binding>(R.layout.item_select_difficult2) {
            override fun onSimpleBindItem(
                binding: ItemSelectDifficult2Binding?,
                item: DifficultData2,
                holder: BaseViewHolder
            ) {
                // Disabled entries get a lighter text alpha. The check box shows only for an entry
                // that is both selected and choosable, so isSelect = true with canChoose = false
                // still leaves it hidden.
                binding?.let {
                    it.bean = item
                    it.tvDifficult.text = item.label
                    it.tvDifficult.setTextColor(Color.parseColor(if (item.canChoose) "#cc000000" else "#4d000000"))
                    it.cbSelect.isChecked = item.isSelect
                    it.cbSelect.visibility = if (item.isSelect) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    if (!item.canChoose) {
                        it.cbSelect.visibility = View.INVISIBLE
                    }
                }
            }
        }
        itemAdapter!!.setList(list)

        list!!.forEachIndexed { index, difficultData2 ->
            if (difficultData2.isSelect) {
                bind?.rvDifficult!!.smoothScrollToPosition(index)
            }
        }
        // Taps on entries with canChoose = false are ignored. Otherwise every flag is cleared and
        // only the tapped one is set, leaving exactly one selected, and every row is rebound so
        // the previous check box disappears.
        itemAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (!itemAdapter!!.data[position].canChoose) return@setOnItemClickListener
            itemAdapter!!.data.forEach {
                it.isSelect = false
            }
            itemAdapter!!.data[position].isSelect = true
            itemAdapter!!.notifyItemRangeChanged(0,itemAdapter!!.data.size)
        }
        bind?.let {
            it.rvDifficult.addItemDecoration(
                RecyclerViewDivider.Builder(activity)
                    .setOrientation(DividerItemDecoration.VERTICAL)
                    .setStyle(3)
                    .setColorRes(R.color.color_1a000000)
                    .setSize(1F)
                    .setMarginLeft(40F)
                    .setMarginRight(40F)
                    .build()
            );
            it.rvDifficult.adapter = itemAdapter
            it.tvCancel?.setOnClickListener {
                dismiss()
            }
            // Posts the full list, not just the chosen item, so receivers must look for the entry
            // with isSelect = true.
            it.tvConfirm.setOnClickListener {
                ContextMessage.sendMsg("action_select_difficult2", itemAdapter?.data)
                dismiss()
            }
        }
    }

    override fun isNeedHeadView(): Boolean {
        return false
    }

    /**
     * The view returned by super is discarded. The dialog's content is the data-binding root
     * inflated here without a parent and with attachToRoot false, so the dialog attaches it
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bind = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            getRootViewLayout(),
            null,
            false
        )
        return bind?.root
    }

    /**
     * Returns str with the range from start to the end drawn at 18dp in color_66000000, leaving
     * the head unchanged; for example, sizeColor("12/20", 2) styles "/20". A start beyond
     * str.length makes setSpan throw.
     */
    fun sizeColor(str: String, start: Int): CharSequence {
        // 创建一个 SpannableString对象
        val sp = SpannableString(str)
        // 设置字体大小
        sp.setSpan(
            AbsoluteSizeSpan(DensityUtil.dp2px(18F)), start, str.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 设置字体颜色
        sp.setSpan(
            ForegroundColorSpan(
                Utils.getColor(R.color.color_66000000)
            ), start, str.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return sp
    }

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }

}
