/*
 * Data-binding adapter that maps a ranking number to a chart icon on an ImageView, with ranks 1, 2
 * and 3 each getting their own drawable.
 */
package com.xh.basicliteracy.modulehome.binding

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.xh.basic_literacy_business.R

/**
 * desp：模块首页的自定义Binding
 */
object ModuleHomeBinding {
    @JvmStatic
    @BindingAdapter(value = ["bindRank"], requireAll = false)
    fun bindRank(view: ImageView, rank: Int) {
        when (rank) {
            1 -> {
                view.setImageResource(R.drawable.ic_charts_one)
            }
            2 -> {
                view.setImageResource(R.drawable.ic_charts_two)
            }
            3 -> {
                view.setImageResource(R.drawable.ic_charts_three)
            }
            else -> {
                // Any other rank, including 0 or a negative one, clears the image so an icon from
                // an earlier binding does not stay.
                view.setImageDrawable(null)
            }
        }
    }
}
