/*
 * Binds each catalog as a row showing its name, a checkbox that mirrors isChecked, and a
 * tv_to_check marker that is hidden when toAudit is true.
 */
package com.xh.basicliteracy.gwtselectrange

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.selectrange.net.SelectRangeRequest
import com.xh.common.util.Utils

class GwtSelectRangeAdapter2(data: MutableList<SelectRangeRequest.GwtCatalogsBean>?) :
    BaseQuickAdapter<SelectRangeRequest.GwtCatalogsBean, BaseViewHolder>(R.layout.item_node_detail, data) {
    override fun convert(helper: BaseViewHolder, item: SelectRangeRequest.GwtCatalogsBean) {
        helper.setText(R.id.tv_detail, item.catalogName)
        // The checkbox only reflects the item's flag. Selection changes in the activity's click
        // handler, which then rebinds the list.
        helper.getView<CheckBox>(R.id.checkbox).isChecked = item.isChecked
        //特殊处理底部布局，增大最后一行的底部间距
        helper.setGone(R.id.tv_to_check, item.toAudit)
        val clNoteDetail = helper.getView<ConstraintLayout>(R.id.cl_note_detail)
        val params = clNoteDetail.layoutParams as ViewGroup.MarginLayoutParams
        // The last row gets a dp_128 bottom margin and the other rows dp_20; with 5 items, only
        // position 4 gets the larger gap.
        params.bottomMargin = if (helper.layoutPosition == data.size - 1) Utils.getDimension(R.dimen.dp_128) else Utils.getDimension(R.dimen.dp_20)
        // The params are set back on the view so that the new margin is applied.
        clNoteDetail.layoutParams = params
    }
}
