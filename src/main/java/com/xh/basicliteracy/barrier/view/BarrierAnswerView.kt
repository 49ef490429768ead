/*
 * A LinearLayout that shows one of four answer inputs for a question: a row of lettered choice
 * buttons, a right/wrong pair, a handwriting area, or a passage whose section breaks the student
 * taps. setAnswerData rebuilds the children for the choice, judge and completion type codes.
 * setSubSelectionData renders the passage through a TagCustomBuilder, and its span click listener
 * toggles a SectionClickHolder and keeps the sorted mSectionSelectedSets in step. Clicks on choice
 * and judge views go to onClick, and callers read choiceSelected, judageSelected, stuSelectedList
 * or submit() afterwards.
 */
package com.xh.basicliteracy.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.daltezo.text.PowerTextCore
import com.daltezo.text.listener.ITagHandlerConfig
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.ptc.HandWriteTextInputView
import com.xh.basicliteracy.ptc.SectionClickHolder
import com.xh.basicliteracy.ptc.TagConstant
import com.xh.basicliteracy.ptc.TagHandlerCustomFactory
import com.xh.basicliteracy.ptc.span.SubSectionSpan
import com.xh.basicliteracy.ptc.tag.TagCustomBody
import com.xh.basicliteracy.ptc.tag.TagCustomBuilder
import com.xh.basicliteracy.utils.screenWidth
import com.xh.basicliteracy.widget.HandWriteLayout
import com.xh.common.log.HLog
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.myscriptlibrary.inter.ITextContentChangeObserver
import com.xh.myscriptlibrary.weiget.MyScriptLayout
import com.xh.xhcore.common.util.DensityUtil
import java.util.TreeSet

class BarrierAnswerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), View.OnClickListener {

    // 0: choice, 1: judge, 2: completion
    private var answerType = 0
    /**
     * Count of choice buttons (capped at 6 by setAnswerData), or in passage mode the most sections
     * the student may select at once.
     */
    private var mSelectionNum = 4
    private val mSelectionList = mutableListOf<StateTextView>()
    private val mJudageList = mutableListOf<StateImageView>()
    /**
     * True when the right image is selected, false when the wrong one is, null when neither is;
     * only this class writes it.
     */
    var judageSelected: Boolean? =null
        private set
    private var multipleChoice = false
    private var myScriptLayout: MyScriptLayout? = null
    var onDeleteTextClick: (() -> Unit)? = null
    var onRecognizeResult: ((String) -> Unit)? = null
    /**
     * Type codes 0, 1 and 2 match the branches in initSelectionView; any other code leaves the
     * layout empty after clearing. A num above 6 is clamped, so 8 gives buttons A to F. The
     * multiple flag only affects choice clicks.
     */
    fun setAnswerData(type: Int, num: Int, multiple: Boolean) {
        answerType = type
        mSelectionNum = num
        multipleChoice = multiple
        if (num > 6) {
            mSelectionNum = 6
        }
        initSelectionView()
    }

    /**
     * Here num is not clamped and becomes the selection cap checked in updateClickSectionHolder;
     * initSubSectionView replaces any earlier selection set with an empty one.
     */
    fun setSubSelectionData(num: Int, content: String) {
        answerType = QuestionType.SUBJECT_SUBSECTION
        mSelectionNum = num
        removeAllViews()
        initSubSectionView(content)
    }

    private fun initSelectionView() {
        mSelectionList.clear()
        mJudageList.clear()
        judageSelected = null
        removeAllViews()
        when (answerType) {
            0 -> {
                for (index in 0 until mSelectionNum) {
                    initChoiceView(index)
                }
            }
            1 -> {
                initJudgeView()
            }
            2 -> {
                initCompletionView()
            }
        }
    }

    private lateinit var tagCustomBuilder: TagCustomBuilder
    private lateinit var tvSubSection: HandWriteTextInputView

    var subsectionIndexList: List<Int>? = null

    private fun initSubSectionView(subSection: String) {
        val padding = DensityUtil.dp2px(30F)
        val scrollView = ScrollView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            setPadding(padding, padding / 2, 0, padding / 2)
            clipToPadding = false
        }
        tvSubSection = HandWriteTextInputView(context).apply {
            layoutParams = LayoutParams(screenWidth - padding * 2, LayoutParams.WRAP_CONTENT)
        }
        scrollView.addView(tvSubSection)
        addView(scrollView)

        val tagColor =
            Utils.getColor(R.color.black_text)
        val textColor =
            Utils.getColor(R.color.black_text)
        val textSize = DensityUtil.sp2px(30F).toFloat()
        val textWidth: Float = tvSubSection.width.toFloat()

        tagCustomBuilder = TagCustomBuilder(
            tagColor, textColor, textSize, textWidth,
            TagHandlerCustomFactory(7)
        )
        tagCustomBuilder.addTargetView(tvSubSection)
        // The holder's status and color are updated first, then the span repaints from that color,
        // so the order of these two calls matters.
        tagCustomBuilder.setSubSpanClickListener { span ->
            updateClickSectionHolder(span!!.sectionHolder)
            span.updateSectionColor()
        }
        tagCustomBuilder.setEnableClick(true)

