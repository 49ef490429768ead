/*
 * A replacement span that draws one main string (subStr) with an optional smaller string (supStr)
 * centered above it, plus an optional filled box or outline when a background color is set.
 * getSize fixes the span width from the wider of the two strings measured with a 19sp
 * default-typeface paint and records the host line height, and draw uses both. setSelect changes
 * colors, outline style and position flags; isFirst and isLast decide whether the left and right
 * edges are drawn, so a row of spans can show one outline.
 */
package com.xh.basicliteracy.ptc.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.xhcore.common.util.DensityUtil;

public class TextSpellingSpan extends ReplacementSpan {

    /**
     * mWidth is set in getSize; mSpellingHeight is the host line height, used to place the
     * background top and the upper string.
     */
    private int mWidth, mSpellingHeight;
    protected int mTextColor = Color.parseColor("#CC000000");
    /**
     * 背景色
     */
    protected int mBgColor = 0;
    /**
     * FILL_AND_STROKE draws a filled rectangle; any other style draws separate edge lines.
     */
    private Paint.Style bgStyle = Paint.Style.STROKE;
    private final String supStr;
    private final String subStr;
    private int currentIndex = 0;
    private float textSize = 0;
    private Typeface typeface = Typeface.DEFAULT_BOLD;
    /**
     * 背景色画笔
     */
    private Paint mBackgroundPaint = new Paint();
    /**
     * Only the seven-argument setSelect sets these; the five-argument form keeps their previous
     * values.
     */
    private boolean isFirst = false, isLast = false;

    /**
     * 含拼音
     */
    private boolean isContainPinyin = false;
    /**
     * 是第一行
     */
    private boolean isFirstLine = false;

    private int tempTop = 0, tempBottom = 0;

    public TextSpellingSpan(String supStr, String subStr, int currentIndex) {
        this.supStr = supStr;
        this.subStr = subStr;
        this.currentIndex = currentIndex;
        mBackgroundPaint.setStyle(Paint.Style.STROKE);  //设置背景画笔样式
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setSelect(int mTextColor, int mBgColor, Paint.Style bgStyle, boolean isContainPinyin, boolean isFirstLine) {
        this.mTextColor = mTextColor;
        this.mBgColor = mBgColor;
        this.bgStyle = bgStyle;
        this.isContainPinyin = isContainPinyin;
        this.isFirstLine = isFirstLine;
    }

    public void setSelect(int mTextColor, int mBgColor, Paint.Style bgStyle, boolean isFirst, boolean isLast, boolean isContainPinyin, boolean isFirstLine) {
        this.mTextColor = mTextColor;
        this.mBgColor = mBgColor;
        this.bgStyle = bgStyle;
        this.isFirst = isFirst;
        this.isLast = isLast;
        this.isContainPinyin = isContainPinyin;
        this.isFirstLine = isFirstLine;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            // These values are captured only when metrics are requested; until then mWidth and
            // textSize stay 0.
            textSize = paint.getTextSize();
            // Width is the larger of the upper string's width and the main string's width plus 10,
            // e.g. 30 and 24 give max(30, 34) = 34.
            mWidth = Math.max(Math.round(getWidthByContent(supStr)), Math.round(getWidthByContent(subStr)) + 10);


            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            mSpellingHeight = metricsInt.bottom - metricsInt.top;
        }
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // A background color of 0 means no background is drawn.
        if (mBgColor != 0) {//画背景色
            mBackgroundPaint.setColor(mBgColor);
            mBackgroundPaint.setStyle(bgStyle);
            //增加或减少行间距，需要调整这底部距离
            tempTop = isContainPinyin ? (top - mSpellingHeight + 30) : (top - mSpellingHeight + 55);//有拼音，没拼音
            if (isFirstLine) {
                tempTop += 6;
            }
            // The bottom edge sits one line height above the line bottom, plus 5 px.
            tempBottom = bottom - mSpellingHeight + 5;
            if (bgStyle == Paint.Style.FILL_AND_STROKE) {
                canvas.drawRect(x, tempTop, x + mWidth, tempBottom, mBackgroundPaint);
            } else {
                //参数1：（Left，top）;参数二：（right,bottom）;参数三：paint类型；
                if (isFirst) {
                    canvas.drawLine(x, tempTop, x, tempBottom, mBackgroundPaint); //左边线
                }
                if (isLast) {
                    canvas.drawLine(x + mWidth, tempTop, x + mWidth, tempBottom, mBackgroundPaint); //右边线
                }
                canvas.drawLine(x, tempTop, x + mWidth, tempTop, mBackgroundPaint); //顶边
                canvas.drawLine(x, tempBottom, x + mWidth, tempBottom, mBackgroundPaint); //底边
            }
        }

        //设置文字
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        // Centers the main string in mWidth using the host paint, now set to the captured size in
        // bold; a text color of 0 keeps the paint's current color.
        float subW = (mWidth - paint.measureText(subStr)) / 2;
        if (mTextColor != 0) {
            paint.setColor(mTextColor);
        }
//        （字符串，开始x坐标，开始y坐标，文字画笔）
        canvas.drawText(subStr, subW + x, y, paint);


        // The upper string is drawn at 12sp in the default typeface, centered, and raised by the
        // line height less 10 px above the baseline.
        if (!TextUtils.isEmpty(supStr)) {
            //设置文字
            paint.setTextSize(DensityUtil.sp2px(12f));
            paint.setTypeface(android.graphics.Typeface.DEFAULT);
            //居中
            float supW = (mWidth - paint.measureText(supStr)) / 2;
//        （字符串，开始x坐标，开始y坐标，文字画笔）
            canvas.drawText(supStr, supW + x, y - mSpellingHeight + 10, paint);
        }
    }

    /**
     * 计算文本宽度
     *
     * @param content 文本参数
     * @return 返回文本宽度
     */
    public static float getWidthByContent(String content) {
        // Empty content measures 0; otherwise the string is measured with a newly built 19sp
        // paint.
        if (TextUtils.isEmpty(content)) return 0;
        float tempWidth = 0;
        //获取系统提供的Paint间接用来测量
        Paint paint = getAdaptationPaint();
        if (paint instanceof TextPaint) {
            TextPaint textPaint = (TextPaint) paint;
            tempWidth = DynamicLayout.getDesiredWidth(content, textPaint);
        }
        return tempWidth;
    }

    /**
     * Builds a new anti-aliased 19sp default-typeface paint on each call.
     */
    private static Paint getAdaptationPaint() {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        float textSize = DensityUtil.sp2px(19f);
        Typeface typeface = Typeface.DEFAULT;
        if (textPaint.getTextSize() != textSize) {
            textPaint.setTextSize(textSize);
        }
        if (textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);
        }
        return textPaint;
    }

    public Boolean isNotEmptySup() {
        return !TextUtils.isEmpty(supStr);
    }

    public String getSubStr() {
        return subStr;
    }
}
