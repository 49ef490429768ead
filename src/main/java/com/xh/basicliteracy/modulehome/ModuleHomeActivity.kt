/*
 * Runs one study module's home screen: the task card, range or difficulty selection, the ranking
 * list and, for ANCIENT_ARTICLE2, the user's level. initView reads the module type, task type,
 * date and task id from the intent, wires the views, sends requests and observes the
 * ModuleHomeViewModel LiveData that carries their results back. start builds jumpIntent from the
 * chosen range or difficulty and passes it to GetModuleQuestionProxy. onActivityResult, onRestart
 * and onMsgEvent then refresh the ranks, tasks, level and range text, keeping canSelectRange,
 * taskId and CommonModel.taskId in step.
 */
package com.xh.basicliteracy.modulehome

import android.content.Intent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.ActivityModuleHomeBinding
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.guwentong2.GwtGuideActivity
import com.xh.basicliteracy.gwtselectrange.GwtSelectRangeActivity
import com.xh.basicliteracy.history.HistoryActivity
import com.xh.basicliteracy.modulehome.adapter.RankSortAdapter
import com.xh.basicliteracy.modulehome.adapter.TaskAdapter
import com.xh.basicliteracy.modulehome.bean.DifficultData
import com.xh.basicliteracy.modulehome.bean.DifficultData2
import com.xh.basicliteracy.modulehome.bean.LevelStatus
import com.xh.basicliteracy.modulehome.bean.RankItemBean
import com.xh.basicliteracy.modulehome.bean.RankReqBean
import com.xh.basicliteracy.modulehome.bean.ShowTaskBean
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.basicliteracy.selectrange.SelectRangeActivity
import com.xh.basicliteracy.selectrange.bean.Catalog
import com.xh.basicliteracy.selectrange.bean.HadStudyData
import com.xh.basicliteracy.selectrange.bean.SelectRangeResult
import com.xh.basicliteracy.utils.MMKVUtils
import com.xh.basicliteracy.utils.logd
import com.xh.basicliteracy.widget.MenuPopupWindow
import com.xh.common.base.BaseActivity
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.ContextMessage
import com.xh.common.util.NetWorkCheckHelper
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.view.util.DisplayUtil
import com.xh.xhcore.common.util.XHSPUtil
import com.xuehai.provider.core.font.FontProvider
import com.xuehai.provider.core.font.FontType
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Task source codes. They are compared with ShowTaskBean.createFrom and sent as the task type to
 * getTaskList.
 */
val TASK_STUDY_PLAN = 2

val TASK_HOMEWORK = 1

class ModuleHomeActivity : FrameActivity() {

    /**
     * Module type from the intent; initView defaults it to ANCIENT_ARTICLE, and nearly every
     * branch below compares it with ModuleType constants.
     */
    var type: Int? = null
    var typeName: String? = null
    /**
     * Sent in RankReqBean by getRank; changed only through onMenuModeChange.
     */
    var checkPeriod: Int = 0//0:总榜 1:今日 2:本周 3.本月
    var binding: ActivityModuleHomeBinding? = null
    /**
     * Built again on each start. getQuestion dereferences it with !!, so it must already be set
     * when the selectResult message or any start branch calls getQuestion.
     */
    var jumpIntent: Intent? = null//记录点击跳转意图
    var selectResult: SelectRangeResult? = null//选择结果
    var parentCataLogIds: MutableList<String>? = null//选择范围后 父目录ID
    var bookId: String? = null//选择范围后 书籍ID
    var article: HadStudyData? = null//选择范围后 article
    var rangeResult: List<Catalog>? = null//选择范围后 具体所选范围集合
    var hadStudy: Boolean? = null//选择范围后 是否已学各册
    /**
     * Catalogs still to do in the current task, from index complete up to studyGoal.
     * checkFinishStatus clears it.
     */
    var taskRangeResult: MutableList<Catalog>? = null//通过任务生成的范围
    /**
     * When false, start sends taskRangeResult instead of rangeResult, and selectRange refuses with
     * a toast.
     */
    var canSelectRange = true//是否可选范围  没有任务时可选
    lateinit var moduleHomeViewModel: ModuleHomeViewModel
    lateinit var taskAdapter: TaskAdapter
    var calendarDialog: TaskCalendarDialog? = null
    /**
     * Milliseconds from the intent, where 0 means none. A nonzero value that is not today opens
     * the task calendar once the level data arrives.
     */
    var datetime = 0L
    /**
     * Copied to CommonModel.taskId every time it changes.
     */
    var taskId = 0L
    var taskType: Int = TASK_STUDY_PLAN //学习计划或布置作业
    /**
     * Written only by setLevelInfo, and always false for auditors.
     */
    var haveLevel = true //是否有等级

