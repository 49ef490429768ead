/*
 * Binds each HistoryBean record into one adapter_history row; BaseQuickAdapter calls convert once
 * per row shown. The moduleType given at construction decides whether the difficulty label
 * appears, and every other field is formatted the same way for every module.
 */
package com.xh.basicliteracy.history.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.history.bean.HistoryBean
import com.xh.basicliteracy.utils.DateUtils
import com.xh.basicliteracy.utils.Utils
import java.util.Date

class HistoryAdapter(data: MutableList<HistoryBean>?, var moduleType: Int?) :
    BaseQuickAdapter<HistoryBean, BaseViewHolder>(
        R.layout.adapter_history,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: HistoryBean) {
        val ivResult = holder.getView<ImageView>(R.id.iv_result)
        val tvResult = holder.getView<TextView>(R.id.tv_result)
        val tvStartTime = holder.getView<TextView>(R.id.tv_start_time)
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        val tvTimeExpend = holder.getView<TextView>(R.id.tv_time_expend)
        val tvItemArticleTitle = holder.getView<TextView>(R.id.tv_item_article_title)
        val tvLevel = holder.getView<TextView>(R.id.tv_level)
        // A null moduleType also hides the level. Both branches set visibility because row views
        // are reused and may carry the other state.
        if (moduleType != ModuleType.ANCIENT_ARTICLE2){
            tvLevel.visibility = View.GONE
        } else {
            tvLevel.visibility = View.VISIBLE
            tvLevel.text = if (item.labelName.isNullOrEmpty()) "-" else item.labelName
        }
        // Only result 0 counts as a pass; any other value, not just 1, shows the loss icon here
        // and 失败 on the next line.
        ivResult.setImageResource(if (item.result == 0) R.mipmap.ic_pass else R.mipmap.ic_loss)
        tvResult.text = if (item.result == 0) "成功" else "失败"
        // clearanceTime goes to java.util.Date, so it is read as epoch milliseconds.
        tvStartTime.text = DateUtils.getDate2MStr2(Date(item.clearanceTime))
        tvCount.text = item.correctNum.toString()
        tvTimeExpend.text = Utils.formatTimeSFM(item.costTime)
        // An empty content gets a dash placeholder; otherwise surrounding whitespace is trimmed
        // before display.
        tvItemArticleTitle.text = if (item.content.isNullOrEmpty()) "   - " else item.content.trim()
    }
}
