/*
 * Lets the user pick a practice range from three radio groups (scope, grade, term), a catalog
 * list, and a list of studied articles. initView wires the two adapters into one ConcatAdapter and
 * asks the view model for labels. When labels arrive, the last saved "range-grade-term" index
 * string from MMKV is restored, the groups are checked, and catalogs are requested. confirmRange
 * requests catalogs again for the new labels, and the view model's scopeCheck, gradeCheck and
 * termCheck remember the last successful checks so updateSelect can restore them after a failure.
 * confirm fills SelectRangeResult, saves the indexes and broadcasts the result under
 * "action_select_range" before finishing.
 */
package com.xh.basicliteracy.selectrange

import android.graphics.Rect
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import com.xh.basic_literacy_business.R
import com.xh.basic_literacy_business.databinding.ActivitySelectRangeBinding
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.selectrange.adapter.HadStudyAdapter
import com.xh.basicliteracy.selectrange.adapter.SelectRangeAdapter
import com.xh.basicliteracy.selectrange.bean.Catalog
import com.xh.basicliteracy.selectrange.bean.Grade
import com.xh.basicliteracy.selectrange.bean.SelectRangeResult
import com.xh.basicliteracy.selectrange.bean.transformBean
import com.xh.basicliteracy.selectrange.view.CustomRadioGroup
import com.xh.basicliteracy.utils.MMKVUtils
import com.xh.common.log.HLog
import com.xh.common.util.ContextMessage
import com.xh.common.util.ToastUtils

/**
 * 选择练习范围（语文基础）
 */
class SelectRangeActivity : FrameActivity() {

    /**
     * Module type from the intent, 0 when the extra is missing; it picks the adapter wiring, the
     * MMKV key, and whether the dictation rules in sendResult apply.
     */
    var type: Int? = null
    /**
     * Selection passed in by the caller, used to preselect catalogs and articles; sendResult later
     * fills it and sends it back, creating one if it is null.
     */
    var result: SelectRangeResult? = null
    var binding: ActivitySelectRangeBinding? = null
    var viewModel: SelectRangeViewModel? = null

