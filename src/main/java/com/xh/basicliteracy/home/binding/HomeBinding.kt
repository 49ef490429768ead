/*
 * Data-binding adapters that turn home-screen values into view state: a student count and a
 * remaining practice amount become text and visibility, and a level flag becomes text, colour,
 * font, icon and background. Layout XML calls them by attribute name whenever the bound values
 * change. The level adapters set the same properties in both branches, so a rebound view does not
 * keep the other state.
 */
package com.xh.basicliteracy.home.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.xh.basic_literacy_main_module.R
import com.xh.common.util.Utils
import com.xuehai.provider.core.font.FontProvider
import com.xuehai.provider.core.font.FontType
import kotlin.math.ceil

object HomeBinding {

    /**
     * A count of zero hides the label with INVISIBLE, which keeps its space in the layout and
     * leaves the old text in place unseen. Any other count, such as 3, shows the number followed
     * by the suffix.
     */
    @JvmStatic
    @BindingAdapter(value = ["stuCount"], requireAll = false)
    fun stuCount(view: TextView, count: Int) {
        if (count == 0) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
            view.text = count.toString() + "名学生进行中"
        }
    }

    /**
     * The frame is shown only while something remains. Zero uses INVISIBLE, so the frame still
     * takes its space.
     */
    @JvmStatic
    @BindingAdapter(value = ["practiceTimeFl"], requireAll = false)
    fun practiceTimeFl(view: FrameLayout, reaminCompelete: Long) {
        if (reaminCompelete == 0L) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * The text is set before the visibility check, so a zero value is still formatted even though
     * the view is hidden.
     */
    @JvmStatic
    @BindingAdapter(value = ["practiceTime", "tag", "unit"], requireAll = false)
    fun practiceTime(view: TextView, reaminCompelete: Long,tag:Int,unit:Int) {
        view.text = checkUnit(reaminCompelete,tag,unit)
        if (reaminCompelete == 0L) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    private fun checkUnit(reaminCompelete: Long,tag:Int,unit:Int): String {
        // 1篇 2分钟 3词 4分钟 5局 6首
        return when(unit){
            1 -> "需练 $reaminCompelete 篇"
            2 -> "需练 ${ceil(reaminCompelete / 60.0).toInt()} 分钟"
            3 -> "需练 $reaminCompelete 词"
            4 -> "需练 $reaminCompelete 分钟"
            5 -> "需练 $reaminCompelete 局"
            6 -> "需练 $reaminCompelete 首"
            else -> ""
        }
    }

    /**
     * With requireAll = true, the adapter applies only when the layout sets both attributes. The
     * ungraded branch passes null to go back to the default typeface after the bold one.
     */
    @BindingAdapter(value = ["haveLevel", "level"], requireAll = true)
    @JvmStatic
    fun setTvLevel(view: TextView, haveLevel: Boolean, level: Int) {
        if (haveLevel) {
            view.text = "LV.$level"
            view.setTextColor(Utils.getColor(R.color.color_4A0E08))
            view.setTypeface(FontProvider.getTypeface(FontType.SANS_BOLD))
        } else {
            view.setTextColor(Utils.getColor(R.color.color_a4a8ab))
            view.setTypeface(null)
            view.text = "未定级"
        }

    }

    @BindingAdapter(value = ["haveLevel"], requireAll = true)
    @JvmStatic
    fun setIvLevel(view: ImageView, haveLevel: Boolean) {
        if (haveLevel) {
            view.setImageResource(R.drawable.icon_level_have)
        } else {
            view.setImageResource(R.drawable.icon_level_not)
        }
    }

    /**
     * Visibility and background are set independently. When br is true it picks the broadcast
     * shape whatever haveLevel is; haveLevel chooses between the two level shapes only when br is
     * false. Hiding uses GONE, so the row collapses.
     */
    @BindingAdapter(value = ["showLevel", "haveLevel", "br"], requireAll = true)
    @JvmStatic
    fun showLevel(
        view: LinearLayout,
        showLevel: Boolean,
        haveLevel: Boolean,
        br: Boolean
    ) {
        if (showLevel) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        if (br) {
            view.setBackgroundResource(R.drawable.shape_promotion_broadcast)
        } else {
            if (haveLevel) {
                view.setBackgroundResource(R.drawable.shape_have_level)
            } else {
                view.setBackgroundResource(R.drawable.shape_not_level)
            }
        }

    }
}
