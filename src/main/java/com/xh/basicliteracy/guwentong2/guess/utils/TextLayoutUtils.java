/*
 * Static helpers that map touch coordinates to character offsets in a laid-out TextView, check
 * whether a touch lies inside a view or on a text line, and convert display units. Each
 * layout-based method reads TextView.getLayout(), which is null before layout, and then returns -1
 * or false. getHysteresisOffset expects the result of getPreciseOffset for the same point as its
 * last argument.
 */
package com.xh.basicliteracy.guwentong2.guess.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xh.basicliteracy.guwentong2.guess.weiget.LineTextView;
import com.xh.common.log.HLog;

public class TextLayoutUtils {

    /**
     * The result is in pixels, not dp.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Finds the nearest offset on the line under y. If that character's leading edge lies right of
     * x, it steps one offset left, so the returned character starts at or before x.
     */
    public static int getPreciseOffset(TextView textView, int x, int y) {
        Layout layout = textView.getLayout();
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            int xf = (int) layout.getPrimaryHorizontal(offset);

            if (xf > x)
                return layout.getOffsetToLeftOf(offset);
            return offset;
        }

        return -1;
    }

    /**
     * Refines a precise offset so that touches near line ends and line boundaries do not flicker
     * between neighbouring offsets. The result is clamped to the text length, and the method
     * returns -1 without a layout.
     */
    public static int getHysteresisOffset(TextView textView, int x, int y, int preciseOffset) {
        Layout layout = textView.getLayout();
        if (layout == null) return -1;

        int line = layout.getLineForVertical(y);
        int offset = preciseOffset;

        // An offset that begins a line can also be read as the end of the previous line. This step
        // steps back when x is in the right half of that span.
        if (isEndOfLineOffset(layout, offset)) {
            int min = (int) layout.getPrimaryHorizontal(offset - 1);
            int max = (int) layout.getLineRight(line);

            // Example: min=100 and max=140 give middle=120, so x=130 moves the offset back by one.
            int middle = max - (max - min) / 2;
            if (x > middle) {
                offset = offset - 1;
            }
        }

        int bottomLine = layout.getLineForOffset(offset);
        int lineTop = layout.getLineTop(bottomLine);
        int lineBottom = layout.getLineBottom(bottomLine);
        int threshold = (lineBottom - lineTop) / 2;

        // A y that strays into the line above or below by less than half the offset's line height
        // is pulled back onto that line. Example: a line spanning 40..80 gives threshold 20, so
        // y=95 on the next line (15 below) stays on it.
        if ((line == bottomLine + 1 && y - lineBottom < threshold) ||
                (line == bottomLine - 1 && lineTop - y < threshold)) {
            line = bottomLine;
        }

        offset = layout.getOffsetForHorizontal(line, x);
        // The bound keeps nextOffset inside the text before it is tested as a line start.
        if (offset < textView.getText().length() - 1) {
            int nextOffset = offset + 1;
            if (isEndOfLineOffset(layout, nextOffset)) {
                int min = (int) layout.getPrimaryHorizontal(offset);
                int max = (int) layout.getLineRight(line);

                int middle = max - (max - min) / 2;
                if (x > middle) {
                    offset = nextOffset;
                }
            }
        }

        if (offset > textView.getText().length())
            return textView.getText().length();
        return offset;
    }

    /**
     * True when offset is the first offset of any line after the first, and false for 0.
     */
    private static boolean isEndOfLineOffset(Layout layout, int offset) {
        return offset > 0 && layout.getLineForOffset(offset) == layout.getLineForOffset(offset - 1) + 1;
    }

    /**
     * Compares the view's window-relative bounds with ev.getX()/getY(), so the event coordinates
     * must be in the same window space.
     */
    public static boolean isInView(View v, MotionEvent ev) {
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0], top = location[1];

        int bottom = top + v.getHeight(), right = left + v.getWidth();

        float x = ev.getX();
        float y = ev.getY();

        return new Rect(left, top, right, bottom).contains((int) x, (int) y);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. Example: 10dp at density 2.75
     * gives 27.5+0.5 = 28.
     */
    public static int dip2px(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Tests whether y falls on the line under it. For every line but the last, the added spacing
     * below the line is excluded, so a y in the gap between lines returns false.
     */
    public static boolean checkYOffset(LineTextView textView,  int y){
        Layout layout=textView.getLayout();
        if(layout==null)
            return false;

        boolean isYContained=false;
        int lineCount=layout.getLineCount();
        float spaceAdd=layout.getSpacingAdd();
        int topLine = layout.getLineForVertical(y);
        float lineTop=layout.getLineTop(topLine);
        float lineBottom=0;
        if(topLine==lineCount-1){
            lineBottom=layout.getLineBottom(topLine);
        }else{
            lineBottom=layout.getLineBottom(topLine)-spaceAdd;
        }

        HLog.d("phoenix","checkYOffset: lineCount="+lineCount+" spacingAdd="+spaceAdd+" topVisibleLine="+topLine+" lineTop="+lineTop+" lineBottom="+lineBottom+" y="+y);
        if(lineTop<=y && y<=lineBottom){
            isYContained=true;
        }
        return isYContained;
    }
}
