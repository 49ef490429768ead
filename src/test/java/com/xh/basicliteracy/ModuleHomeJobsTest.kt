/*
 * Tests module home for types 3 and 4. ModuleHomeActivity is built with an ActivityController from
 * the intent the home card fires, so tests can pause, restart, recreate it and deliver results or
 * new intents. Before opening, data is seeded by posting records, defines and tasks to the test
 * server with http. tap clears the quick-click guard and advances the main looper before every
 * click. loaded, shown and row poll until data, dialogs and rows are ready. home is created once
 * per test, so a second openModule reuses it and its card list.
 */
package com.xh.basicliteracy

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.ModuleMethod
import com.xh.basicliteracy.guwentong2.GwtGuideActivity
import com.xh.basicliteracy.home.HomeActivity
import com.xh.basicliteracy.home.bean.Data
import com.xh.basicliteracy.modulehome.AllRankActivity
import com.xh.basicliteracy.modulehome.CallBack
import com.xh.basicliteracy.modulehome.ConfirmLevelExplainDialog
import com.xh.basicliteracy.modulehome.LevelTipDialog
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.modulehome.PromotionResultDialog
import com.xh.basicliteracy.modulehome.PromotionTipDialog
import com.xh.basicliteracy.modulehome.SelectDifficultDialog
import com.xh.basicliteracy.modulehome.SelectDifficultDialog2
import com.xh.basicliteracy.modulehome.TaskCalendarDialog
import com.xh.basicliteracy.modulehome.bean.DifficultData
import com.xh.basicliteracy.modulehome.bean.UserLevelDetailDataBean
import com.xh.common.util.QuickClickCheckHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.Server
import java.net.URL
import java.time.Duration
import java.util.Calendar

/** Module home (J6-J13), opened from its home card; records and defines reach the server as the app sends them. */
@RunWith(RobolectricTestRunner::class)
class ModuleHomeJobsTest : AppHarness() {
    lateinit var home: HomeActivity
    /**
     * Set anew by every openModule. a and b read through it, so they follow recreate() and the
     * newest activity.
     */
    lateinit var ctl: ActivityController<ModuleHomeActivity>
    val a get() = ctl.get()
    /**
     * The !! throws if used before setup has run.
     */
    val b get() = a.binding!!

    /** Clicks after the double-tap guard's window (kept from any earlier test too) has passed. */
    fun tap(v: View) {
        QuickClickCheckHelper.getInstance().interceptQuickClickEvent()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(v.performClick())
    }

    /** The next activity the app starts, not launched. */
    fun started(cls: Class<*>): Intent {
        var i: Intent? = null
        waitFor("start of ${cls.simpleName}") { i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; i != null }
        assertEquals(cls.name, i!!.component!!.className)
        return i!!
    }

