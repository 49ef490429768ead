/*
 * A replacement span that draws a fixed-width, horizontally scrollable single-line input box
 * inside a TextView: an underline, the typed text and, when focused, a cursor drawable. Edits
 * arrive through the CustomInputSpanListener methods (commitText, delChar, forwardDelChar, dpad
 * moves), which keep mText, mCursorPosition, mCursorContentWidth and mContentWidth in step and
 * adjust mScrollX so the cursor stays in view. Dragging scrolls the content sideways and asks an
 * enclosing ViewPager not to take the gesture. Widths can only be measured once the first draw has
 * built mPaint from the host paint, so every measurement before that returns zero.
 */
package com.xh.basicliteracy.ptc.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.daltezo.text.drawable.CursorDrawable;
import com.daltezo.text.utils.PTCLogUtils;
import com.daltezo.text.utils.SizeUtils;
import com.xh.basicliteracy.ptc.CustomInputSpanListener;
import com.xh.basicliteracy.ptc.CustomInputTextViewCallback;

public class MyTextInputSpan extends ReplacementSpan implements CustomInputSpanListener {
    public static final boolean DEBUG = false;
    private static final String TAG = MyTextInputSpan.class.getSimpleName();
    /**
     * Box rectangle from the last draw, in the TextView's drawing coordinates; containIn hit-tests
     * against it and setFocus subtracts its left edge from the touch x.
     */
    private RectF mBounds = new RectF();
    /**
     * 输入法的mComposingStart，用来限制输入的内容存储的sb的起始位置
     */
    private int mComposingStartPosition = -1;
    private float mComposingStartWidth = 0;
    /**
     * The underline is drawn with mStrokeWidth (2dp); mWidth is the fixed box width reported by
     * getSize.
     */
    private float mWidth, mStrokeWidth = SizeUtils.INSTANCE.dp2px(2f);
    private Paint mPaint;
    /**
     * Width of the whole text as last measured; move handling uses it to bound mScrollX.
     */
    private float mContentWidth;
    private CursorDrawable mCursorDrawable;
    private int mTextAreaColor;
    /**
     * mScrollX is how far the text is shifted left, kept between 0 and mContentWidth - mWidth;
     * mTouchDown and mLastPoint hold the x of the press and of the last accepted move, and are -1
     * when no gesture is active.
     */
    private float mScrollX = 0, mTouchDown = -1, mLastPoint = -1;
    /**
     * Character index in mText where inserts and deletes happen; mCursorContentWidth is the width
     * of the text before it, i.e. the cursor's x within the content.
     */
    private int mCursorPosition;
    private float mCursorContentWidth;

    private StringBuilder mText = new StringBuilder();
    private int mLimitLength = -1;
    private boolean mCanClick;
    private boolean mIsFocus;


    private int mIndex = -1;
    private int mContentType = 2;//1,题干 2.答案
    private int mKeyboardType = -1;//键盘类型
    private ViewPager mParentViewPager;
    private int mTouchSlop;
    private int inputMode = 0;//0.merge 覆盖模式  1.insert 插入模式

    public MyTextInputSpan(@ColorInt int cursorColor, @ColorInt int textAreaColor, float width) {
        if (width < 0) {
            return;
        }
        mCursorDrawable = new CursorDrawable(cursorColor);
        mTextAreaColor = textAreaColor;
        mWidth = SizeUtils.INSTANCE.oddIntToUpperEven(width);
    }

    public void setTextAreaColor(int textAreaColor) {
        mTextAreaColor = textAreaColor;
    }

    public void setLimitLength(int limitLength) {
        mLimitLength = limitLength;
    }

    /**
     * Clears and refills the builder in place; the cursor, widths and scroll are not touched here.
     */
    public void setText(String text) {
        mText.delete(0, mText.length());
        mText.append(text);
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;


    }

