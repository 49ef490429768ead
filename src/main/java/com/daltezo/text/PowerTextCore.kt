/*
 * Builds styled text for a TextView from HTML. Jsoup parses the markup, and a NodeFilter walks the
 * body depth first, appending text, colour spans and image spans to one SpannableStringBuilder.
 * The view then gets that builder with its size, colour and typeface. Image bitmaps load
 * afterwards through GlideUtils, which reads the context that init stores.
 */
package com.daltezo.text

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.daltezo.text.drawable.AsyncBitmapDrawable
import com.daltezo.text.listener.AsyncImgCallback
import com.daltezo.text.span.ImageSpan
import com.daltezo.text.utils.GlideUtils
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeFilter

/**
 * Rich text from HTML markup. initBodyElement parses the markup; walking the returned body with a
 * tag builder (its filter) builds the spans. text shows plain HTML in a TextView.
 */
object PowerTextCore {
    private val BLOCKS = setOf("p", "div", "br")

    /**
     * Must run before any text shows an image, because GlideUtils.load reads the context stored
     * here. Only the application context is kept, so no activity is held.
     */
    fun init(context: Context) {
        GlideUtils.init(context.applicationContext)
    }

    /**
     * Null markup is parsed as an empty string, which gives an empty body and so empty text.
     */
    fun initBodyElement(html: String?): Element = Jsoup.parse(html ?: "").body()

    /**
     * Shows html in tv: paragraphs (p, div) and br as lines, text in size px and color2 with the
     * typeface, text inside other tags (b, span ...) in color1, rt (pinyin) left out, and img as
     * images loaded from src (width/height attributes in dp, scaled by density, at most width px
     * wide); a failed image reloads on tap.
     */
    fun text(
        tv: TextView, html: String?, color1: Int, color2: Int, size: Int, typeface: Typeface?,
        density: Float, width: Int
    ) {
        val builder = SpannableStringBuilder()
        val callback = object : AsyncImgCallback {
            override fun onLoadStarted(drawable: AsyncBitmapDrawable) {
                tv.invalidate()
            }

            override fun onLoadFinished(drawable: AsyncBitmapDrawable, status: Int) {
                // The image size changed: set the text again so it is laid out anew.
                tv.text = tv.text
            }
        }
        var hasImage = false
        initBodyElement(html).filter(object : NodeFilter {
            override fun head(node: Node, depth: Int): NodeFilter.FilterResult {
                // Whitespace-only text, such as the line breaks between tags, adds nothing.
                if (node is TextNode && !node.isBlank) {
                    val start = builder.length
                    builder.append(node.text())
                    val parent = node.parent() as Element
                    // Only the direct parent counts. In <b><i>x</i></b> the i tints x, while text
                    // placed straight in body, p or div keeps the view colour color2.
                    if (parent.normalName() != "body" && parent.normalName() !in BLOCKS) {
                        builder.setSpan(ForegroundColorSpan(color1), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } else if (node is Element) {
                    // SKIP_ENTIRELY drops an rt element with all its text and skips its tail. An
                    // img without a src is left out.
                    when (node.normalName()) {
                        in BLOCKS -> newLine(builder)
                        "rt" -> return NodeFilter.FilterResult.SKIP_ENTIRELY
                        "img" -> if (node.attr("src").isNotEmpty()) {
                            hasImage = true
                            image(node, builder, density, width, callback)
                        }
                    }
                }
                return NodeFilter.FilterResult.CONTINUE
            }

            override fun tail(node: Node, depth: Int): NodeFilter.FilterResult {
                if (node is Element && node.normalName() in BLOCKS) newLine(builder)
                return NodeFilter.FilterResult.CONTINUE
            }
        })
        // Removes the break left by a closing block at the end, so the text does not end with an
        // empty line.
        while (builder.endsWith("\n")) builder.delete(builder.length - 1, builder.length)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        tv.setTextColor(color2)
        tv.typeface = typeface
        // LinkMovementMethod routes taps to the ClickableSpan placed over each image.
        if (hasImage) tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = builder
    }

    private fun newLine(builder: SpannableStringBuilder) {
        // Breaks never lead and never double. For example, <p>ni<b>hao</b></p><p>x</p> gives ni,
        // then hao tinted, a break on leaving the first p, none on entering the second, then x.
        // The final break is trimmed, leaving "nihao\nx".
        if (builder.isNotEmpty() && !builder.endsWith("\n")) builder.append('\n')
    }

    private fun image(
        img: Element, builder: SpannableStringBuilder, density: Float, width: Int,
        callback: AsyncImgCallback
    ) {
        val src = img.attr("src")
        val drawable = AsyncBitmapDrawable(src)
        val span = ImageSpan(drawable)
        val start = builder.length
        // U+FFFC stands in for the image, so the image span and the tap span each cover exactly
        // one character.
        builder.append('\uFFFC')
        builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                span.reload()
            }
        }, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A missing or non-numeric width or height gives 0, which means not given. The view width
        // becomes the maximum image width, 0 leaves the height unlimited, and the scale is 1.
        GlideUtils.load(
            src, span, drawable, img.attr("width").toFloatOrNull() ?: 0f,
            img.attr("height").toFloatOrNull() ?: 0f, width.toFloat(), 0f, 1f, density, callback
        )
    }
}