    // 选择古文通难度后，若toStart为true则自动做toStart操作
    var toStart = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_module_home
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logd("ModuleHomeActivity onNewIntent")
        //检查升级
        checkPromotion(intent)
    }

    /**
     * The extra defaults to -2, so a missing value shows nothing. -1 fetches the level and shows
     * the result dialog with promotionMark forced to 1. Any other value goes to
     * checkPromotionStatus, and its answer arrives through the promotionStatus observer.
     */
    private fun checkPromotion(intent: Intent?) {
        //检查升级
        val promotionId = intent?.getIntExtra("promotionId", -2)
        logd("checkPromotion $promotionId")
        when (promotionId) {
            -1 -> {//升级了
                ModuleHomeRequest.getUserLevel(type, { val promotionResultDialog = PromotionResultDialog(it.copy(promotionMark = 1))
                promotionResultDialog.show(
                    supportFragmentManager,
                    "PromotionResultDialog"
                ) }, { _, _ -> })
            }
            -2 -> {
                //无对应参数时不弹窗

            }
            else -> {
                moduleHomeViewModel.checkPromotionStatus(promotionId)
            }
        }
    }

    /**
     * Request code for the question screen. onActivityResult refreshes only when it sees RESULT_OK
     * together with this code.
     */
    val START_PROMOTION_CODE = 100

    override fun initView() {
        // Must run first, because setRangeText, setRangeImage and the observers all reach the
        // views through binding.
        binding = DataBindingUtil.setContentView(this, getLayoutResId())
        moduleHomeViewModel = getActivityViewModelProvider(this).get(ModuleHomeViewModel::class.java)
        binding?.let {
            type = intent.getIntExtra("type", ModuleType.ANCIENT_ARTICLE)
            taskType = intent.getIntExtra("taskType", TASK_STUDY_PLAN)
            datetime = intent.getLongExtra("datetime", 0L)
            taskId = intent.getLongExtra("taskId", 0L)
            logd("taskType: $taskType")
            // Marks the tab for the intent's taskType and already requests that task list.
            switchTaskType()
            it.tvHomework.setOnClickListener {
                taskType = TASK_HOMEWORK
                switchTaskType()
            }
            it.tvStudyPlan.setOnClickListener {
                taskType = TASK_STUDY_PLAN
                switchTaskType()
            }
            with(it.rvTask) {
                layoutManager = LinearLayoutManager(this@ModuleHomeActivity)
                taskAdapter = TaskAdapter(type ?: ModuleType.ANCIENT_ARTICLE).also { adapter = it }
            }
            // Auditors lose the level card, progress text and score. The history button is hidden
            // only for auditors in ANCIENT_ARTICLE2.
            it.tvRight.visibility = if (UserRoleConfig.isAuditor() && type == ModuleType.ANCIENT_ARTICLE2) GONE else VISIBLE
            it.llLevel.visibility = if (UserRoleConfig.isAuditor()) GONE else VISIBLE
            it.llProgressText.visibility = if (UserRoleConfig.isAuditor()) GONE else VISIBLE
            it.tvUserScore.visibility = if (UserRoleConfig.isAuditor()) GONE else VISIBLE

            typeName = intent.getStringExtra("typeName")
            it.tvTitle.text = typeName
            CommonModel.taskId = taskId
            // Sets the initial range or difficulty text from the cache before any network data
            // arrives.
            updateRangeHint()
            setRangeImage()
            it.tvUserName.text = UserInfoBean.userName
            // The lateinit adapter is assigned here, before the rankList observer that uses it is
            // registered.
            adapter = RankSortAdapter(type)
            it.click = ClickProxy()
            it.rvRankSort.adapter = adapter
            if (type == ModuleType.TEXT_DICTATION) {
                it.rankTitle.text = "掌握数"
            }
            // ANCIENT_ARTICLE2 shows its guide page and a calendar button. The button keeps the
            // dialog so onRestart can refresh it.
            if (type == ModuleType.ANCIENT_ARTICLE2) {
                GwtGuideActivity.show(this)// 显示古文通说明页
                it.ivTaskCalendar.visibility = VISIBLE
                it.ivTaskCalendar.setOnClickListener {
                    val taskCalendarDialog = TaskCalendarDialog(datetime)
                    taskCalendarDialog.show(supportFragmentManager, "")
                    calendarDialog = taskCalendarDialog
                }
            }

            // Picks the default avatar by user id parity. Id 12 gives default1, id 7 gives
            // default2, and a missing id counts as 0 and gives default1.
            val evenUserId = (UserInfoBean.mUserId?.toLong() ?: 0L) % 2 == 0L
            val placeholderAvatar = if (evenUserId) {
                R.mipmap.icon_author_default1
            } else {
                R.mipmap.icon_author_default2
            }

            if (UserInfoBean.avator.isNullOrEmpty()) {
                it.ivUser.setImageResource(placeholderAvatar)
            } else {
                UserInfoBean.avator?.apply {
                    // Loads the avatar cropped to a circle and falls back to the same placeholder
                    // if loading fails.
                    val myOptions: RequestOptions = RequestOptions.bitmapTransform(CircleCrop())
                        .error(placeholderAvatar)
                    Glide.with(this@ModuleHomeActivity)
                        .load(this)
                        .apply(myOptions)
                        .into(it.ivUser)
                }
            }

        }


        // 获取难度列表，古文通获取用户等级
        if (type == ModuleType.ANCIENT_ARTICLE || type == ModuleType.ANCIENT_ARTICLE2) {
            // ANCIENT_ARTICLE only loads its difficulty list. ANCIENT_ARTICLE2 loads the user
            // level and keeps the range selector disabled until the level observer enables it for
            // unranked users.
            if (type != ModuleType.ANCIENT_ARTICLE2) {
                moduleHomeViewModel.difficultList(type)
            } else {
                binding?.flSelectRange?.isEnabled = false
                moduleHomeViewModel.getUserLevel(type)
                binding?.tvFilterAuthor?.visibility = GONE
                binding?.tvAll?.visibility = VISIBLE
                binding?.tvLevelTitle?.visibility = VISIBLE
                binding?.tvMyLevel?.visibility = VISIBLE
                binding?.rankTitle?.text = "积分"
            }

        }
        // 非古文通模块调整用户信息宽度
        if (type != ModuleType.ANCIENT_ARTICLE2) {
            val params = binding?.llUserInfo?.layoutParams as? LinearLayout.LayoutParams
            params?.weight = 478f
            binding?.llUserInfo?.layoutParams = params
        }

        // A nonzero cached organizationId switches to the single-task request by taskId. Note that
        // the fallback type differs between the two requests: ANCIENT_ARTICLE2 for the list,
        // ANCIENT_ARTICLE for the single task.
        val inOrganization = XHSPUtil.get("organizationId", 0) != 0

        if (!inOrganization) {
            moduleHomeViewModel.getTaskList(type ?: ModuleType.ANCIENT_ARTICLE2, taskType)
        } else {
            moduleHomeViewModel.showTaskList(type ?: ModuleType.ANCIENT_ARTICLE, taskId)
        }
        // The card's visibility depends on the view model's full taskList, while the adapter shows
        // list. The current task is the first one whose state is not 40 (40 is shown as done),
        // searched first in list and then in taskList. If there is none, taskId drops to 0 and
        // checkFinishStatus reopens range picking.
        moduleHomeViewModel.getTaskSuccess.observe(this, { list ->
            val hasTasks = !moduleHomeViewModel.taskList.isNullOrEmpty()
            if (!hasTasks) {
                binding?.clTask?.visibility = GONE
            } else {
                binding?.clTask?.visibility = VISIBLE
                binding?.rvTask?.visibility = VISIBLE
                binding?.clSingleTask?.visibility = GONE
                updateTaskTypeView()
            }
            taskAdapter.setNewInstance(list?.toMutableList())
            val unfinishedTask = list?.find { it.state != 40 }
            if (unfinishedTask != null) {
                setTask(unfinishedTask)
            } else {
                val find = moduleHomeViewModel.taskList?.find { it.state != 40 }
                if (find != null) {
                    setTask(find)
                } else {
                    taskId = 0L
                    CommonModel.taskId = taskId
                    checkFinishStatus()
                }
            }
        })

        // Single-task result for organization users. A task counts only when studyGoal is above 0.
        // taskId comes from the bean while it is unfinished, otherwise from the first unfinished
        // task in taskList, otherwise 0.
        moduleHomeViewModel.showTaskSuccess.observe(this, { bean ->
            binding?.let {
                it.rvTask.visibility = GONE
                it.clSingleTask.visibility = VISIBLE
                updateTaskTypeView()
                if (bean != null && bean.studyGoal > 0) {
                    if (bean.state != 40) {
                        taskId = bean.taskId
                        CommonModel.taskId = taskId
                    } else {
                        val find = moduleHomeViewModel.taskList?.find { it.state != 40 }
                        if (find != null) {
                            taskId = find.taskId
                            CommonModel.taskId = taskId
                        } else {
                            taskId = 0L
                            CommonModel.taskId = taskId
                        }
                    }
                    it.clTask.visibility = VISIBLE
                    // Built as the module name, then the goal, then the unit. For example, a goal
                    // of 5 shows the name followed by "5" and the mapped unit text.
                    it.tvTypeName.text = ModuleType.nameMap[type] + "${bean.studyGoal}" + ModuleHomeViewModel.unitMap[bean.unit]
                    it.tvTypeCount.text = "${bean.complete}/${bean.studyGoal}"
                    it.tvTypeState.text = if (bean.state == 40) "已完成" else "待完成"
                    it.tvTypeState.setTextColor(Utils.getColor(if (bean.state == 40) R.color.color_66000000 else R.color.color_ec742e))
                    it.slRange.visibility = if (bean.hasScope == true) VISIBLE else GONE
                    if (bean.hasScope == true) {
                        val taskScopes = bean.taskScopes
                        if (!taskScopes.isNullOrEmpty()) {
                            var tips = ""
                            // Each catalog name keeps only the text after its first '.', so
                            // "2.Title" becomes 《Title》; a name without a dot is kept whole.
                            taskScopes.forEach { scope ->
                                val subTipsName = scope.catalogName.substringAfter(".")
                                tips += "《$subTipsName》"
                            }
                            val count = taskScopes.size
                            val str = if (type == ModuleType.ANCIENT_POETRY) "首古诗" else "篇文章"
                            it.tvTypeRange.text = "范围：$tips $count$str"
                            if (bean.state != 40) {
                                dealUnFinish(bean)
                            }
                        }
                    }
                    if (bean.state == 40) {//已完成
                        checkFinishStatus()
                    } else {//未完成 不能选择范围
                        // An unfinished task with a scope locks range selection; without a scope,
                        // the user may still pick freely.
                        canSelectRange = bean.hasScope != true
                    }
                    if (canSelectRange) {
                        setRangeImage()
                    } else {
                        it.ivSelectRange.setImageDrawable(null)
                    }
                } else {
                    checkFinishStatus()
                    binding?.clTask?.visibility = GONE
                }

            }
        })

        //获取排名
        getRank()
        moduleHomeViewModel.rankList.observe(this, {
            // Every rank result stops the refresh spinner. ANCIENT_ARTICLE2 shows at most the
            // first 10 entries; other modules show the whole list.
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            if (it.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = GONE
                if (type != ModuleType.ANCIENT_ARTICLE2) adapter.setNewInstance(it.toMutableList())
                else adapter.setNewInstance(it.subList(0, 10.coerceAtMost(it.size)).toMutableList())

            }
        })
        moduleHomeViewModel.userRank.observe(this, { it: RankItemBean? ->
            binding?.llBottom?.visibility = VISIBLE
            binding?.userRankData = it
            // ANCIENT_ARTICLE2 shows the user's point value and other modules show score; a null
            // entry shows the text "null".
            if (type != ModuleType.ANCIENT_ARTICLE2) binding?.tvMyScore?.text = it?.score.toString()
            else binding?.tvMyScore?.text = it?.point.toString()
        })

        // Any reported error replaces the empty-view text and shows that view, so tapping it
        // retries through getRank.
        moduleHomeViewModel.errorState.observe(this, Observer {
            findViewById<TextView>(R.id.tv_empty).text = "获取失败"
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            findViewById<LinearLayout>(R.id.ll_empty).visibility = VISIBLE
        })

        // true means the level detail arrived; false opens the retry-or-exit dialog.
        moduleHomeViewModel.userLevelFetch.observe(this) {
            if (it) {
                binding?.tvPromotion?.typeface = FontProvider.getTypeface(FontType.DIN_BOLD)
                binding?.clLevel?.visibility = VISIBLE
                binding?.tvUserScore?.text = "积分 ${moduleHomeViewModel.userLevelDetailBean.value?.score}"
                setLevelInfo(moduleHomeViewModel.userLevelDetailBean)

                // Opens the calendar by simulating a tap on its icon when the intent carried a
                // date other than today.
                if (datetime != 0L && !isToday(Date(datetime))) {
                    findViewById<ImageView>(R.id.ivTaskCalendar).performClick()
                }

                //等级情况下的显示逻辑
                if (moduleHomeViewModel.userLevelDetailBean.value?.levelStatus == LevelStatus.NO_LEVEL) {//未定级
                    // Unranked users may open the difficulty picker and see placement progress as
                    // currentDefineRate/maxDefineNum, for example "3/10". Ranked users lose the
                    // picker and see the progress bar from currentRate to limitRate instead.
                    binding?.flSelectRange?.isEnabled = true
                    binding?.llPromotionIng?.visibility = VISIBLE
                    binding?.tvLevelStatus?.text = "定级进度"
                    binding?.tvPromotion?.text =
                        "${moduleHomeViewModel.userLevelDetailBean.value?.currentDefineRate}/${moduleHomeViewModel.userLevelDetailBean.value?.maxDefineNum}"
                    binding?.levelPro?.visibility = GONE
                    binding?.ivSelectRange?.visibility = VISIBLE

                } else {//已定级
                    binding?.flSelectRange?.isEnabled = false
                    binding?.ivSelectRange?.visibility = GONE
                    binding?.levelPro?.visibility = VISIBLE
                    binding?.levelPro?.nextLevelTip = ""
                    binding?.tvCurrentRate?.text = "${moduleHomeViewModel.userLevelDetailBean.value?.currentRate ?: 0}"
                    binding?.tvLimitRate?.text = "${moduleHomeViewModel.userLevelDetailBean.value?.limitRate ?: 0}"
                    binding?.levelPro?.maxProgress = moduleHomeViewModel.userLevelDetailBean.value?.limitRate ?: 0
                    binding?.levelPro?.anim(moduleHomeViewModel.userLevelDetailBean.value?.currentRate ?: 0)
                    binding?.tvLevelStatus?.text = "晋级中"
                    binding?.llPromotionIng?.visibility = GONE
                }
                // 检查角色
                if (UserRoleConfig.isAuditor()) {
                    // 听课模式 不显示进度条
                    binding?.llPromotionIng?.visibility = GONE
                }
            } else showLevelFailed()
        }

        // Chooses the difficulty text once difficulties load. An unranked user gets the cached
        // label, or else the first label in the list; a ranked user gets the label of
        // currentDifficult.
        moduleHomeViewModel.difficultRequest.observe(this, Observer {
            //读取难度值
            val userLevelDetailValue = moduleHomeViewModel.userLevelDetailBean.value
            when (userLevelDetailValue?.levelStatus) {
                //未定级时取缓存值，没有缓存则取第一个难度
                LevelStatus.NO_LEVEL -> {
                    val cacheDifficult = MMKVUtils.getString("difficult2", "")
                    if (!cacheDifficult.isNullOrBlank()) {
                        setRangeText(binding!!.tvSelectRangeDifficult, cacheDifficult)
                    } else {
                        moduleHomeViewModel.difficultList2.value?.let { difficulyList ->
                            if (difficulyList.isNullOrEmpty().not()) {
                                val label = difficulyList[0].label
                                setRangeText(binding!!.tvSelectRangeDifficult, label ?: "")
                            }
                        }
                    }
                }
                else -> {//已定级
                    setRangeText(binding!!.tvSelectRangeDifficult, moduleHomeViewModel.currentDifficult?.value?.label ?: "")
                }
            }

        })

        //晋级结果
        moduleHomeViewModel.promotionStatus.observe(
            this
        ) {
            if (it != null) {
                // Only promotion marks 1 and 2 open the result dialog; other marks and null
                // results are ignored.
                if (it?.promotionMark == 1 || it?.promotionMark == 2) {
                    val promotionResultDialog = PromotionResultDialog(it)
                    promotionResultDialog.show(
                        supportFragmentManager,
                        "PromotionResultDialog"
                    )
                }

            }
        }
        findViewById<LinearLayout>(R.id.ll_empty).setOnClickListener {
            getRank()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getRank()
            }
        })

        // Auditors get no level dialog. The reset callback fetches the level again, so the card
        // updates through the userLevelFetch observer.
        findViewById<LinearLayout>(R.id.ll_level).setOnClickListener {
            if (UserRoleConfig.isAuditor()) {
                return@setOnClickListener
            }
            val levelTip = LevelTipDialog(
                type ?: 0,
                moduleHomeViewModel.userLevelDetailBean.value
            )
            levelTip.resetCallBack = { moduleHomeViewModel.getUserLevel(type) }
            levelTip.show(supportFragmentManager, "LevelTipDialog")
        }

        //检查升级
        checkPromotion(intent)

    }

    /**
     * Compares calendar days as yyyyMMdd strings in the default time zone. For example, 08:00 and
     * 23:59 on the same day match, while midnight falls into the next day.
     */
    fun isToday(date: Date): Boolean {
        val formatter = SimpleDateFormat("yyyyMMdd")
        val curr = formatter.format(date)
        val today = formatter.format(Date())
        return curr == today
    }

    /**
     * Shows each tab only if tasks of its createFrom code exist. If the selected tab's type has
     * none but the other type does, it switches tabs. The switch is posted so it runs after the
     * current observer callback returns, and switchTaskType requests the other list.
     */
    private fun updateTaskTypeView() {
        val studyPlanTasks = moduleHomeViewModel.taskList?.filter {
            it.createFrom == TASK_STUDY_PLAN
        }
        val homeworkPlanTasks = moduleHomeViewModel.taskList?.filter {
            it.createFrom == TASK_HOMEWORK
        }
        val tvStudyPlan = findViewById<TextView>(R.id.tvStudyPlan)
        val tvHomework = findViewById<TextView>(R.id.tvHomework)
        // 更新学习计划、布置作业tab的显示
        if (studyPlanTasks.isNullOrEmpty()) tvStudyPlan.visibility = GONE else tvStudyPlan.visibility = VISIBLE
        if (homeworkPlanTasks.isNullOrEmpty()) tvHomework.visibility = GONE else tvHomework.visibility = VISIBLE
        // 如果存在某一类型任务为空，则默认展示至另外一个类型的任务内容中
        if (studyPlanTasks.isNullOrEmpty() && !homeworkPlanTasks.isNullOrEmpty() && taskType != TASK_HOMEWORK) {
            tvHomework.post {
                taskType = TASK_HOMEWORK
                switchTaskType()
            }
        }
        if (!studyPlanTasks.isNullOrEmpty() && homeworkPlanTasks.isNullOrEmpty() && taskType != TASK_STUDY_PLAN) {
            tvHomework.post {
                taskType = TASK_STUDY_PLAN
                switchTaskType()
            }
        }
    }

    /**
     * A studyGoal of 0 or less means there is no task, which reopens range picking. Otherwise the
     * task becomes current and its scope decides whether the user may still choose a range.
     */
    private fun setTask(it: ShowTaskBean) {
        if (it.studyGoal <= 0) {// 无任务
            checkFinishStatus()
        } else {
            taskId = it.taskId
            CommonModel.taskId = taskId
            if (it.hasScope == true) {
                val taskScopes = it.taskScopes
                if (!taskScopes.isNullOrEmpty()) {
                    dealUnFinish(it)
                }
            }
            canSelectRange = it.hasScope != true
            if (canSelectRange) {
                setRangeImage()
            } else {
                binding?.ivSelectRange?.setImageDrawable(null)
            }
        }
    }

    /**
     * Assumes taskScopes has at least studyGoal entries. TEXT_DICTATION shows the first scope plus
     * the total count; other modules show the scope at index complete, which is the next one to
     * do. With complete 2 and studyGoal 5, taskRangeResult receives the scopes at indexes 2, 3 and
     * 4.
     */
    private fun dealUnFinish(it: ShowTaskBean) {
        if (it.bookId.isNotEmpty()) {
            bookId = it.bookId
        }
        setRangeText(binding!!.tvSelectRangeDifficult, if (type == ModuleType.TEXT_DICTATION) "《${it.taskScopes[0].catalogName.substringAfter(".")}》 等${it.taskScopes.size}篇文章" else "《${it.taskScopes[it.complete].catalogName.substringAfter(".")}》")
        taskRangeResult = mutableListOf()
        for (i in it.complete until it.studyGoal) {
            taskRangeResult?.add(
                Catalog(
                    it.taskScopes[i].catalogId, 0,
                    it.taskScopes[i].catalogName, "", null, false, it.taskScopes[i].successNum
                )
            )
        }
    }

    // 切换学习计划、布置作业逻辑
    private fun switchTaskType() {
        // Marks the chosen tab as selected and requests only that task type. The result comes back
        // through getTaskSuccess.
        if (taskType == TASK_STUDY_PLAN) {
            findViewById<TextView>(R.id.tvStudyPlan).isSelected = true
            findViewById<TextView>(R.id.tvHomework).isSelected = false
            moduleHomeViewModel.getTaskList(type ?: ModuleType.ANCIENT_ARTICLE2, TASK_STUDY_PLAN)
        } else {
            findViewById<TextView>(R.id.tvHomework).isSelected = true
            findViewById<TextView>(R.id.tvStudyPlan).isSelected = false
            moduleHomeViewModel.getTaskList(type ?: ModuleType.ANCIENT_ARTICLE2, TASK_HOMEWORK)
        }
    }

    /**
     * A level of -1 means unranked. Ranked users get the yellow arrow, the progress text and
     * "LV.n"; unranked users and all auditors get the gray variant and "未定级".
     */
    private fun setLevelInfo(userLevelDetailBean: MutableLiveData<UserLevelDetailDataBean?>) {
        // 听课模式下展示未定级方案
        haveLevel = if (UserRoleConfig.isAuditor()) {
            false
        } else {
            userLevelDetailBean.value?.level != -1
        }
        if (haveLevel) {
            binding?.llLevel?.setBackgroundResource(R.drawable.shape_have_level)
        } else {
            binding?.llLevel?.setBackgroundResource(R.drawable.shape_not_level)
        }
        if (haveLevel) {
            binding?.ivLevelArrow?.setImageResource(R.mipmap.icon_level_right_yellow)
            binding?.ivLevel?.setImageResource(R.drawable.icon_level_have)
            binding?.llProgressText?.visibility = VISIBLE
            binding?.tvLevel?.text = "LV.${userLevelDetailBean.value?.level}"
            binding?.tvLevel?.setTextColor(Utils.getColor(R.color.color_4A0E08))
        } else {
            binding?.ivLevelArrow?.setImageResource(R.mipmap.icon_level_right_gray)
            binding?.ivLevel?.setImageResource(R.drawable.icon_level_not)
            binding?.llProgressText?.visibility = GONE
            binding?.tvLevel?.setTextColor(Utils.getColor(R.color.color_a4a8ab))
            binding?.tvLevel?.typeface = null
            binding?.tvLevel?.text = "未定级"
        }
    }

    /**
     * Exit finishes the activity. Retry calls getUserLevel again, so a second failure opens this
     * dialog once more through userLevelFetch.
     */
    private fun showLevelFailed() {
        CommonDialogHelper.getInstance().setMsgContent("获取用户等级信息失败").setFirstButtonText("退出").setSecButtonText("重试")
            .setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
                override fun firstButtonClick() {
                    finish()
                }

                override fun secButtonClick() {
                    moduleHomeViewModel.getUserLevel(type)
                }

            }).show(false)
    }

    private fun checkFinishStatus() {
        // Unlocks range picking and drops the task range. The placeholder is shown only when the
        // user has not picked a range, and a cached difficulty for type 1 or 4 replaces it (for
        // type 4 without one, the first difficulty, as the difficulty list shows it).
        canSelectRange = true
        taskRangeResult = null
        if (rangeResult.isNullOrEmpty())
            setRangeText(binding!!.tvSelectRangeDifficult, "选择范围")
        if (type == ModuleType.ANCIENT_ARTICLE) {
            //读取下缓存
            val cacheDifficult = MMKVUtils.getString("difficult", "")
            if (!cacheDifficult.isNullOrBlank()) {
                setRangeText(binding!!.tvSelectRangeDifficult, cacheDifficult)
            }
        }
        if (type == ModuleType.ANCIENT_ARTICLE2) {
            //读取下缓存，没有缓存则取第一个难度
            val cacheDifficult = MMKVUtils.getString("difficult2", "").ifBlank { moduleHomeViewModel.difficultList2.value?.firstOrNull()?.label }
            if (!cacheDifficult.isNullOrBlank()) {
                setRangeText(binding!!.tvSelectRangeDifficult, cacheDifficult)
            }
        }
    }

    /**
     * The two difficulty modules show a down triangle; the range-based modules show a right arrow.
     */
    fun setRangeImage() {
        if (type in listOf(ModuleType.ANCIENT_ARTICLE, ModuleType.ANCIENT_ARTICLE2)) {
            binding!!.ivSelectRange.setImageResource(R.drawable.ic_tri_down_big)
        } else {
            binding!!.ivSelectRange.setImageResource(R.drawable.ic_arrow_r)
        }
    }

    /**
     * Placeholder texts that begin with "选择" (such as "选择范围") are drawn in the lighter color; real
     * choices such as "难度一" use the darker one.
     */
    fun setRangeText(v: TextView, text: String) {
        v.text = text
        if (text.startsWith("选择")) {
            v.setTextColor(Utils.getColor(R.color.color_66000000))
        } else {
            v.setTextColor(Utils.getColor(R.color.color_CC000000))
        }
    }

    override fun onRestart() {
        super.onRestart()
        val inOrganization = XHSPUtil.get("organizationId", 0) != 0

        if (!inOrganization) {
            // Returning from the question flow may change task progress, so the task list is
            // cleared and fetched again. In the organization path the taskId is re-read from the
            // intent, not from the field.
            moduleHomeViewModel.taskList = null
            moduleHomeViewModel.getTaskList(type ?: ModuleType.ANCIENT_ARTICLE2, taskType)
        } else {
            val intentExtra = intent.getLongExtra("taskId", 0L)
            moduleHomeViewModel.showTaskList(type ?: ModuleType.ANCIENT_ARTICLE, intentExtra)
        }
        // Only ANCIENT_ARTICLE2 reloads ranks and level here. Other modules refresh ranks only
        // when the question screen returns RESULT_OK.
        if (type == ModuleType.ANCIENT_ARTICLE2) {
            getRank()
            moduleHomeViewModel.getUserLevel(type)
        }
        calendarDialog?.refresh()
    }

    /**
     * Attached to the layout through binding.click, so these methods are the layout's click
     * handlers.
     */
    inner class ClickProxy {
        fun leftClick() {
            finish()
        }

        fun rightClick() {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()
            ) {
                return
            }
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return
            }
            goHistory()
        }

        /**
         * Rapid repeat taps are dropped, and while a scoped task is unfinished the picker stays
         * closed.
         */
        fun selectRange() {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()
            ) {
                return
            }
            if (!canSelectRange) {
                ToastUtils.showShort("请先完成任务")
                return
            }
            val currentValue = binding?.tvSelectRangeDifficult?.text.toString()
            when (type) {
                ModuleType.ANCIENT_ARTICLE -> {
                    if (moduleHomeViewModel.difficultList.value.isNullOrEmpty()) {
                        ToastUtils.showShort("未获取到难度")
                        return
                    }
                    // Preselects only when the current text is already a difficulty.
                    // ANCIENT_ARTICLE labels are saved with a trailing space, so matching here
                    // uses contains. ANCIENT_ARTICLE2 labels are saved unchanged, so its branch
                    // compares for exact equality.
                    val first = binding?.tvSelectRangeDifficult?.text?.startsWith("难度")!!
                    if (first) {
                        moduleHomeViewModel.difficultList.value?.forEach { data ->
                            data.isSelect = currentValue.contains(data.label)
                        }
                    }
                    SelectDifficultDialog(moduleHomeViewModel.difficultList.value?: return)
                        .show(supportFragmentManager, "SelectDifficultDialog")
                }
                ModuleType.ANCIENT_ARTICLE2-> {
                    if (moduleHomeViewModel.difficultList2.value.isNullOrEmpty()) {
                        ToastUtils.showShort("未获取到难度")
                        return
                    }
                    if (currentValue.startsWith("难度")) {
                        moduleHomeViewModel.difficultList2.value?.forEach { data ->
                            data.isSelect = currentValue == data.label
                        }
                    }
                    SelectDifficultDialog2(moduleHomeViewModel.difficultList2.value?.toMutableList() ?: return)
                        .show(supportFragmentManager, "SelectDifficultDialog2")
                }
                ModuleType.TEXT_DICTATION, ModuleType.ANCIENT_POETRY-> {
                    // Reuses and adds extras to the activity's own intent, so these values also
                    // persist on it for later reads such as goHistory.
                    val intent = this@ModuleHomeActivity.intent
                    intent.putExtra("typeName", typeName)
                    intent.putExtra("type", type)
                    intent.putExtra("result", selectResult)
                    BaseActivity.intentLauncher(this@ModuleHomeActivity, SelectRangeActivity::class.java, intent)
                }
            }
        }

        fun start() {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()
            ) {
                return
            }
            // Each start discards the previous jumpIntent and begins with only typeName and type.
            jumpIntent = Intent(this@ModuleHomeActivity, FlowControlActivity::class.java)
                .putExtra("typeName", typeName).putExtra("type", type)
            when (type) {
                ModuleType.TEXT_DICTATION, ModuleType.ANCIENT_POETRY -> {
                    // Start proceeds when there is a range (the free choice or the task's
                    // remaining catalogs), an article id, or hadStudy is true; otherwise it asks
                    // the user to choose a range.
                    val subResultIds = if (canSelectRange) rangeResult else taskRangeResult
                    if ((subResultIds.isNullOrEmpty()) && article?.articleId.orEmpty().isBlank() && hadStudy != true) {
                        ToastUtils.showShort("请选择范围")
                        return
                    }
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck())
                            return
                    jumpIntent?.let { intent ->
                        intent.putExtra("catalogIds", subResultIds?.map { it.catalogId }?.toTypedArray())
                        intent.putExtra("parentCatalogIds", parentCataLogIds?.toTypedArray())
                        intent.putExtra("bookId", bookId)
                        intent.putExtra("taskId", taskId)

                        if (article?.articleId.orEmpty().isNotBlank())
                            intent.putExtra("articleId", article?.articleId)
                        intent.putExtra("hadStudy", hadStudy)
                    }
                    getQuestion(false)
                }
                ModuleType.ANCIENT_ARTICLE -> {
                    // Requires a chosen difficulty text. The extra carries the index of the first
                    // difficulty whose label appears in that text, or 0 when none matches.
                    val first = binding?.tvSelectRangeDifficult?.text?.startsWith("难度")!!

                    if (!first) {
                        ToastUtils.showShort("请选择难度")
                        return
                    }
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                        return
                    }
                    jumpIntent?.let { it ->
                        it.putExtra("difficulty", (moduleHomeViewModel.difficultList.value?.filter {
                            binding?.tvSelectRangeDifficult?.text.toString().contains(it.label)
                        }.let { if (it.isNullOrEmpty()) 0 else it[0].index }))
                        it.putExtra("taskId", taskId)
                    }

                    getQuestion(false)
                }

                // Auditors first go to GwtSelectRangeActivity with the prepared jumpIntent nested
                // under the key shown, plus the matching label and its id. Everyone else fills
                // jumpIntent in normal mode 1 and fetches questions at once.
                ModuleType.ANCIENT_ARTICLE2 -> {//跳转类型 3试听课 2晋级题目 1普通
                    val first = binding?.tvSelectRangeDifficult?.text?.startsWith("难度")!!
                    if (first) {
                        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                            return
                        }
                        if (UserRoleConfig.isAuditor()) {
                            //试听课先进入选择范围页，并带上题目跳转意图
                            val rangeIntent =
                                Intent(this@ModuleHomeActivity, GwtSelectRangeActivity::class.java)
                            startJumpGuWenTong2(3)
                            rangeIntent.putExtra("yjj123", jumpIntent)
                            val labelData = moduleHomeViewModel.difficultList2.value?.filter {
                                binding?.tvSelectRangeDifficult?.text.toString() == it.label
                            }
                            rangeIntent.putExtra(
                                "labelId",
                                if (labelData.isNullOrEmpty()) "" else "${labelData[0].labelId}"
                            )
                            rangeIntent.putExtra(
                                "label", if (labelData.isNullOrEmpty()) "" else labelData[0].label
                            )
                            startActivity(rangeIntent)
                        } else {
                            //正常跳转
                            startJumpGuWenTong2(1)
                            getQuestion(false)
                        }
                    } else {
                        ToastUtils.showShort("请选择难度")
                    }
                }
                else -> {
                    getQuestion(false)
                }
            }
        }

        /**
         * Offers the four ranking periods, marking the current one as selected. Choosing one goes
         * through onMenuModeChange, which reloads the ranks.
         */
        fun rankSort() {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return
            }
            val tvFilterAuthor = findViewById<TextView>(R.id.tv_filter_author)

            val menuMode = MenuPopupWindow.of(
                this@ModuleHomeActivity, arrayListOf(
                    MenuPopupWindow.MenuItemSimple(
                        "总榜",
                        isSelect(0)
                    ) { onMenuModeChange(0) },
                    MenuPopupWindow.MenuItemSimple(
                        "今日",
                        isSelect(1)
                    ) { onMenuModeChange(1) },
                    MenuPopupWindow.MenuItemSimple(
                        "本周",
                        isSelect(2)
                    ) { onMenuModeChange(2) },
                    MenuPopupWindow.MenuItemSimple(
                        "本月",
                        isSelect(3)
                    ) { onMenuModeChange(3) }
                )
            )
            menuMode.width = DisplayUtil.dp2px(this@ModuleHomeActivity, 166f)
            menuMode.createPopup()
            menuMode.showAtAnchorView(
                tvFilterAuthor,
                2,
                4,
                DisplayUtil.dp2px(this@ModuleHomeActivity, 16f),
                DisplayUtil.dp2px(this@ModuleHomeActivity, 3f)
            )
        }

        /**
         * Opens the full ranking, passing only the module type.
         */
        fun allRankData() {
            val intent = Intent(this@ModuleHomeActivity, AllRankActivity::class.java)
            intent.putExtra("type", type)
            startActivity(intent)
        }
    }

    /**
     * Adds the type to the activity's own intent and passes it on, so the history screen receives
     * every extra that intent holds.
     */
    fun goHistory() {
        BaseActivity.intentLauncher(
            this,
            HistoryActivity::class.java,
            intent.also { it.putExtra("type", type) })
    }

    /**
     * Shows a progress dialog, then asks GetModuleQuestionProxy to prepare questions for
     * jumpIntent. On success the question screen starts for a result and progress is hidden. When
     * isSend is true, a "jumpSuccess" message is also broadcast. When the questions are not ready,
     * the failure goes to QuestionNotReadyNotice.
     */
    fun getQuestion(isSend: Boolean) {
        CommonDialogHelper.getInstance().showProgress(true)
        GetModuleQuestionProxy(jumpIntent!!).getQuestion({
            //启动并跳转题目
            startActivityForResult(it, START_PROMOTION_CODE)

            CommonDialogHelper.getInstance().hideProgress()
            if (isSend) ContextMessage.sendMsg("jumpSuccess", null)
        }, {
            QuestionNotReadyNotice(it)
        })
    }

    // 跳转古文通2模块， type        1普通   2晋级    3试听课
    fun startJumpGuWenTong2(type: Int) {
        // For unranked users, difficulty is the labelId of the label equal to the shown text, or 0
        // if none matches; for ranked users it is the labelId of currentDifficult. taskId is
        // omitted only in promotion mode 2, and taskNumToFinish is read from the launching intent
        // with -1 as the default.
        jumpIntent?.let {
            // 难度列表为空 默认传0
            if (moduleHomeViewModel.userLevelDetailBean.value?.levelStatus == LevelStatus.NO_LEVEL) {
                val labelData = moduleHomeViewModel.difficultList2.value?.filter {//这里要查找下难度，然后传入
                    binding?.tvSelectRangeDifficult?.text.toString() == it.label
                }
                it.putExtra("difficulty", if (labelData.isNullOrEmpty()) 0 else labelData[0].labelId)
            } else {
                val labelData = moduleHomeViewModel.currentDifficult?.value?.labelId

                it.putExtra("difficulty", labelData)
            }
            if (type != 2) {
                it.putExtra("taskId", taskId)
            }
            it.putExtra("isPromotion", type == 2)  //    type 3试听课 2晋级题目 1普通
            it.putExtra("taskNumToFinish", intent.getIntExtra("taskNumToFinish", -1))
            it.putExtra("limitPromotionNum", moduleHomeViewModel.userLevelDetailBean.value?.limitPromotionNum)
            it.putExtra("userLevelInfo", moduleHomeViewModel.userLevelDetailBean.value)
            it.putExtra("currentPromotionNum", moduleHomeViewModel.userLevelDetailBean.value?.currentPromotionNum)
        }
    }

    /**
     * Any value other than 1, 2 or 3 labels the filter "总榜", but checkPeriod keeps the value
     * given, and getRank sends it unchanged.
     */
    fun onMenuModeChange(peroid: Int) {
        checkPeriod = peroid
        when (checkPeriod) {
            1 -> findViewById<TextView>(R.id.tv_filter_author).text = "今日"
            2 -> findViewById<TextView>(R.id.tv_filter_author).text = "本周"
            3 -> findViewById<TextView>(R.id.tv_filter_author).text = "本月"
            0 -> findViewById<TextView>(R.id.tv_filter_author).text = "总榜"
            else -> findViewById<TextView>(R.id.tv_filter_author).text = "总榜"
        }
        getRank()
    }

    private fun isSelect(peroid: Int): Boolean {
        return checkPeriod == peroid
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the question screen reports success, ranks and, for ANCIENT_ARTICLE2, the level
        // are refreshed; the returned data is then checked for a promotion id.
        if (resultCode == RESULT_OK && requestCode == START_PROMOTION_CODE) {
            getRank()
            if (type == ModuleType.ANCIENT_ARTICLE2) {
                moduleHomeViewModel.getUserLevel(type)
            }
            //检查升级
            checkPromotion(data)
        }
    }

    /**
     * Turns the spinner on here. The rankList and errorState observers are what turn it off.
     */
    private fun getRank() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        moduleHomeViewModel.getRankList(
            RankReqBean(
                UserInfoBean.grade, checkPeriod,
                type ?: ModuleType.ANCIENT_ARTICLE, UserInfoBean.mUserId
            )
        )
    }

    lateinit var adapter: RankSortAdapter

    /**
     * "selectResult" expects a Pair of bookId and catalogId strings and starts at once with the
     * jumpSuccess broadcast. "action_select_range" stores the picked range; with count 4 and title
     * "3.Foo" the text reads 《Foo》等4篇, and a count of 0 restores the default hint. Both difficulty
     * messages take the last selected entry, cache its label and show it;
     * "action_select_difficult2" also runs start when toStart is set.
     */
    override fun onMsgEvent(action: String?, obj: Any?) {
        super.onMsgEvent(action, obj)
        when (action) {
            "selectResult" -> {
                obj as Pair<*, *>
                jumpIntent?.apply {
                    putExtra("bookId", obj.first as String)
                }
                jumpIntent?.apply {
                    putExtra("catalogId", obj.second as String)
                }
                getQuestion(true)
            }
            "action_select_range" ->//选择范围结果回调
                (obj as SelectRangeResult).let { result ->
                    selectResult = result
                    bookId = result.bookId
                    article = result.article
                    hadStudy = result.hadStudy
                    rangeResult = result.catalogIds
                    parentCataLogIds = result.parentCatalogIds?.toMutableList()
                    if (result.count > 0) {
                        setRangeText(
                            binding!!.tvSelectRangeDifficult, "《${
                                if (result.title?.contains(".")!!) result.title?.substringAfter(".")
                                else result.title
                            }》" + if (result.count > 1) "等${result.count}篇" else ""
                        )
                    } else {
                        updateRangeHint()
                    }
                }
            "action_select_difficult" -> {//选择难度结果回调
                val list = obj as List<DifficultData>
                val find = list.lastOrNull { it.isSelect }
                moduleHomeViewModel.difficultList.value = list
                val label = "${find?.label} "
                MMKVUtils.putString("difficult", label)
                setRangeText(binding!!.tvSelectRangeDifficult, label)
            }
            "action_select_difficult2" -> {//古文通选择难度结果回调
                val list = obj as List<DifficultData2>
                val find = list.lastOrNull { it.isSelect }
                moduleHomeViewModel.difficultList2.value = list
                val label = "${find?.label.orEmpty()}"
                MMKVUtils.putString("difficult2", label)
                setRangeText(binding!!.tvSelectRangeDifficult, label)
                if (toStart) {
                    toStart = false
                    binding?.click?.start()
                }
            }
        }
    }


    /**
     * Default text per module. Range modules show "选择范围". ANCIENT_ARTICLE shows "难度一" unless a
     * cached label exists, or else uses the entry in difficultTriList whose first value equals the
     * user's grade. ANCIENT_ARTICLE2 changes the text only when a cached label exists. A stored
     * hadStudy choice overrides all of these with "已学各册".
     */
    private fun updateRangeHint() {
        when (type) {
            ModuleType.TEXT_DICTATION, ModuleType.ANCIENT_POETRY -> {
                setRangeText(binding!!.tvSelectRangeDifficult, "选择范围")
            }

            ModuleType.ANCIENT_ARTICLE -> {
                setRangeText(binding!!.tvSelectRangeDifficult, "难度一")
                val cacheDifficult = MMKVUtils.getString("difficult", "")
                if (!cacheDifficult.isNullOrBlank()) {
                    setRangeText(binding!!.tvSelectRangeDifficult, cacheDifficult)
                } else {//根据年级选择难度
                    val find = ModuleHomeViewModel.difficultTriList.filter { it.first.toInt() == UserInfoBean.grade }
                    if (find.isNotEmpty()) {
                        setRangeText(binding!!.tvSelectRangeDifficult, find[0].second)
                    }
                }
            }

            ModuleType.ANCIENT_ARTICLE2 -> {//古文通
                // 读取缓存的难度值
                val cacheDifficult = MMKVUtils.getString("difficult2", "")
                if (!cacheDifficult.isNullOrBlank()) {
                    setRangeText(binding!!.tvSelectRangeDifficult, cacheDifficult)
                }
            }
        }
        if (selectResult?.hadStudy == true) {
            setRangeText(binding!!.tvSelectRangeDifficult, "已学各册")
        }
    }
}
