/*
 * Image view that keeps its own copy of the selected state. isSelected reports the last value
 * passed to setSelected rather than reading the inherited flag. setDrawable only forwards to
 * setImageDrawable.
 */
package com.xh.basicliteracy.barrier.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class StateImageView extends AppCompatImageView {
  private boolean isSelected = false;

  public StateImageView(Context context) {
    this(context, null);
  }

  public StateImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDrawable(Drawable drawable) {
    setImageDrawable(drawable);
  }

  @Override
  public void setSelected(boolean isSelect) {
    super.setSelected(isSelect);
    isSelected = isSelect;
  }

  @Override
  public boolean isSelected() {
    // Reads the field, which setSelected writes after the superclass call.
    return isSelected;
  }
}
