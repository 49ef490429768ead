/*
 * Extension functions that turn an HTML string into styled text for a TextView by running
 * PowerTextCore's body parser through a TagCustomBuilder configured with two colors, a pixel text
 * size, the view's width and a TagHandlerCustomFactory mode. Some variants hand the view to the
 * builder with addTargetView. Others leave the view untouched and read the builder's
 * spannableBuilder after filtering, so the caller decides what to do with it. The last two
 * overloads skip the builder and call PowerTextCore.text directly. Every variant reads this.width
 * when it is called, so a view that has not been laid out yet passes 0.
 */
package com.xh.basicliteracy.common

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.daltezo.text.PowerTextCore
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.common.log.HLog
import com.xh.xhcore.common.util.DensityUtil

/**
 * Uses factory mode 3, black and black_text colors, and 24sp converted to pixels with sp2px. The
 * view is registered with addTargetView before filtering, unlike the getters below, which read the
 * result from spannableBuilder instead.
 */
fun TextView.setHtmlFilterAnswer(html: String) {
    val tagCustomBuilder =
        TagCustomBuilder(
            resources.getColor(R.color.black),
            resources.getColor(R.color.black_text),
            DensityUtil.sp2px(24f),
            this.width,
            TagHandlerCustomFactory(3)
        )
    tagCustomBuilder.typeFace(Typeface.DEFAULT)
    tagCustomBuilder.density(DensityUtil.getDensityScale())
    tagCustomBuilder.addTargetView(this)
    PowerTextCore.initBodyElement(html).filter(tagCustomBuilder)
}

/**
 * Passes textColor into both color slots. textSize is taken as sp, so 18 becomes
 * DensityUtil.sp2px(18f) pixels.
 */
fun TextView.setHtmlFilterAnswer(html: String, textColor: Int, textSize: Int) {
    val tagCustomBuilder =
        TagCustomBuilder(
            textColor,
            textColor,
            DensityUtil.sp2px(textSize.toFloat()),
            this.width,
            TagHandlerCustomFactory(3)
        )
    tagCustomBuilder.typeFace(Typeface.DEFAULT)
    tagCustomBuilder.density(DensityUtil.getDensityScale())
    tagCustomBuilder.addTargetView(this)
    PowerTextCore.initBodyElement(html).filter(tagCustomBuilder)
}

/**
 * Identical to the one-argument setHtmlFilterAnswer except that it uses factory mode 4.
 */
fun TextView.setHtmlFilterSup(html: String) {
    val tagCustomBuilder =
        TagCustomBuilder(
            resources.getColor(R.color.black),
            resources.getColor(R.color.black_text),
            DensityUtil.sp2px(24f),
            this.width,
            TagHandlerCustomFactory(4)
        )
    tagCustomBuilder.typeFace(Typeface.DEFAULT)
    tagCustomBuilder.density(DensityUtil.getDensityScale())
    tagCustomBuilder.addTargetView(this)
    PowerTextCore.initBodyElement(html).filter(tagCustomBuilder)
}

/**
 * No target view is added here. After filtering, the result is read back from the builder, and
 * toString on a SpannableStringBuilder keeps only the characters and drops every span.
 */
fun TextView.getHtmlFilterRuby(html: String): String {
    val tagCustomBuilder =
        TagCustomBuilder(
            resources.getColor(R.color.black),
            resources.getColor(R.color.black_text),
            DensityUtil.sp2px(24f),
            this.width,
            TagHandlerCustomFactory(4)
        )
    tagCustomBuilder.typeFace(Typeface.DEFAULT)
    tagCustomBuilder.density(DensityUtil.getDensityScale())
    PowerTextCore.initBodyElement(html).filter(tagCustomBuilder)
    val spannableBuilder = tagCustomBuilder.spannableBuilder
    HLog.d("www", "解析数据： $spannableBuilder")
    return spannableBuilder.toString()

}

/**
 * Uses factory mode 5 and returns the builder itself, spans included, so the caller must assign it
 * to a view.
 */
fun TextView.getHtmlPinyin(html: String): SpannableStringBuilder {
    val tagCustomBuilder =
        TagCustomBuilder(
            resources.getColor(R.color.black),
            resources.getColor(R.color.black_text),
            DensityUtil.sp2px(24f),
            this.width,
            TagHandlerCustomFactory(5)
        )
    tagCustomBuilder.typeFace(Typeface.DEFAULT)
    tagCustomBuilder.density(DensityUtil.getDensityScale())
    PowerTextCore.initBodyElement(html).filter(tagCustomBuilder)
    val spannableBuilder = tagCustomBuilder.spannableBuilder
    HLog.d("www", "解析数据： $spannableBuilder")
    return spannableBuilder
}

/**
 * Despite its name, this does not modify the TextView; it only borrows its resources and width. It
 * returns the spannable in color_FFEC742E at 20sp, and the caller has to set it.
 */
fun TextView.setHtml(html: String): SpannableStringBuilder {
    val tagCustomBuilder =
        TagCustomBuilder(
            resources.getColor(R.color.color_FFEC742E),
            resources.getColor(R.color.color_FFEC742E),
            DensityUtil.sp2px(20f),
            this.width,
            TagHandlerCustomFactory(4)
        )
    tagCustomBuilder.typeFace(Typeface.DEFAULT)
    tagCustomBuilder.density(DensityUtil.getDensityScale())
    PowerTextCore.initBodyElement(html).filter(tagCustomBuilder)
    return tagCustomBuilder.spannableBuilder
}

/**
 * textSize is converted with dp2px here, whereas setHtmlFilterAnswer converts with sp2px, so the
 * same number can render at different sizes when the user's font scale is not 1. The first color
 * slot is fixed to black and textColor goes into the second.
 */
fun TextView.setHtml(html: String, textColor: Int, textSize: Int) {
    PowerTextCore.text(
        this,
        html,
        resources.getColor(R.color.black),
        textColor,
        DensityUtil.dp2px(textSize.toFloat()), Typeface.DEFAULT,
        DensityUtil.getDensityScale(), this.width
    )
}

/**
 * Same as the three-argument overload, with the size fixed at 24dp.
 */
fun TextView.setHtml(html: String, textColor: Int) {
    PowerTextCore.text(
        this, html,
        resources.getColor(R.color.black),
        textColor,
        DensityUtil.dp2px(24f), Typeface.DEFAULT,
        DensityUtil.getDensityScale(), this.width
    )
}