    var adapter: SelectRangeAdapter = SelectRangeAdapter()
    var studyAdapter: HadStudyAdapter = HadStudyAdapter()
    /**
     * Header text built by confirmRange; it is shown in tvRight only when the next catalog request
     * succeeds, then cleared, so a failed request leaves the old header.
     */
    var tempString: String? = null
    var typeName: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_range
    }

    override fun initView() {
        result = intent.getParcelableExtra("result")
        type = intent.getIntExtra("type", 0)
        // The binding is kept local until the adapters are attached, and only then stored in the
        // field.
        val binding =
            DataBindingUtil.setContentView<ActivitySelectRangeBinding>(this, getLayoutResId())
        binding.setClick(ClickProxy())
        typeName = intent.getStringExtra("typeName")
        binding.tvTitle.text = typeName
        // For ancient poetry, each adapter's single-select callback clears the other, so one pick
        // across both lists stays selected; for dictation the studied list starts as a toggle
        // seeded from result.hadStudy.
        when (type) {
            ModuleType.ANCIENT_POETRY -> {
                adapter.setSingleSelect {
                    if (it) {
                        studyAdapter.clearSelect()
                    }
                }
                studyAdapter.setSingleSelect {
                    if (it) {
                        adapter.clearSelect()
                    }
                }
                studyAdapter.setInitHasStudyData(true)
                studyAdapter.hadList = true
            }
            ModuleType.TEXT_DICTATION -> {//字词听写
                studyAdapter.hadList = false
                studyAdapter.setInitHasStudyData(false)
                studyAdapter.hadStudy = result?.hadStudy ?: false
            }
        }
        // Changing the scope re-evaluates whether the grade and term rows are shown.
        binding.rgRange.setOnCheckedChangeListener { group, _ ->
            checkGradeVisible(binding, group as CustomRadioGroup)
        }
        // Studied items come first, above the catalog list.
        val mergeAdapter = ConcatAdapter(studyAdapter, adapter)
        binding.rvSelectRange.adapter = mergeAdapter
        this.binding = binding
        val model = getActivityViewModelProvider(this).get(SelectRangeViewModel::class.java)
        model.getLabelList()
        // Studied articles are fetched only for ancient poetry.
        if (type == ModuleType.ANCIENT_POETRY) {
            model.hadStudy()
        }
        model.labelSuccess.observe(this) {
            this.binding?.let { binding ->
                binding.rgRange.setList(it.scope)
                binding.rgTerm.setList(it.semester)
                binding.frgGrade.setList(it.grade)
                // The record is written by sendResult as "range-grade-term", for example "1-3-0",
                // which splits to ["1","3","0"]; a record without "-", including the empty
                // default, yields null so defaults are used.
                val splits = if (type != ModuleType.TEXT_DICTATION) {
                    val record =
                        MMKVUtils.getString(MMKVUtils.POEM_RANGE_GRADE_TERM, "")
                    when {
                        record.contains("-") -> {
                            record.split("-")
                        }
                        else -> {
                            null
                        }
                    }
                } else {
                    val record =
                        MMKVUtils.getString(MMKVUtils.DICTATION_RANGE_GRADE_TERM, "")
                    when {
                        record.contains("-") -> {
                            record.split("-")
                        }
                        else -> {
                            null
                        }
                    }
                }
                // With "1-3-0" this gives posRange 1 and posSemester 0; the grade part is read by
                // findGradeIndex.
                var posRange =
                    if (splits.isNullOrEmpty()) {
                        0
                    } else {
                        splits[0].toInt()
                    }
                var posGrade = findGradeIndex(it.grade, splits)
                var posSemester =
                    if (splits.isNullOrEmpty()) {
                        0
                    } else {
                        splits[2].toInt()
                    }

                // A saved index may not fit the current label lists, so any out-of-range index
                // falls back to 0; for example, range 5 with three scopes becomes 0.
                if (posRange < 0 || posRange >= it.scope.size) {
                    posRange = 0
                }
                if (posGrade < 0 || posGrade >= it.grade.size) {
                    posGrade = 0
                }
                if (posSemester < 0 || posSemester >= it.semester.size) {
                    posSemester = 0
                }
                binding.rgRange.checkIndex(posRange)
                binding.frgGrade.checkIndex(posGrade)
                binding.rgTerm.checkIndex(posSemester)

                // Applies grade and term visibility for the restored scope.
                checkGradeVisible(binding, binding.rgRange)


                // A null type falls back to ANCIENT_ARTICLE, and an empty grade or semester list
                // sends label id 0; with no scopes no request is made, and the groups are restored
                // from the view model instead.
                if (it.scope.isNotEmpty()) {
                    model.selectRange(
                        type ?: ModuleType.ANCIENT_ARTICLE,
                        it.scope[posRange].labelId,
                        when {
                            it.grade.isEmpty() -> 0
                            else -> {
                                it.grade[posGrade].labelId
                            }
                        },
                        when {
                            it.semester.isEmpty() -> 0
                            else -> {
                                it.semester[posSemester].labelId
                            }
                        }
                    )
                } else {
                    updateSelect()
                }
                //刷新已选范围显示
                binding.tvRight?.apply {
                    // The first scope shows the full "scope/grade/term" path; any other scope, or
                    // one without grades or terms, shows only its own label (none without scopes).
                    if (posRange == 0 && it.scope.isNotEmpty() && it.grade.isNotEmpty() && it.semester.isNotEmpty()) {
                        text = it.scope[posRange].label.toString() + "/" +
                                it.grade[posGrade].label.toString() + "/" +
                                it.semester[posSemester].label.toString()
                    } else {
                        text = it.scope.getOrNull(posRange)?.label ?: ""
                    }
                }
            }
        }

        model.success.observe(this) {
            // For dictation, the studied toggle is hidden when the response's showTag is false.
            if (type == ModuleType.TEXT_DICTATION) {
                studyAdapter.setHadStudyGone(!it.showTag)
            }
            // Every top-level catalog and child whose catalogId matches one in result.catalogIds
            // is marked selected, so the caller's earlier choice reappears.
            val list = transformBean(it.catalogs.toMutableList())
            result?.let { it1 ->
                it1.catalogIds?.forEach { chosen ->
                    list.forEach { catalog ->
                        if (chosen.catalogId == catalog.catalogId) {
                            catalog.isSelect = true
                        }
                        catalog.childs?.forEach { child ->
                            if (chosen.catalogId == child.catalogId) {
                                child.isSelect = true
                            }
                        }
                    }
                }
            }
            this.binding?.let { binding ->
                result?.let { it2 ->
                    it2.hadStudy?.let { hadStudy ->
                        studyAdapter.hadStudy = hadStudy
                    }
                }
                if (it.catalogs.isNullOrEmpty()) {
                    binding.tvEmpty.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the hint's space in the layout.
                    binding.tvEmpty.visibility = View.INVISIBLE
                }
                if (tempString != null) {
                    binding.tvRight.text = tempString
                    tempString = null
                }
                // Records the current checks as the last successful selection, which updateSelect
                // falls back to after a failed request.
                viewModel?.let { it1 ->
                    it1.scopeCheck = binding.rgRange.checkIndex
                    it1.gradeCheck = binding.frgGrade.checkIndex
                    it1.termCheck = binding.rgTerm.checkIndex
                }
            }
            adapter.setList(list)
        }
        // On catalog failure the radio groups revert to the last successful checks, and the empty
        // hint shows only if no list is loaded.
        model.selectRangeDataFail.observe(this) {
            updateSelect()
            showEmptyHint()
        }
        model.labelFail.observe(this) {
            showEmptyHint()
        }
        // The studied article whose articleId matches result.article is marked selected; an empty
        // list hides the studied section.
        model.studySuccess.observe(this) { it ->
            result?.let { it1 ->
                it1.article?.let { it2 ->
                    it.forEach {
                        if (it.articleId == it2.articleId) {
                            it.isSelect = true
                        }
                    }
                }
            }
            if (it.isEmpty()) {
                studyAdapter.setHadStudyGone(true)
            } else {
                studyAdapter.setHadStudyData(it.toMutableList())
            }
        }
        viewModel = model
    }

    /**
     * Shows the hint only when the catalog adapter is empty, so a previously loaded list stays
     * visible after a failure.
     */
    private fun showEmptyHint() {
        if (adapter.data.isEmpty()) {
            binding?.tvEmpty?.visibility = View.VISIBLE
        }
    }

    /**
     * 找出年级的下标，没有记录时按用户年级匹配
     */
    private fun findGradeIndex(
        grades: List<Grade>,
        record: List<String>?
    ): Int {
        // With no record, the first grade equal to UserInfoBean.grade wins, else 0; with a record,
        // its second part is used, so ["0","2","1"] gives 2.
        if (record.isNullOrEmpty()) {
            grades.forEachIndexed { index, grade ->
                if (UserInfoBean.grade == grade.grade) {
                    return index
                }
            }
            return 0
        } else {
            return record[1].toInt()
        }
    }

    /**
     * 年级和学期是否显示
     */
    private fun checkGradeVisible(
        binding: ActivitySelectRangeBinding,
        group: CustomRadioGroup?
    ) {
        // The grade and term rows are hidden only when the checked scope has isShow 0; a null
        // group or null bean shows both rows.
        val checkBean = group?.checkBean
        if (group == null || checkBean == null || checkBean.isShow != 0) {
            binding.llGrade.visibility = View.VISIBLE
            binding.llTerm.visibility = View.VISIBLE
        } else {
            binding.llGrade.visibility = View.GONE
            binding.llTerm.visibility = View.GONE
        }
    }

    override fun onMyDestroy() {
        super.onMyDestroy()
    }

    inner class ClickProxy {
        fun leftClick() {
            finish()
        }

        /**
         * Toggles the grade panel and flips the header arrow to match, up when the panel is open.
         */
        fun rightClick() {
            val frgSelectGrade = binding?.flSelectGrade
            if (frgSelectGrade != null && frgSelectGrade.visibility == View.VISIBLE) {
                frgSelectGrade.visibility = View.GONE
                binding?.let { setRightArray(it, false) }
            } else {
                frgSelectGrade?.visibility = View.VISIBLE
                binding?.let { setRightArray(it, true) }
            }
        }

        /**
         * Every group must be checked, with -1 meaning none. The header becomes the scope label
         * alone when isShow is 0, else "scope/grade/term". The panel closes only when a request is
         * sent, but the arrow is reset downward in both cases.
         */
        fun confirmRange() {
            binding.let {
                if (it == null) {
                    return
                }
                if (it.rgRange.checkedRadioButtonId == -1 || it.frgGrade.checkedRadioButtonId == -1 || it.rgTerm.checkedRadioButtonId == -1) {
                    ToastUtils.showShort("请选择范围")
                } else {
                    // Relies on a checked button always having a non-null checkBean.
                    val checkRange = it.rgRange.checkBean!!
                    val checkGrade = it.frgGrade.checkBean!!
                    val checkTerm = it.rgTerm.checkBean!!

                    HLog.d("SelectRangeActivity", "选中的分别是 ${checkRange.label},${checkGrade.label},${checkTerm.label}")
                    if (checkRange.isShow == 0) {
                        tempString = checkRange.label.toString()
                    } else {
                        tempString = checkRange.label.toString() + "/" +
                                checkGrade.label.toString() + "/" +
                                checkTerm.label.toString()
                    }
                    viewModel?.selectRange(
                        type ?: ModuleType.ANCIENT_ARTICLE,
                        checkRange.labelId,
                        checkGrade.labelId,
                        checkTerm.labelId
                    )
                    it.flSelectGrade.visibility = View.GONE
                }
                setRightArray(it, false)
            }
        }

        /**
         * finish runs only through sendResult's callback, so a rejected dictation selection keeps
         * the activity open.
         */
        fun confirm() {
            sendResult {
                finish()
            }
        }

        fun helper() {
        }
    }

    /**
     * Title and count are reset first so that updateTitleAndCount tallies only this pass.
     */
    private fun sendResult(selectSuccess: () -> Unit) {
        if (result == null) {
            result = SelectRangeResult()
        }
        result?.let {
            it.title = null
            it.rangeIndex = binding?.rgRange?.checkIndex ?: 0
            it.gradeIndex = binding?.frgGrade?.checkIndex ?: 0
            it.termIndex = binding?.rgTerm?.checkIndex ?: 0
            it.count = 0
            it.bookId = viewModel?.success?.value?.bookId ?: ""
            //筛选出 catalogIds
            val parentCatalogIds = HashSet<String>()
            val catalogIds = ArrayList<Catalog>()
            val data = adapter.data
            data.forEach { catalog ->
                //需要获取子集合
                catalog.childs?.filter { child ->
                    child.isSelect
                }?.forEach { child ->
                    //已选中
                    catalogIds.add(child)
                    //把父类catalogId也要记录下来
                    parentCatalogIds.add(child.parentCatalogId)
                    updateTitleAndCount(child.catalogName)
                }
                //本身就没有子集合
                if (catalog.childs.isNullOrEmpty() && catalog.isSelect) {
                    catalogIds.add(catalog)
                    updateTitleAndCount(catalog.catalogName)
                }
            }
            it.catalogIds = catalogIds
            it.parentCatalogIds = parentCatalogIds.toMutableList()
            // Outside dictation, the first selected studied article becomes result.article and
            // counts toward the title and count; dictation stores the toggle state instead.
            if (type != ModuleType.TEXT_DICTATION) {
                val datas = studyAdapter.getSelectData()
                if (!datas.isNullOrEmpty()) {
                    it.article = datas[0]
                    updateTitleAndCount(datas[0].articleTitle)
                } else {
                    it.article = null
                }
            } else {
                //已学课文开关状态
                it.hadStudy = studyAdapter.hadStudy
            }
        }
        // This check runs after result has been filled, so a rejected dictation selection still
        // leaves result changed.
        if (type == ModuleType.TEXT_DICTATION && result?.catalogIds.isNullOrEmpty()) {
            ToastUtils.showShort("请选择具体范围")
            return
        }
        // Both branches save "range-grade-term" indexes, for example "1-3-0", under a per-module
        // key that is read back when labels load.
        if (type != ModuleType.TEXT_DICTATION) {
            val record =
                "${result?.rangeIndex ?: 0}-${result?.gradeIndex ?: 0}-${result?.termIndex ?: 0}"
            MMKVUtils.putString(
                MMKVUtils.POEM_RANGE_GRADE_TERM,
                record
            )
        } else {
            val record =
                "${result?.rangeIndex ?: 0}-${result?.gradeIndex ?: 0}-${result?.termIndex ?: 0}"
            MMKVUtils.putString(
                MMKVUtils.DICTATION_RANGE_GRADE_TERM,
                record
            )
        }
        // Broadcasts the filled result before the callback runs.
        ContextMessage.sendMsg("action_select_range", result)
        selectSuccess()
    }

    /**
     * The title is taken from the first call whose current title is blank, and each call adds 1;
     * for children "A" and "B" and then article "C", the title is "A" and count is 3.
     */
    fun updateTitleAndCount(title: String?) {
        result?.let { it ->
            if (it.title.isNullOrBlank()) {
                it.title = title
            }
            it.count += 1
        }
    }

    //恢复范围、年级、学期的选中状态
    private fun updateSelect() {
        // Re-checks each group at the index saved in the view model; a saved -1 means none was
        // recorded and falls back to 0.
        binding.let {
            if (it == null) {
                return
            }
            val viewModelIt = viewModel
            if (viewModel == null || viewModelIt?.scopeCheck != -1) {
                it.rgRange.checkIndex(viewModelIt!!.scopeCheck)
            } else {
                it.rgRange.checkIndex(0)
            }
            val checkBeanRange = it.rgRange.checkBean
            // Grade and term are restored unless the restored scope has isShow 0.
            if (checkBeanRange?.isShow != 0) {
                if (viewModel == null || viewModelIt?.gradeCheck != -1) {
                    it.frgGrade.checkIndex(viewModelIt!!.gradeCheck)
                } else {
                    it.frgGrade.checkIndex(0)
                }
                if (viewModel == null || viewModelIt?.termCheck != -1) {
                    it.rgTerm.checkIndex(viewModelIt!!.termCheck)
                } else {
                    it.rgTerm.checkIndex(0)
                }
            }
        }
    }

    /**
     * Shows the up arrow while the grade panel is open and the down arrow otherwise.
     */
    private fun setRightArray(
        binding: ActivitySelectRangeBinding,
        isUp: Boolean
    ) {
        val drawableRight =
            if (isUp) {
                AppCompatResources.getDrawable(this, R.drawable.ic_tri_up_s)
            } else {
                AppCompatResources.getDrawable(this, R.drawable.ic_tri_down_s)
            }
        if (drawableRight != null) {
            // setCompoundDrawables draws using the drawable's existing bounds, so they are set to
            // its minimum size first.
            drawableRight.bounds =
                Rect(
                    0,
                    0,
                    drawableRight.minimumWidth,
                    drawableRight.minimumHeight
                )
        }
        binding.tvRight.setCompoundDrawables(
            null,
            null,
            drawableRight,
            null
        )
    }
}
