/*
 * A RadioGroup that builds its buttons from a list of range beans and reports the checked choice
 * as either a bean or a position. setList must run before checkIndex or checkBean can find
 * anything, because the buttons exist only after it runs.
 */
package com.xh.basicliteracy.selectrange.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup
import com.xh.basicliteracy.selectrange.bean.BaseRangeBean

open class CustomRadioGroup : RadioGroup {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    /**
     * Rebuilds all buttons on each call, so any earlier checked state is lost.
     */
    fun setList(list: List<BaseRangeBean>){
        removeAllViews()
        list.forEach {
            addView(CustomRadioButton(context, it))
        }
    }

    /**
     * An index outside 0 until childCount is ignored, and the current check stays as it was.
     */
    fun checkIndex(index: Int){
        if (index >= 0 && index < childCount) {
            check(getChildAt(index).id)
        }
    }

    /**
     * Null when nothing is checked, since no id matches then.
     */
    val checkBean : BaseRangeBean? get() {
        return findViewById<CustomRadioButton?>(checkedRadioButtonId)?.rangeBean
    }

    /**
     * When nothing is checked, indexOfChild gives -1 and this returns 0, so "none checked" looks
     * the same as "first button checked".
     */
    val checkIndex: Int get() {
        val checkedIndex = indexOfChild(findViewById(checkedRadioButtonId))
        return if (checkedIndex < 0) 0 else checkedIndex
    }

}