    /** The module's card on home, clicked; module home waits for its level, ranks and tasks. */
    fun openModule(type: Int): ModuleHomeActivity {
        if (!::home.isInitialized) home = startApp()
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        val pos = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as Data).tag == type }
        tap(list.findViewHolderForAdapterPosition(pos)!!.itemView)
        ctl = Robolectric.buildActivity(ModuleHomeActivity::class.java, started(ModuleHomeActivity::class.java)).setup()
        if (type == 4) started(GwtGuideActivity::class.java)
        loaded()
        return a
    }

    /**
     * Every type needs the refresh to have ended and a task list. Type 4 also needs the 难度 label,
     * the level detail and difficultList2.
     */
    fun loaded() = waitFor("module home data") {
        !b.swipeRefreshLayout.isRefreshing && a.moduleHomeViewModel.taskList != null &&
                (a.type != 4 || b.tvSelectRangeDifficult.text.startsWith("难度") &&
                        a.moduleHomeViewModel.userLevelDetailBean.value != null && a.moduleHomeViewModel.difficultList2.value != null)
    }

    /**
     * fm defaults to the activity's fragments; j13 passes a dialog's child manager. The last
     * matching instance is returned, so after recreate() the newest copy is checked.
     */
    fun <T : Fragment> shown(cls: Class<T>, fm: () -> List<Fragment> = { a.supportFragmentManager.fragments }): T {
        waitFor(cls.simpleName) { fm().any { cls.isInstance(it) && it.view != null } }
        return cls.cast(fm().last { cls.isInstance(it) })!!
    }

    fun row(rv: RecyclerView, i: Int): View {
        waitFor("row $i") { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Returns the data object when there is one, otherwise the whole reply. That is why callers
     * can read studyId or promotionId directly.
     */
    fun post(path: String, body: String): JsonObject {
        val res = JsonParser.parseString(http("POST", path, body)).asJsonObject
        return res.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: res
    }

    /** A classical-prose record (type 1 = promotion test); result 0 = passed. */
    fun record(uid: Int = 1001, taskId: Long = 0, result: Int = 0, type: Int = 0) =
        post("/api/v3/prose/user/$uid/article/A401/record", """{"result":$result,"correctNum":4,"labelId":41,"taskId":$taskId,"type":$type}""")

    /** Three define records passed at label 41: level 1. */
    fun defineLevel(uid: Int = 1001, n: Int = 3) =
        repeat(n) { post("/api/v1/level/user/$uid/module/4/define", """{"studyId":${record(uid)["studyId"]}}""") }

    /**
     * parentTaskId is id / 10, so 9031 gets 903. day is counted in days from today, and the task
     * is assigned to user 1001.
     */
    fun addTask(id: Long, from: Int, day: Int) = post("/api/v1/literacy/task", """{"taskId":$id,"parentTaskId":${id / 10},
        "model":4,"taskName":"任务$id","studyGoal":1,"unit":1,"createFrom":$from,"bookId":"","hasScope":false,"scopes":[],"day":$day,"userIds":[1001]}""")

    /**
     * A failure message names the missing text and every text found.
     */
    fun shows(v: View, vararg s: String) = texts(v).let { t -> s.forEach { assertTrue("$it in $t", it in t) } }

    /**
     * Uses the dialog's message, or its title when the message is null or blank.
     */
    fun alertText() = dialog().let { shadowOf(it).message?.toString()?.ifBlank { null } ?: shadowOf(it).title.toString() }

    /** Start on module home: the intent of the practice the app starts for a result. */
    fun start(): Intent {
        tap(b.btnStart)
        return started(FlowControlActivity::class.java)
    }

    /**
     * Two records by 1002, one by 1001 on task 9011, and a homework task created today together
     * give the counts checked here.
     */
    @Test
    fun j6_moduleHomeShowsUserLevelTasksRanksAndStarts() {
        record(uid = 1002); record(uid = 1002)
        record(taskId = 9011)
        addTask(9031, from = 1, day = 0)
        openModule(4)
        shows(b.root, "张小明", "积分 14", "未定级", "0/3", "学习计划", "布置作业", "古文通2篇", "1/2", "古文通1篇", "0/1", "难度一")
        waitFor("ranks") { b.rvRankSort.adapter!!.itemCount == 2 }
        // Rank rows are picked out of the texts as the three-character entries, leaving out the
        // school name.
        assertEquals(listOf("李小红", "张小明"), texts(b.rvRankSort).filter { it.length == 3 && it != "实验小学" })
        assertEquals(listOf("2", "张小明", "实验小学", "0级", "14"), texts(b.llBottom))
        tap(b.tvHomework)
        // The 布置作业 tab shows that task's single card, and the practice then starts on it, carrying
        // its id and the user's extras.
        waitFor("homework card") { b.clSingleTask.visibility == View.VISIBLE && b.tvTypeName.text == "古文通1篇" }
        val i = start()
        assertEquals(4, i.getIntExtra("type", 0)); assertEquals("古文通", i.getStringExtra("typeName"))
        assertEquals(41, i.getIntExtra("difficulty", 0)); assertEquals(9031L, i.getLongExtra("taskId", 0))
        assertEquals(-1, i.getIntExtra("taskNumToFinish", 0)); assertFalse(i.getBooleanExtra("isPromotion", true))
        assertEquals(-1, i.getParcelableExtra<UserLevelDetailDataBean>("userLevelInfo")!!.level)
    }

    @Test
    fun j7_chosenDifficultyShowsIsRememberedAndIsPractised() {
        openModule(4)
        // An unlevelled user may open the difficulty dialog.
        assertTrue(b.flSelectRange.isEnabled)                                // unlevelled: free to choose
        tap(b.flSelectRange)
        val d = shown(SelectDifficultDialog2::class.java)
        val rv = d.bind!!.rvDifficult
        assertEquals(listOf("难度一", "难度二", "难度三"), texts(rv))
        // After the tap on the locked row, row 0's check box is still shown, so the selection did
        // not move.
        tap(row(rv, 2))                                                     // 难度三 is above the grade: locked
        assertEquals(View.VISIBLE, row(rv, 0).findViewById<View>(R.id.cb_select).visibility)
        tap(row(rv, 1))
        tap(d.bind!!.tvConfirm)
        waitFor("label") { b.tvSelectRangeDifficult.text == "难度二" }
        a.finish()
        // After finishing and reopening, the chosen 难度二 is still shown, and it is what the next
        // start carries.
        openModule(4)
        assertEquals("难度二", b.tvSelectRangeDifficult.text.toString())
        assertEquals(42, start().getIntExtra("difficulty", 0))
        assertEquals("A403", CommonModel.qId)                               // the article of 难度二
    }

    /**
     * User 1003 has no tasks. Fetching the task list again after the difficulties have arrived
     * must leave the label on 难度一.
     */
    @Test
    fun j7_unlevelledUserWithoutTasksKeepsTheFirstDifficultyWhicheverListAnswersLast() {
        System.setProperty("literacy.user", "1003")
        openModule(4)
        a.moduleHomeViewModel.getTaskList(4, 1)                             // the task list answers after the difficulties
        assertEquals("难度一", b.tvSelectRangeDifficult.text.toString())
    }

    @Test
    fun j7_dialogsOpenOnModuleHomeSurviveARotation() {                      // finds 45, 48
        openModule(4)
        tap(b.flSelectRange)
        tap(b.ivTaskCalendar)
        // The three dialogs not reachable by taps here are shown directly with their constructors.
        // All five must still have a view after recreate().
        SelectDifficultDialog(listOf(DifficultData(0, "难度一", "", listOf(41)))).show(a.supportFragmentManager, "SelectDifficultDialog")
        PromotionTipDialog(a.moduleHomeViewModel.userLevelDetailBean.value, object : CallBack { override fun callBack(isPromotion: Boolean) {} })
            .show(a.supportFragmentManager, "PromotionTipDialog")
        PromotionResultDialog(a.moduleHomeViewModel.userLevelDetailBean.value).show(a.supportFragmentManager, "PromotionResultDialog")
        val open = listOf(SelectDifficultDialog2::class.java, TaskCalendarDialog::class.java, SelectDifficultDialog::class.java,
            PromotionTipDialog::class.java, PromotionResultDialog::class.java)
        open.forEach { shown(it) }
        ctl.recreate()
        loaded()
        open.forEach { shown(it) }
    }

    /**
     * Type 3 uses its own save endpoint. Only another user has a record, so this user's rank reads
     * 100+.
     */
    @Test
    fun j9_rankBoardPeriodsMyRank100PlusAndAllRanks() {
        post("/api/v1/ancient/save", """{"userId":1002,"articleId":"P301","result":0}""")
        openModule(3)
        waitFor("ranks") { b.rvRankSort.adapter!!.itemCount == 1 }
        assertEquals("100+", texts(b.llBottom)[0])
        post("/api/v1/ancient/save", """{"userId":1001,"articleId":"P301","result":0}""")
        tap(b.tvFilterAuthor)
        // The period menu is a popup window, found through the latest popup the application
        // recorded.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("总榜", "今日", "本周", "本月"), texts(menu))
        tap(row(menu, 1))
        waitFor("today's ranks") { b.rvRankSort.adapter!!.itemCount == 2 }
        assertEquals("今日", b.tvFilterAuthor.text.toString())
        // After this user's own save, today's board has two rows, and this user's rank is 1 or 2.
        assertTrue(texts(b.llBottom)[0] in listOf("1", "2"))
        a.finish()
        record(uid = 1002)
        openModule(4)
        tap(b.tvAll)
        val all = next(AllRankActivity::class.java)
        val rv = all.findViewById<RecyclerView>(R.id.rv_rank_sort)
        waitFor("all ranks") { rv.adapter!!.itemCount == 1 }
        assertTrue("李小红" in texts(rv))
        assertEquals("100+", texts(all.findViewById<View>(R.id.ll_bottom))[0])
    }

    @Test
    fun j10_calendarWeeksMarksExpiredAndStartsTask() {
        val now = Calendar.getInstance()
        // Sunday is 1 in DAY_OF_WEEK. On a Wednesday (4), -(9) % 7 is -2, and -2 - 7 is -9, which
        // is last week's Monday. On a Monday (2) it gives -7.
        val monday = -(now.get(Calendar.DAY_OF_WEEK) + 5) % 7 - 7                // last week's Monday, in days from today
        addTask(9071, from = 1, day = monday); addTask(9081, from = 2, day = monday + 1)
        record(taskId = 9081)
        openModule(4)
        tap(b.ivTaskCalendar)
        val cal = shown(TaskCalendarDialog::class.java)
        val v = cal.requireView()
        val tasks = v.findViewById<RecyclerView>(R.id.rvTask)
        waitFor("today's task") { "去完成" in texts(tasks) }
        val pager = v.findViewById<ViewPager2>(R.id.vpWeek)
        // day(i) reads the i-th date of the page at position 999, which the pager was just moved
        // to. The null-safe chain lets waitFor retry until that page is bound.
        pager.currentItem = 999
        fun day(i: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(999)?.itemView
            ?.findViewById<RecyclerView>(R.id.rvDate)?.findViewHolderForAdapterPosition(i)?.itemView
        fun mark(i: Int, id: Int) = day(i)?.findViewById<ImageView>(id)?.visibility == View.VISIBLE
        waitFor("last week's marks") { mark(0, R.id.ivUnFinish) && mark(1, R.id.ivFinish) }
        tap(day(0)!!)
        waitFor("last week's task") { "补做" in texts(tasks) }
        tap(row(tasks, 0).findViewById(R.id.tv_type_state))
        // now is moved to last Monday, so the expected notice names that day of the month.
        now.add(Calendar.DATE, monday)
        assertEquals("${now.get(Calendar.DAY_OF_MONTH)}号任务已过期，只能补做当周的任务哦", alertText())
        tap(v.findViewById(R.id.ivToday))
        waitFor("today's task") { "去完成" in texts(tasks) }
        tap(row(tasks, 0).findViewById(R.id.tv_type_state))
        // An unlevelled user must confirm a difficulty before the task's practice starts.
        tap(shown(SelectDifficultDialog2::class.java).bind!!.tvConfirm)     // unlevelled: a difficulty first
        val i = started(FlowControlActivity::class.java)
        assertEquals(901L, i.getLongExtra("taskId", 0)); assertEquals(2, i.getIntExtra("taskNumToFinish", 0))
        tap(v.findViewById(R.id.ivBack))
        waitFor("calendar closed") { cal.view == null }
        // Returning to the activity must not reopen the closed calendar, and its data must load
        // again.
        ctl.pause().stop().restart().start().resume()                        // back from elsewhere: closed calendar
        loaded()
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun j6_levelBarIsAsHighAsItsMarkerAndRedrawsOnlyItsFill() {           // finds 32, 8
        defineLevel()
        openModule(4)
        val bar = b.levelPro
        settle(1000)                                                        // its animation is over
        // With no tip shown, the measured height equals progressBarHeight.
        assertEquals(bar.progressBarHeight.toInt(), bar.measuredHeight)     // style 0 without a tip
        val canvas = Canvas(Bitmap.createBitmap(bar.measuredWidth, bar.measuredHeight, Bitmap.Config.ARGB_8888))
        bar.maxProgress = 100
        bar.progress = 100; bar.draw(canvas)
        bar.progress = 0; bar.draw(canvas)
        // Drawing full and then empty rebuilds the stripe path from the last draw only. An empty
        // fill leaves one stripe, ending at 1.5 × bgHeight within 1 px.
        val stripes = RectF().also { bar.path.computeBounds(it, true) }
        assertEquals(bar.bgHeight * 1.5f, stripes.right, 1f)               // the one stripe of an empty fill
    }

    @Test
    fun j11_levelInfoAndResetOnce() {
        defineLevel()
        openModule(4)
        shows(b.root, "LV.1", "难度一"); assertEquals(View.VISIBLE, b.levelPro.visibility)
        tap(b.llLevel)
        var tip = shown(LevelTipDialog::class.java)
        assertEquals(listOf("LV.1", "0", "/", "3", "重置等级", "我知道了"), texts(tip.bind!!.root))
        // The reset asks for confirmation first. Once confirmed, the tip closes and the user is
        // unlevelled again.
        tap(tip.bind!!.tvReset)
        assertEquals("重置等级机会只有一次，积分及记录将被清除。", alertText())
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor("reset level") { "未定级" in texts(a) && tip.dialog?.isShowing != true }
        // After defining again and returning to the activity, the tip no longer offers a reset.
        defineLevel()
        ctl.pause().stop().restart().start().resume()
        waitFor("level again") { "LV.1" in texts(a) }
        tap(b.llLevel)
        tip = shown(LevelTipDialog::class.java)
        assertEquals(View.GONE, tip.bind!!.tvReset.visibility)              // the one reset is used
    }

    @Test
    fun j12_promotionResultAfterPracticeAndReentry() {
        // A define and two passes come before the practice, so the record made during it returns a
        // promotionId.
        defineLevel(); record(); record()
        openModule(4)
        val practice = start()
        val promotionId = record()["promotionId"].asInt                       // the third pass of level 1
        // The id comes back as the practice's result, and the dialog shows success at level 2.
        shadowOf(a).receiveResult(practice, Activity.RESULT_OK, Intent().putExtra("promotionId", promotionId))
        val d = shown(PromotionResultDialog::class.java)
        assertEquals(View.VISIBLE, d.bind!!.llSuccess.visibility); assertEquals("2", d.bind!!.tvLevel.text.toString())
        assertEquals(R.mipmap.bg_promotion_success, shadowOf(d.bind!!.ivResult.drawable).createdFromResId)
        waitFor("new level") { "LV.2" in texts(a) }
        // Starting module home again uses CLEAR_TOP with a singleTop activity, so the running one
        // gets a new intent. Exactly one result dialog must remain.
        ModuleMethod.startModuleHomeActivity.invoke(a, "古文通", 4, 0L, -2)
        val again = started(ModuleHomeActivity::class.java)
        assertTrue(again.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, a.packageManager.getActivityInfo(again.component!!, 0).launchMode)
        ctl.newIntent(again)
        waitFor { true }
        assertEquals(1, a.supportFragmentManager.fragments.count { it is PromotionResultDialog })
    }

    @Test
    fun j13_levelDefineExplanationForUnlevelledUser() {
        defineLevel(n = 1)
        openModule(4)
        val flow = Intent()
        // After one define, the explanation shows 2 remaining and 2 as current, and it puts
        // userLevelInfo with currentDefineRate 1 into the flow intent.
        ModuleMethod.showConfirmLevelDialog.invoke(a.supportFragmentManager, 4, flow)
        val d = shown(ConfirmLevelExplainDialog::class.java)
        assertEquals("2", d.requireView().findViewById<TextView>(R.id.tv_remain_num).text.toString())
        assertEquals("2", d.requireView().findViewById<TextView>(R.id.tv_current_num).text.toString())
        assertEquals(1, flow.getParcelableExtra<UserLevelDetailDataBean>("userLevelInfo")!!.currentDefineRate)
        tap(d.requireView().findViewById(R.id.tv_level))
        // The level tip opens in the explanation dialog's own child manager.
        val tip = shown(LevelTipDialog::class.java) { d.childFragmentManager.fragments }
        assertTrue("未定级" in texts(tip.bind!!.root))
    }

    @Test
    fun taskSelectionPrefersShownTabThenAnyAndNextTaskIdMovesOn() {
        addTask(9031, from = 1, day = 0)
        openModule(4)
        assertEquals(9011L, a.taskId)
        fun nextId(id: Long) = ModuleMethod.getNextTaskId.invoke(id).get<Long>()
        // The calls run left to right. The two calls with 9011 give different ids, so each result
        // depends on the calls before it, and after 9031 the result is 0.
        assertEquals(listOf(9011L, 9021L, 9031L, 0L), listOf(nextId(9011), nextId(9011), nextId(9021), nextId(9031)))
        // Completing 9011 twice and 9021 once makes the restarted activity move to 9031, with both
        // counts full.
        record(taskId = 9011); record(taskId = 9011); record(taskId = 9021)
        ctl.pause().stop().restart().start().resume()
        waitFor("homework task") { a.taskId == 9031L }
        assertEquals(listOf("2/2", "1/1"), texts(b.rvTask).filter { "/" in it })
    }

    @Test
    fun promotionMarksPickTheResultShown() {
        defineLevel()
        openModule(4)
        val practice = start()
        // Earlier dialogs are dismissed first. The helper waits for promotionStatus to change
        // unless id is -1, and returns null only for id 0. Any other id waits for a new dialog.
        fun result(id: Int): PromotionResultDialog? {
            a.supportFragmentManager.fragments.filterIsInstance<PromotionResultDialog>().forEach { it.dismissAllowingStateLoss() }
            val status = a.moduleHomeViewModel.promotionStatus.value
            shadowOf(a).receiveResult(practice, Activity.RESULT_OK, Intent().putExtra("promotionId", id))
            if (id != -1) waitFor("promotion detail") { a.moduleHomeViewModel.promotionStatus.value !== status }
            return if (id == 0) null else shown(PromotionResultDialog::class.java)
        }
        var d = result(record(type = 1, result = 1)["promotionId"].asInt)!!    // a failed promotion test
        assertEquals(View.GONE, d.bind!!.llSuccess.visibility)
        assertEquals(R.mipmap.bg_promotion_failed, shadowOf(d.bind!!.ivResult.drawable).createdFromResId)
        // A pass without promotion must come back with promotionId 0, or the helper would wait for
        // a dialog.
        result(record()["promotionId"].asInt)                                   // a pass without promotion: no dialog
        assertTrue(a.supportFragmentManager.fragments.none { it is PromotionResultDialog && it.isAdded })
        d = result(-1)!!                                                        // levelled up
        assertEquals(R.mipmap.bg_promotion_success, shadowOf(d.bind!!.ivResult.drawable).createdFromResId)
        assertEquals("1", d.bind!!.tvLevel.text.toString())
    }

    @Test
    fun fetchFailuresShowTheirNotices() {
        openModule(4)
        // The port is kept so that the server can be started again at the same address.
        val port = URL(System.getProperty("literacy.server")).port
        server.stop()
        // With the server stopped, 开始 gives a notice that the resources are not ready, and
        // returning to the activity gives a notice that the level could not be fetched.
        tap(b.btnStart)
        assertEquals("题目资源还在准备中，换一篇试试吧", alertText())
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
        ctl.pause().stop().restart().start().resume()
        assertEquals("获取用户等级信息失败", alertText())
        server = Server().also { it.start(port) }
        // The positive button retries once the server is back, and the unlevelled state with 0/3
        // loads.
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE))   // 重试
        waitFor("level") { "未定级" in texts(a) && "0/3" in texts(a) }
    }
}
