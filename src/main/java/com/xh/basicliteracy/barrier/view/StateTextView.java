/*
 * Text view that switches its text color between two colors whenever its selected state is set.
 * The constructor reads both colors once from XML attributes. setSelected applies the matching
 * color and stores the state in a field, and isSelected reports that field.
 */
package com.xh.basicliteracy.barrier.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.basic_literacy_business.R;

/**
 * 自定义有状态的View，根据是否选中改变文字颜色
 */
public class StateTextView extends AppCompatTextView {
  private boolean isSelected = false;
  private int mNormalColor;
  private int mSelectedColor;

  public StateTextView(Context context) {
    this(context, null);
  }

  public StateTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The styleable and color resources come from the business module's R, not this package's.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateTextView);
    if (typedArray != null) {
      // Attributes absent from XML fall back to the color_CC000000 and white color resources.
      mNormalColor = typedArray.getColor(R.styleable.StateTextView_normal_color, context.getResources().getColor(R.color.color_CC000000));
      mSelectedColor = typedArray.getColor(R.styleable.StateTextView_selected_color, context.getResources().getColor(R.color.white));
      typedArray.recycle();
    }
  }

  @Override
  public void setSelected(boolean isSelect) {
    super.setSelected(isSelect);
    // A view that is pressed at this moment also gets the selected color. The color is set only
    // here, so a later change in pressed state alone leaves the text color as it is.
    setTextColor((isSelect || isPressed()) ? mSelectedColor : mNormalColor);
    isSelected = isSelect;
  }

  @Override
  public boolean isSelected() {
    return isSelected;
  }
}
