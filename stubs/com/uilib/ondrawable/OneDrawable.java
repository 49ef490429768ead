// Stand-in for the OneDrawable library (com.uilib.ondrawable): one drawable resource made into a
// button background with pressed and disabled looks.
package com.uilib.ondrawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

public class OneDrawable {
    /** Normal: the drawable as is; pressed: darkened; disabled: half transparent. */
    public static Drawable createBgDrawable(Context context, int resId) {
        Drawable normal = ContextCompat.getDrawable(context, resId);
        Drawable pressed = normal.getConstantState().newDrawable().mutate();
        pressed.setColorFilter(Color.argb(0x33, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        Drawable disabled = normal.getConstantState().newDrawable().mutate();
        disabled.setAlpha(0x80);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        return states;
    }
}
