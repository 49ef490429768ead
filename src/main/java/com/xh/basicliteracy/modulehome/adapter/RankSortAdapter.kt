/*
 * Binds leaderboard rows. The adapter's type decides which number is shown and whether the level
 * column appears, and ranks 1 to 3 use an image badge instead of text.
 */
package com.xh.basicliteracy.modulehome.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.ItemRankSortBinding
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.modulehome.bean.RankItemBean
import com.xuehai.provider.core.font.FontProvider
import com.xuehai.provider.core.font.FontType

class RankSortAdapter(var type: Int?) :
    BaseBindingAdapter<RankItemBean?, ItemRankSortBinding>(R.layout.item_rank_sort) {

    override fun onSimpleBindItem(
        binding: ItemRankSortBinding?,
        item: RankItemBean?,
        holder: BaseViewHolder
    ) {
        binding?.tvRanking?.typeface = FontProvider.getTypeface(FontType.DIN_BLACK_ITALIC)

        binding?.tvNumClearance?.let {
            // ANCIENT_ARTICLE2 rows show point; every other type, and a null type, shows score. A
            // null value prints as "null".
            val score = if (type == null || type != ModuleType.ANCIENT_ARTICLE2) {
                item?.score
            } else {
                item?.point
            }
            it.text = score.toString()
        }
        // Outside ANCIENT_ARTICLE2, the level column is hidden and llUser's weight is set to 478
        // so the user block takes its space.
        if (type == null || type != ModuleType.ANCIENT_ARTICLE2) {
            binding?.tvLevel?.visibility = View.GONE
            //动态调节比例
            val params = binding?.llUser?.layoutParams as? LinearLayout.LayoutParams
            params?.weight = 478F
            binding?.llUser?.layoutParams = params
        } else {
            binding?.tvLevel?.visibility = View.VISIBLE
        }
        binding?.let {
            it.data = item
            // A null rank falls outside 1..3 and gets the text view. The image is made INVISIBLE
            // rather than GONE there, so it still keeps its space.
            if (item?.rank in 1..3) {
                it.tvRanking.visibility = View.GONE
                it.ivRanking.visibility = View.VISIBLE
            } else {
                it.tvRanking.visibility = View.VISIBLE
                it.ivRanking.visibility = View.INVISIBLE
            }
        }

    }

}