    @Override
    public int getLimitLength() {
        return mLimitLength;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Copies the host paint's metrics, so the box keeps the line's height; the width returned
        // is always mWidth, however long the text is.
        if (fm != null) {
            fm.ascent = paint.getFontMetricsInt().ascent;
            fm.descent = paint.getFontMetricsInt().descent;

            fm.top = paint.getFontMetricsInt().top;
            fm.bottom = paint.getFontMetricsInt().bottom;
        }
        return (int) mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is created on the first draw as a copy of the host paint so that measurements
        // use the TextView's font; every width measurement depends on it.
        if (mPaint == null) {
            mPaint = new Paint(paint);
            mPaint.setAntiAlias(true);
            measureContentWidth();
        }
        paint.setColor(mTextAreaColor);//设置画笔颜色
        paint.setStrokeWidth(mStrokeWidth);//设置画笔粗细
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // The box runs from the metrics top to the metrics bottom around baseline y, e.g. baseline
        // 100, top -40 and bottom 10 give 60 to 110.
        mBounds.set(x, y + metricsInt.top, x + mWidth, y + metricsInt.bottom);//左上右下

        canvas.save();
        // Clipping hides the parts of the scrolled text that lie outside the box.
        canvas.clipRect(mBounds);
        canvas.drawLine(mBounds.left, mBounds.bottom, mBounds.right, mBounds.bottom, paint);
        // With x = 50 and mScrollX = 30, the text starts at 20 and its first 30 px fall outside
        // the clip.
        float translationX = x - mScrollX;
        canvas.translate(translationX, 0);
        canvas.drawText(mText.toString(), 0, y, paint);
        if (mIsFocus) {
            float strokeWidthOffset = mCursorDrawable.getStrokeWidthOffset();
            // With the cursor at content x 0 the drawable is moved right by its stroke offset;
            // otherwise it is pulled left by that offset from the cursor's content x.
            final float cursorX = mCursorContentWidth != 0 ? mCursorContentWidth - strokeWidthOffset : strokeWidthOffset;
            canvas.translate(cursorX, top);
            mCursorDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // Text that fits in the box does not scroll, and the move is reported as not
                // handled.
                if (TextUtils.isEmpty(mText) || mContentWidth < mWidth)
                    return false;
                float x = event.getX();
                float delta = x - mLastPoint;
                float maxScroll;
                // Moves before a down (mLastPoint -1) and moves of 4 px or less are ignored;
                // mLastPoint is not updated then, so small moves add up until they pass 4 px.
                if (mLastPoint < 0 || Math.abs(delta) <= 4) {
                    return false;
                }
                // Dragging right scrolls back toward the start and stops at 0; dragging left stops
                // at maxScroll.
                if (delta > 0) {
                    if (mScrollX <= 0) {
                        mScrollX = 0;
                        break;
                    }
                } else if (delta < 0) {
                    maxScroll = mContentWidth - mWidth;
                    if (maxScroll == 0) {
                        return false;
                    } else if (maxScroll > 0) {
                        if (mScrollX >= maxScroll) {
                            mScrollX = maxScroll;
                            break;
                        }
                    }
                } else {
                    break;
                }
                // Stops the ViewPager from intercepting, so the horizontal drag scrolls the text
                // instead of the pager.
                disallowViewPagerInterceptTouchEvent(widget.getParent(), true);
                // E.g. mScrollX 10 and a 20 px drag to the left (delta -20) give 30, which is then
                // clamped to the allowed range.
                mScrollX -= delta;
                mScrollX = Math.max(0, Math.min(mScrollX, mContentWidth - mWidth));
                mLastPoint = event.getX();
            }
            break;
            case MotionEvent.ACTION_DOWN:
                // The first press attaches the cursor drawable to the widget and reads the touch
                // slop; initFocus does the same if it runs first.
                if (mCursorDrawable.getCallback() == null) {
                    mCursorDrawable.setCallback(widget);
                    mTouchSlop = ViewConfiguration.get(widget.getContext()).getScaledTouchSlop();
                }
                mTouchDown = event.getX();
                mLastPoint = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Release counts as consumed only if the finger travelled at least the touch slop,
                // so a tap returns false.
                boolean isUserScroll = Math.abs(event.getX() - mTouchDown) >= mTouchSlop;
                mTouchDown = -1;
                mLastPoint = -1;
                return isUserScroll;
        }
        // Other actions, such as cancel, are reported as consumed.
        return true;
    }

    /**
     * Walks up the parents until it finds a ViewPager and caches it; after that, the request goes
     * to the given parent, and a ViewGroup passes it on up its own chain.
     */
    private void disallowViewPagerInterceptTouchEvent(ViewParent parent, boolean disallowIntercept) {
        if (mParentViewPager != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            return;
        }
        if (parent != null) {
            if (parent instanceof ViewPager) {
                mParentViewPager = (ViewPager) parent;
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            } else {
                disallowViewPagerInterceptTouchEvent(parent.getParent(), disallowIntercept);
            }
        }
    }

    @Override
    public boolean containIn(float x, float y) {
        return mBounds.contains(x, y);
    }

    @Override
    public void initFocus(TextView textView, boolean isFocus, float xAdjust) {
        if (mCursorDrawable.getCallback() == null) {
            mCursorDrawable.setCallback(textView);
            mTouchSlop = ViewConfiguration.get(textView.getContext()).getScaledTouchSlop();
        }
        mIsFocus = isFocus;
        mCursorDrawable.setStatus(isFocus);
        // Focusing this way puts the cursor after the last character.
        mCursorPosition = mText.length();
        measureCursorContentWidth();
    }

    @Override
    public void setFocus(boolean isFocus, float xAdjust) {
        // Maps the view x to a content x by removing the box left and adding the scroll, e.g. tap
        // 120, left 100, scroll 30 gives 50.
        resetComposing();
        mIsFocus = isFocus;
        mCursorDrawable.setStatus(isFocus);
        if (!mIsFocus) {
            return;
        }
        if (isFocus) {
            selectChar(xAdjust - mBounds.left + mScrollX);
            measureCursorContentWidth();
        }
    }

    @Override
    public boolean isCanClick() {
        return mCanClick;
    }

    @Override
    public void onClick(TextView textView, float xAdjust, float y) {
        if (textView instanceof CustomInputTextViewCallback) {
            ((CustomInputTextViewCallback) textView).updateFocus(this, xAdjust, y);
        }
    }

    @Override
    public boolean commitText(TextView textView, String text) {
        // Mode 0 replaces the whole content with the committed text and places the cursor at its
        // end; mode 1 inserts at the cursor and advances the cursor past the insert.
        if (inputMode == 0) {
            setText(text);
            mCursorPosition = text.length();
            resetComposing();
        } else {
            mText.insert(mCursorPosition, text);
            mCursorPosition += text.length();
        }
        // Widths are recomputed only once a paint exists, and the committed text's width is passed
        // as the scroll delta.
        if (mPaint != null) {
            measureContentWidth();
            updateScrollX(getMeasureTextWidth(text));
        }
        return true;
    }

    @Override
    public synchronized boolean setComposingText(TextView textView, String text) {
        return true;
    }

    @Override
    public void finishComposingText() {
        resetComposing();
    }

    @Override
    public void delChar() {
        // getOffsetBefore steps back one whole character; e.g. "abc" with the cursor at 2 deletes
        // "b" and leaves the cursor at 1, while empty text fails the bounds check and nothing
        // changes.
        int before = TextUtils.getOffsetBefore(mText, mCursorPosition);
        if (before >= 0 && before < mText.length()) {
            mText.delete(before, mCursorPosition);
            mCursorPosition = before;
            updateScrollCursorByContent();
        }
    }

    /**
     * Keeps the cursor visible and scrolls by the change in total content width.
     */
    private void updateScrollCursorByContent() {
        mCursorDrawable.setLongShow(true);
        float preLength = mContentWidth;
        measureContentWidth();
        float afterLength = mContentWidth;
        float updateX = afterLength - preLength;
        updateScrollX(updateX);
    }

    /**
     * measureContentWidth also refreshes mCursorContentWidth, so the scroll delta is how far the
     * cursor moved, e.g. -12 when it steps left over a 12 px character.
     */
    private void updateScrollCursor() {
        mCursorDrawable.setLongShow(true);
        float preLength = mCursorContentWidth;
        measureContentWidth();
        float afterLength = mCursorContentWidth;
        float updateX = afterLength - preLength;

        updateScrollX(updateX);
    }

    @Override
    public void forwardDelChar() {
        // Removes the character after the cursor; the cursor index stays where it is.
        int after = TextUtils.getOffsetAfter(mText, mCursorPosition);
        if (after <= mText.length()) {
            mText.delete(mCursorPosition, after);
            measureContentWidth();
        }
    }

    @Override
    public String getText() {
        return mText.toString();
    }

    @Override
    public void dpadLeft() {
        // At index 0 the offset before is 0, so the cursor stays at the start.
        int before = TextUtils.getOffsetBefore(mText, mCursorPosition);
        if (before >= 0 && before < mText.length()) {
            mCursorPosition = before;
            updateScrollCursor();
        }

    }

    @Override
    public void dpadRight() {
        // At the end, getOffsetAfter returns the length, so the cursor stays at the end.
        int after = TextUtils.getOffsetAfter(mText, mCursorPosition);
        if (after >= 0 && after <= mText.length()) {
            mCursorPosition = after;
            updateScrollCursor();
        }
    }

    /**
     * 根据 x 指定光标所处的位置
     * 只选择 光标后的位置
     *
     * @param x 相对文本起点的横坐标
     */
    private void selectChar(float x) {
        // Scans prefixes until one is wider than x; e.g. "abcd" at 10 px a character and x = 25
        // measures 10, 20, 30 and stops at 3. The result is never below 1 and never above the
        // length.
        int cur = 1;
        if (mPaint == null || mText.length() <= 0) return;
        while (cur < mText.length()) {
            if (getMeasureTextWidth(mText, 0, cur) > x) {
                break;
            } else {
                cur++;
            }
        }
        mCursorPosition = cur;
    }

    /**
     * Up to a box width of cursor offset there is no scroll; a cursor at or past the content end
     * is pinned to the right edge (width 100, cursor 150 gives 50); otherwise the scroll shifts by
     * the delta.
     */
    private void updateScrollX(float updateX) {
        if (mCursorContentWidth > mWidth) {
            if (mCursorContentWidth >= mContentWidth) {
                mScrollX = mCursorContentWidth - mWidth;
            } else {
                mScrollX = mScrollX + updateX;
            }
        } else {
            mScrollX = 0;
        }
    }

    private void measureContentWidth() {
        measureCursorContentWidth();
        // Content width is the text before the cursor plus the text from the cursor to the end,
        // measured separately; a composing start beyond the cursor is logged and cleared.
        mContentWidth = mCursorContentWidth + getMeasureTextWidth(mText, mCursorPosition, mText.length());
        if (mComposingStartPosition > mCursorPosition) {
            PTCLogUtils.eTag(TAG, "mComposingStartPosition = [" + mComposingStartPosition + "], mCursorPosition = [" + mCursorPosition + "]");
            mComposingStartPosition = -1;
        }
    }

    private void measureCursorContentWidth() {
        mCursorContentWidth = getMeasureTextWidth(mText, 0, mCursorPosition);
    }

    private float getMeasureTextWidth(CharSequence text) {
        return getMeasureTextWidth(text, 0, text.length());
    }

    private float getMeasureTextWidth(CharSequence text, int start, int end) {
        // Empty text or a missing paint give 0, and an exception from measureText is printed and
        // also gives 0.
        if (TextUtils.isEmpty(text) || mPaint == null) return 0f;
        try {
            return mPaint.measureText(text, start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private void resetComposing() {
        mComposingStartPosition = -1;
        mComposingStartWidth = 0;
    }


    /**
     * The index, content type and keyboard type are only stored and returned here, for callers to
     * read.
     */
    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setContentType(int contentType) {
        this.mContentType = contentType;
    }

    public void setKeyboardType(int keyboardType) {
        this.mKeyboardType = keyboardType;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getContentType() {
        return mContentType;
    }

    public int getKeyboardType() {
        return mKeyboardType;
    }

}