        // Parsing and filtering the markup through the builder renders it into tvSubSection and
        // fills the builder's subsectionIndex read below.
        val body = PowerTextCore.initBodyElement(subSection)
        body.filter(tagCustomBuilder)
        // Ordering by sectionIndex makes iteration ascending, which submit and stuSelectedList
        // depend on; two holders with the same sectionIndex count as one entry.
        mSectionSelectedSets = TreeSet { o1, o2 -> o1.sectionIndex - o2.sectionIndex }
        subsectionIndexList = tagCustomBuilder.subsectionIndex
        HLog.d("wwz", "正确索引: $subsectionIndexList")
    }

    var mSectionSelectedSets: TreeSet<SectionClickHolder>? = null
    /**
     * Snapshot of the selected section indices in ascending order; empty when no passage has been
     * set up.
     */
    val stuSelectedList: List<Int>
        get() {
            val indexList = mutableListOf<Int>()
            mSectionSelectedSets?.forEach {
                indexList.add(it.sectionIndex)
            }
            return indexList
        }

    // Section status: 0 = not selected, 1 = selected
    private fun updateClickSectionHolder(sectionClickHolder: SectionClickHolder): SectionClickHolder {
        // Toggles status 0 to 1 and 1 to 0. With a cap of 3 and 3 sections already selected,
        // tapping a fourth shows a toast and returns the holder unchanged; tapping a selected one
        // deselects it and paints it gray. Any other status value is kept and gets color -1.
        var resultStatus = sectionClickHolder.sectionStatus
        when (resultStatus) {
            0 -> {
                if (mSectionSelectedSets != null && mSectionSelectedSets!!.size >= mSelectionNum) {
                    ToastUtils.showShort("断句剩余次数已用完!!!")
                    return sectionClickHolder
                }
                resultStatus = 1
            }
            1 -> {
                resultStatus = 0
            }
        }
        sectionClickHolder.sectionStatus = resultStatus

        // Must run after the status is written, because the set is updated by branching on the new
        // status.
        initOrUpdateSectionSets(sectionClickHolder)

        val color =
            if (sectionClickHolder.sectionStatus == 1) TagConstant.PenColor.ORANGE
            else if (sectionClickHolder.sectionStatus == 0) TagConstant.PenColor.GRAY
            else -1
        sectionClickHolder.color = color
        return sectionClickHolder
    }

    /**
     * True once at least one section is selected.
     */
    fun checkSubSection(): Boolean {
        return (mSectionSelectedSets?.size ?: 0) > 0
    }

    /**
     * Both lists must exist, so this throws if setSubSelectionData has not run. The comparison is
     * positional: with correct indices [2, 5], selecting 5 then 2 still iterates as 2, 5 and
     * returns true, while selecting only 2 returns false.
     */
    fun submit(): Boolean {
        return subsectionIndexList!!.size == mSectionSelectedSets!!.size
                && mSectionSelectedSets!!.withIndex().all {
            subsectionIndexList!![it.index] == it.value.sectionIndex
        }

    }

    fun clearSubSection() {
        // Deselect every selected section and repaint the spans
        if ((mSectionSelectedSets?.size ?: 0) <= 0) {
            return
        }

        mSectionSelectedSets?.let {
            // A copy is iterated because each toggle removes the holder from the live set; every
            // selected holder has status 1, so each one becomes 0 and gray.
            TreeSet(it).forEach {
                updateClickSectionHolder(it)
            }
            val tagBody =
                tagCustomBuilder.getHandler("body") as TagCustomBody<ITagHandlerConfig>
            tagBody.spanList.forEach(SubSectionSpan<*>::updateSectionColor)
            tvSubSection.invalidate()
        }
    }


    /**
     * Adds status-1 holders and removes status-0 ones; the set must already exist, since it is
     * dereferenced with !!.
     */
    protected fun initOrUpdateSectionSets(sectionClickHolder: SectionClickHolder) {
        when (sectionClickHolder.sectionStatus) {
            1 -> {
                mSectionSelectedSets!!.add(sectionClickHolder)
            }
            0 -> {
                mSectionSelectedSets!!.remove(sectionClickHolder)
            }
        }
        mSectionSelectedSets?.let {
            if (it.size >= 0) {
                it.forEach {
                    HLog.d("wwz", "学生选择索引: ${it.sectionIndex}")
                }
            }
        }

    }

    /**
     * Reuses the shared handwriting layout but hides the tip, the hand-write layout and the delete
     * button, leaving only the script layout visible; all four ids must exist in that layout.
     */
    private fun initCompletionView() {
        LayoutInflater.from(context).inflate(R.layout.layout_hand_write, this, true)
        val tvTip = findViewById<TextView>(R.id.tv_hand_write_tip)
        val handWriteLayout = findViewById<HandWriteLayout>(R.id.hand_write_layout)
        val btnDelete = findViewById<AppCompatImageView>(R.id.btn_delete_text)
        tvTip.visibility = View.GONE
        handWriteLayout!!.visibility = View.GONE
        btnDelete!!.visibility = View.GONE
        myScriptLayout = findViewById<MyScriptLayout>(R.id.script_layout)
        initHandLayoutOrMyScript()
    }

    private fun initHandLayoutOrMyScript() {
        myScriptLayout?.visibility = View.VISIBLE
        myScriptLayout?.initHandWriting(UserInfoBean.isFingerEnable)
        // Recognized text is forwarded as it is appended; on delete, recognition is stopped and
        // strokes are cleared before the listener is told.
        myScriptLayout?.registerITextContentChangeObserver(object : ITextContentChangeObserver {
            override fun onTextAppend(appendText: String) {
                onRecognizeResult?.invoke(appendText)
            }

            override fun onTextDelete() {
                myScriptLayout?.stopRecognizeAndClearStrokes()
                onDeleteTextClick?.invoke()
            }

        })
    }

    /**
     * The flag is stored in UserInfoBean as well, so a later initHandWriting starts in the same
     * mode.
     */
    fun toggleHandWrite(enable: Boolean) {
        UserInfoBean.isFingerEnable = enable
        myScriptLayout?.toggleShouXie(enable)
    }

    private fun initChoiceView(index: Int) {
        val stateTextView = StateTextView(context).apply {
            // Letters come from the ASCII offset, so index 0 gives "A" and index 2 gives "C". The
            // id equals the list position, which is how onClick finds the other buttons.
            text = ((index + 65).toChar()).toString()
            id = index
            isClickable = true
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_32))
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(R.color.color_CC000000))
            setBackgroundResource(R.drawable.selector_barrier_answer)
            val layoutParams = LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dp_80), resources.getDimensionPixelSize(
                    R.dimen.dp_80
                )
            )
            if (index == 0) {
                layoutParams.setMargins(0, 0, 0, 0)
            } else {
                // Integer spacing scaled to screen width: a width of 1920 gives 76800 / 1100 = 69
                // px after truncation.
                layoutParams.setMargins((screenWidth * 40 / 1100), 0, 0, 0)
            }
            setLayoutParams(layoutParams)
        }
        gravity = Gravity.CENTER
        addView(stateTextView)
        stateTextView.setOnClickListener(this)
        mSelectionList.add(stateTextView)
    }

    private fun initJudgeView() {
        val judageRight = StateImageView(context).apply {
            setDrawable(ContextCompat.getDrawable(context, R.drawable.selector_barrier_judge_right))
            // The judge ids 0 and 1 equal the views' positions in mJudageList; onClick treats id 0
            // as "right".
            id = 0
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setBackgroundResource(R.drawable.selector_barrier_answer)
            val layoutParams = LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dp_80), resources.getDimensionPixelSize(
                    R.dimen.dp_80
                )
            )
            layoutParams.setMargins(0, 0, 0, 0)
            setLayoutParams(layoutParams)
        }
        gravity = Gravity.CENTER
        addView(judageRight)
        judageRight.setOnClickListener(this)
        mJudageList.add(judageRight)

        val judageWrong = StateImageView(context).apply {
            setDrawable(ContextCompat.getDrawable(context, R.drawable.selector_barrier_judge_wrong))
            id = 1
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setBackgroundResource(R.drawable.selector_barrier_answer)
            val layoutParams = LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dp_80), resources.getDimensionPixelSize(
                    R.dimen.dp_80
                )
            )
            layoutParams.setMargins((screenWidth * 40 / 1100), 0, 0, 0)
            setLayoutParams(layoutParams)
        }
        gravity = Gravity.CENTER
        addView(judageWrong)
        judageWrong.setOnClickListener(this)
        mJudageList.add(judageWrong)
    }

    /**
     * v.id is used as a list position, so the ids set at creation must match the order the views
     * were added. In single-choice mode, selecting a button clears the others, but deselecting
     * leaves them alone. In multiple mode, each button toggles on its own.
     */
    override fun onClick(v: View) {
        val index = v.id
        if (v is StateTextView) {
            v.isSelected = v.isSelected.not()
            HLog.d("xhhyj", "index:$index,isSelected:${v.isSelected}")
            if (multipleChoice.not() && v.isSelected) {
                mSelectionList.forEachIndexed { i, view ->
                    if (index != i) {
                        view.isSelected = false
                    }
                }
            }
        } else if (v is StateImageView) {
            // Judge views are always single-select, whatever the multipleChoice flag is.
            v.isSelected = v.isSelected.not()
            HLog.d("xhhyj", "index:$index,isSelected:${v.isSelected}")
            if (v.isSelected) {
                // id 0 is the "right" option
                judageSelected = index == 0

                mJudageList.forEachIndexed { i, view ->
                    if (index != i) {
                        view.isSelected = false
                    }
                }
            } else {
                judageSelected = null
            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing is selected; otherwise it returns
     * letters in button order, such as ["A", "C"].
     */
    val choiceSelected: MutableList<String>? get() {
        var result: MutableList<String>? = null
        if (mSelectionList.size > 0) {
            mSelectionList.forEach {
                if (it.isSelected) {
                    if (result == null) {
                        result = mutableListOf<String>()
                    }
                    result!!.add(it.text as String)
                }
            }
        }
        return result
    }

}
