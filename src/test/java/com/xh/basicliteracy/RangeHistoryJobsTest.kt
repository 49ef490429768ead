/*
 * Robolectric tests that drive the range panel, the study history screens and the error-report
 * dialog the way a user would, against a server the app reaches over HTTP. Each job first seeds
 * records with post or savePoem. It then walks the same chain each time: startApp, openModule,
 * then openRange or openHistory. Each step taps a view, takes the next activity and polls with
 * waitFor until the server's data has arrived. tap always calls settle before clicking. Error
 * reports the app sent are read back from the server object's private reports list by reflection.
 */
package com.xh.basicliteracy

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.barrier.AudioPlayerAnimHelper
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.home.bean.Data
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.history.HistoryActivity
import com.xh.basicliteracy.history.HistoryResultActivity
import com.xh.basicliteracy.history.model.HistoryModel
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.reporterror.ReportErrorDialog
import com.xh.basicliteracy.selectrange.SelectRangeActivity
import com.xh.basicliteracy.selectrange.adapter.HadStudyAdapter
import com.xh.basicliteracy.selectrange.bean.HadStudyData
import com.xh.common.util.ContextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.Server

/**
 * Every job runs on a 1280x800 landscape mdpi screen, so the home cards and range panels lay out
 * the same each time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class RangeHistoryJobsTest : AppHarness() {
    /** A user without tasks, so the range is free to choose. */
    override val user = "1002"

    // ---- helpers: the user's taps, and records as the app posts them ----


    fun tap(v: View) {
        // Settling first lets the work posted by the previous step run, so the click lands on the
        // current state of the screen.
        settle()
        v.performClick()
    }

    /**
     * The default argument starts the app afresh; passing an existing home instead lets a test
     * reopen a module from the same home activity.
     */
    fun openModule(type: Int, home: Activity = startApp()): ModuleHomeActivity {
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        // User 1002's home always has three cards; the lookup below needs all of them bound.
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        // If no card has the tag, indexOfFirst gives -1, findViewHolderForAdapterPosition returns
        // null and the !! on the next line throws.
        val pos = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as Data).tag == type }
        tap(list.findViewHolderForAdapterPosition(pos)!!.itemView)
        // The module home is returned only once canSelectRange is true, so callers may tap the
        // range frame straight away.
        return next(ModuleHomeActivity::class.java).also { waitFor("range free") { it.canSelectRange } }
    }

    fun openRange(home: ModuleHomeActivity): SelectRangeActivity {
        tap(home.binding!!.flSelectRange)
        // A non-null success value means the first catalogs of the default range have loaded.
        return next(SelectRangeActivity::class.java).also { a -> waitFor("catalogs") { a.viewModel?.success?.value != null } }
    }

    /**
     * The body is serialised with Gson; the raw response text is returned unchecked.
     */
    fun post(path: String, body: Any): String = http("POST", path, Gson().toJson(body))

    /** A poem record with the fields CommonModel.submit sends for type 3; its answers: a recitation and a judge. */
    fun savePoem(cost: Int = 65, result: Int = 0) = post("/api/v1/ancient/save", mapOf(
        "articleId" to "P302", "userId" to 1002, "articleTitle" to "春晓", "costTime" to cost, "correctNum" to 2,
        "mistakeNum" to 0, "result" to result, "taskId" to 0, "studyDetail" to Gson().toJson(listOf(
            mapOf("questionId" to "P302", "bookId" to "B3P", "questionType" to 4, "inputType" to 0, "score" to 85,
                "isRight" to true, "url" to System.getProperty("literacy.server") + "/files/record/r1.mp3"),
            mapOf("questionId" to "P302", "bookId" to "B3P", "questionType" to 2, "isRight" to true,
                "realShowContent" to "诗人是在秋天的早晨写下这首诗的。", "myAnswer" to "错", "rightAnswer" to "错")))))

    /** Fills the report dialog: level (result page), reason, description; then confirms. */
    fun report(level: String?, text: String) {
        // The dialog is kept outside the lambda so the last lookup made by waitFor is still
        // available after it.
        var d: ReportErrorDialog? = null
        waitFor("report dialog") {
            // The top activity is looked up on every poll because the dialog can belong to
            // HistoryResultActivity or to FlowControlActivity.
            d = (ContextMessage.getTopActivity() as FragmentActivity).supportFragmentManager
                .findFragmentByTag("ReportErrorDialog") as ReportErrorDialog?
            d?.view != null
        }
        val root = d!!.requireView()
        // A null level skips the level choice; the learning-flow job passes null, the
        // history-detail jobs pass a level.
        if (level != null) tapText(root, level)
        tapText(root, "答案有误")
        // The app checks the length of this text: three characters are refused, eleven are
        // accepted (see the daily-limit job).
        root.findViewById<EditText>(R.id.edit_text).setText(text)
        tap(root.findViewById(R.id.btn_confirm))
        // Settling lets the confirm click's request and toast run before the caller checks them.
        settle()
    }

    fun openHistory(type: Int): HistoryActivity {
        val home = openModule(type)
        // This has to happen before the tap below, which is what starts the history request.
        HistoryModel.userId = UserInfoBean.mUserId // the model keeps the user of its first use (earlier tests)
        tap(home.binding!!.tvRight)
        return next(HistoryActivity::class.java)
    }

    /**
     * Only a laid-out row has a view holder; a position that is off screen gives null and the !!
     * throws.
     */
    fun row(a: Activity, pos: Int): View = a.findViewById<RecyclerView>(R.id.rv_content).findViewHolderForAdapterPosition(pos)!!.itemView

    fun openHistoryDetail(): HistoryResultActivity {
        // Type 3 is the poem module; callers save exactly one record first, so exactly one row is
        // awaited.
        val history = openHistory(3)
        waitFor("row") { rows(history) == 1 }
        tap(row(history, 0))
        // The error button becomes visible only after the answers have loaded, so it serves as the
        // ready signal.
        return next(HistoryResultActivity::class.java).also { d ->
            waitFor("answers") { d.findViewById<View>(R.id.btn_history_error).isShown }
        }
    }

    /** Picks the range panel's rows and confirms them; waits for the catalogs of that range. */
    fun pickRange(range: SelectRangeActivity, vararg labels: String) {
        // The value before the pick is kept; the wait below compares by reference, so any new
        // value posted counts, even one equal in content.
        val old = range.viewModel!!.success.value
        tap(range.binding!!.tvRight)
        for (l in labels) tapText(range.binding!!.flSelectGrade, l)
        // The picks take effect only after the confirm label is tapped inside the grade panel.
        tapText(range.binding!!.flSelectGrade, "确定")
        waitFor("catalogs again") { range.viewModel!!.success.value !== old }
        settle()
    }

    /** The reports the server stored (each shows the body the app posted). */
    fun sentReports() = (Server::class.java.getDeclaredField("reports").apply { isAccessible = true }.get(server) as List<*>).map { it.toString() }

    /**
     * This counts the adapter's items, including rows that are not on screen.
     */
    fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.rv_content).adapter!!.itemCount

    /**
     * Returns null when no toast has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    // ---- jobs ----

    @Test
    fun j8_poemRangeFromCatalogTreeOrStudiedArticle() {
        // One saved record gives the studied list two entries: the header, whose articleId is
        // empty, and the article P302.
        savePoem()
        val home = openModule(3)
        val range = openRange(home)
        val list = range.binding!!.rvSelectRange
        waitFor("studied list") { range.studyAdapter.data.size == 2 }
        // The default range for this user is in-class, grade three, first term, before anything is
        // picked.
        assertEquals("课内/三年级/上册", range.binding!!.tvRight.text.toString())
        tapText(list, "1.静夜思")
        // Tapping the lesson ticks the first child of the first unit in the catalog tree.
        assertTrue(range.adapter.data[0].childs!![0].isSelect)
        tapText(list, "已学过")
        tapText(list, "春晓")
        // one pick across both lists: the studied article clears the lesson
        assertFalse(range.adapter.data[0].childs!![0].isSelect)
        // The confirm button is searched for in the whole window, not only in the list.
        tapText(range.window.decorView, "确定")
        waitFor("range on module home") { home.binding!!.tvSelectRangeDifficult.text.toString() == "《春晓》" }
        // Choosing the studied article sets the module home's article, not a catalog range.
        assertEquals("P302", home.article?.articleId)
    }

    @Test
    fun j14_historyPagesAndPullToRefresh() {
        // Twenty-one records are one more than a page of 20, so the second page holds one row.
        repeat(21) { savePoem(cost = 65) }
        val history = openHistory(3)
        waitFor("first page") { rows(history) == 20 }
        // costTime is in seconds, as the app's record submit sent it
        assertTrue(texts(row(history, 0)).containsAll(listOf("成功", "1分5秒", "春晓")))
        val rv = history.findViewById<RecyclerView>(R.id.rv_content)
        // Scrolling to the last row of the first page is what makes the list load the next page.
        rv.smoothScrollToPosition(19)
        settle()
        waitFor("second page") { rows(history) == 21 }
        // A failed record is saved after the list has loaded; the assertion below expects it first
        // after the refresh, so rows come newest first.
        savePoem(result = 1)
        pull(history.findViewById(R.id.swipe), rv)
        // A refresh shows only the first 20 of the 22 records, and the spinner must have stopped
        // before the rows are checked.
        waitFor("refreshed first page") { rows(history) == 20 && !history.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing }
        settle()
        assertEquals("失败", row(history, 0).findViewById<TextView>(R.id.tv_result).text)
    }

    /** A pull-down gesture on the refresh layout (the list is first back at its top). */
    fun pull(swipe: SwipeRefreshLayout, rv: RecyclerView) {
        // SwipeRefreshLayout takes the gesture only when its child cannot scroll up, so the list
        // goes back to position 0 first.
        rv.scrollToPosition(0)
        settle()
        val x = swipe.width / 2f
        // Every event uses time 0 and no meta state; only the y position changes between events.
        fun ev(action: Int, y: Int) = swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y.toFloat(), 0))
        ev(MotionEvent.ACTION_DOWN, 50)
        // The moves run 60, 90 … 630 in 30 px steps; 650 is not reached, because 60 + 30·20 = 660
        // exceeds the bound.
        for (y in 60..650 step 30) ev(MotionEvent.ACTION_MOVE, y)
        ev(MotionEvent.ACTION_UP, 650)
        settle()
        // The spinner's view hears the end of its animation from a drawn frame, which the host does not
        // draw; the end (which starts the refresh) is handed to it as a frame would.
        val spinner = (0 until swipe.childCount).map(swipe::getChildAt).first { it is ImageView }
        // onAnimationEnd is protected in View, so it is made accessible and invoked by reflection.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        settle()
    }

    @Test
    fun j15_historyDetailShowsAnswersArticleAndPlaysRecording() {
        // The saved record holds a recitation answer first and a judge answer second.
        savePoem()
        val detail = openHistoryDetail()
        settle()
        val shown = texts(detail)
        // The message lists everything shown if it fails; the question-type label carries two
        // leading spaces as the row renders it.
        assertTrue(shown.toString(), "第一关" in shown && "  背诵" in shown && "【我的】 错" in shown && "【答案】 错" in shown)
        // lastLoadDataWithBaseURL keeps the HTML last given to the WebView, so the article text
        // can be checked without rendering.
        val web = shadowOf(detail.findViewById<WebView>(R.id.webView_content)).lastLoadDataWithBaseURL
        assertTrue(web.data.contains("春眠不觉晓"))
        // The voice button's id comes from the business module's R, not the main module's.
        tap(row(detail, 0).findViewById(com.xh.basic_literacy_business.R.id.iv_voice))
        val played = (detail.findViewById<RecyclerView>(R.id.rv_content).adapter as BaseQuickAdapter<*, *>).data[0] as BarrierResult
        // playStatus is stored as an Int, so it is compared with the enum's ordinal.
        assertEquals(AudioPlayerAnimHelper.PlayStatus.PLAYING.ordinal, played.playStatus)
    }

    @Test
    fun j16_reportErrorFromHistoryDetail() {
        savePoem()
        val detail = openHistoryDetail()
        tap(detail.findViewById(R.id.btn_history_error))
        // The assertions below show the chosen level prefixed to the description with a space, and
        // the reason sent as type 2.
        report("第2关", "判断题的答案应该是对的")
        waitFor("thanks") { toast() == "感谢您的报错，我们会尽快处理" }
        // Only the last stored report is checked; earlier jobs may have left others.
        val sent = sentReports().last()
        // questionId and currentBookId come from the saved record's studyDetail; userId is sent as
        // a number.
        for (part in listOf("\"errorDescription\":\"第2关 判断题的答案应该是对的\"", "\"errorReasonType\":\"2\"",
                "\"questionId\":\"P302\"", "\"currentBookId\":\"B3P\"", "\"userId\":1002")) assertTrue(sent, part in sent)
    }

    @Test
    fun j16_reportErrorFromLearningFlow() {
        val home = openModule(3)
        val range = openRange(home)
        // Ticking a single lesson is enough for the range; no studied article is involved.
        tapText(range.binding!!.rvSelectRange, "1.静夜思")
        tapText(range.window.decorView, "确定")
        waitFor("range on module home") { home.binding!!.tvSelectRangeDifficult.text.toString() == "《静夜思》" }
        tap(home.binding!!.btnStart)
        val flow = next(FlowControlActivity::class.java)
        // The report button in the learning flow has its id in the business module's R.
        tap(flow.findViewById(com.xh.basic_literacy_business.R.id.btn_report_error))
        report(null, "第一句的原文写错了一个字")
        waitFor("thanks") { toast() == "感谢您的报错，我们会尽快处理" }
        val sent = sentReports().last()
        // With no level chosen, the description is sent exactly as typed, with no prefix.
        assertTrue(sent, "\"errorDescription\":\"第一句的原文写错了一个字\"" in sent && "\"questionId\":\"P301\"" in sent)
    }

    // ---- rules ----

    @Test
    fun dictationRangeTreeFromParentIdsAndUnitTick() {
        // Type 2 is the dictation module.
        val home = openModule(2)
        val range = openRange(home)
        // the flat catalogs hang under the catalog their parentCatalogId names ("0" = root)
        assertEquals(listOf("第一单元"), range.adapter.data.map { it.catalogName })
        assertEquals(listOf("1.春晓", "2.村居"), range.adapter.data[0].childs!!.map { it.catalogName })
        // the book's showTag gives one studied-lessons switch row, also after the range is loaded again
        assertEquals(1, range.studyAdapter.data.size)
        // Picking grade three loads the catalogs again; the studied-lessons row must not be added
        // twice.
        pickRange(range, "三年级")
        assertEquals(1, range.studyAdapter.data.size)
        // ticking the unit ticks its lessons; both come back to module home
        tapText(range.binding!!.rvSelectRange, "第一单元")
        tapText(range.window.decorView, "确定")
        // The label shows the first lesson title and the count: two lessons give 等2篇.
        waitFor("range on module home") { home.binding!!.tvSelectRangeDifficult.text.toString() == "《春晓》等2篇" }
        // rangeResult holds the lesson catalogs, not the unit that was ticked.
        assertEquals(listOf("C201", "C202"), home.rangeResult!!.map { it.catalogId })
        // The unit's id goes into parentCataLogIds separately from the lessons.
        assertEquals(listOf("C20"), home.parentCataLogIds)
    }

    @Test
    fun rangeRememberedWhenModuleHomeOpensAgain() {
        // The same home activity is reused so the module home opens again from the home screen.
        val start = startApp()
        val home = openModule(3, start)
        val range = openRange(home)
        pickRange(range, "四年级", "下册")
        // Grade four, second term has no catalogs, so the empty view is shown.
        assertTrue(range.binding!!.tvEmpty.isShown)
        tapText(range.window.decorView, "确定")
        // The range closes even though it is empty, unlike a range with catalogs and no selection.
        waitFor("range closed") { range.isFinishing }
        // Finishing the module home makes the next open create a new one, which must read the
        // remembered range.
        home.finish()
        val again = openRange(openModule(3, start))
        assertEquals("课内/四年级/下册", again.binding!!.tvRight.text.toString())
        // Index 1 is the second option of each group, matching the grade and term picked above.
        assertEquals(1, again.binding!!.frgGrade.checkIndex)
        assertEquals(1, again.binding!!.rgTerm.checkIndex)
    }

    @Test
    fun rangeLabelsWithoutGradesOrScopesStillOpen() {                      // find 16
        // The labels object is edited in place; the next open of the range panel reads the changed
        // lists.
        val labels = serverData()["rangeLabels"].asJsonObject
        val home = openModule(3)
        // The panel is ready once labelSuccess has a value; settle then lets the label text be
        // set.
        fun open() = tap(home.binding!!.flSelectRange).let { next(SelectRangeActivity::class.java) }
            .also { a -> waitFor("labels") { a.viewModel?.labelSuccess?.value != null }; settle() }
        labels.add("grade", JsonArray())
        // With an empty grade list the label keeps only the in-class part; the panel is finished
        // so the next open starts fresh.
        open().also { assertEquals("课内", it.binding!!.tvRight.text.toString()) }.finish()
        labels.add("scope", JsonArray())
        // With both grade and scope empty, the label is empty and the panel still opens.
        assertEquals("", open().binding!!.tvRight.text.toString())
    }

    @Test
    fun failedCatalogRequestRestoresTheRangeShown() {                      // find 66
        val range = openRange(openModule(3))
        // With the server stopped, the next catalog request fails.
        server.stop()
        tap(range.binding!!.tvRight)
        for (l in listOf("四年级", "下册", "确定")) tapText(range.binding!!.flSelectGrade, l)
        waitFor("failed request") { range.viewModel!!.selectRangeDataFail.value != null }
        // Both groups are back at index 0, the range shown before the failed pick.
        assertEquals(listOf(0, 0), listOf(range.binding!!.frgGrade.checkIndex, range.binding!!.rgTerm.checkIndex))
    }

    @Test
    fun studiedHeaderShownAgainComesBeforeItsRows() {                      // find 17
        // The adapter is used on its own, without an activity, to check the order of its data.
        val adapter = HadStudyAdapter().apply { setInitHasStudyData(true) }
        adapter.setHadStudyData(mutableListOf(HadStudyData("P301", "静夜思"), HadStudyData("P302", "春晓")))
        adapter.setHadStudyGone(true)
        adapter.setHadStudyGone(false)
        // The header is the entry with an empty articleId; it comes back first, before the two
        // rows.
        assertEquals(listOf("", "P301", "P302"), adapter.data.map { it.articleId })
    }

    @Test
    fun emptyRangeIsRefused() {
        val home = openModule(2)
        // Starting with no range chosen is refused with a toast.
        tap(home.binding!!.btnStart)
        assertEquals("请选择范围", toast())
        val range = openRange(home)
        // Confirming before anything is ticked gives a different toast, and the panel stays open.
        tapText(range.window.decorView, "确定")
        assertEquals("请选择具体范围", toast())
        assertFalse(range.isFinishing)
    }

    @Test
    fun reportNeedsTenCharactersAndStopsAtDailyLimit() {
        savePoem()
        // two reports sent earlier today; the limit is three
        repeat(2) { post("/api/v1/resource/user/1002/error_manage", mapOf("questionId" to "P301", "userId" to 1002, "type" to 8)) }
        val detail = openHistoryDetail()
        tap(detail.findViewById(R.id.btn_history_error))
        // Three characters are under the 10-character minimum, so nothing is sent and the count
        // stays at 2.
        report("第1关", "太短了")
        assertEquals("错误描述不得少于10个字", toast())
        assertEquals(2, sentReports().size)
        // This description has 11 characters, so it is sent as the third and last report allowed
        // for the day.
        report("第1关", "背诵的音频放不出来声音")
        waitFor("thanks") { toast() == "感谢您的报错，我们会尽快处理" }
        assertEquals(3, sentReports().size)
        // A fourth attempt is refused before the dialog opens: the limit toast appears and no
        // dialog fragment exists.
        tap(detail.findViewById(R.id.btn_history_error))
        waitFor("limit toast") { toast() == "今日不可再上报了..." }
        settle()
        assertEquals(null, detail.supportFragmentManager.findFragmentByTag("ReportErrorDialog"))
    }

    /** J15, find 26: the recording played to its end after a pull to refresh plays again on the next tap. */
    @Test
    fun j15_recordingPlaysAgainAfterARefresh() {
        savePoem()
        val detail = openHistoryDetail()
        val played = mutableListOf<DataSource>()
        // Every data source the player is given is recorded, and each reports a 1000 ms length, so
        // settle(1100) carries playback past its end.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        fun play() { tap(row(detail, 0).findViewById(com.xh.basic_literacy_business.R.id.iv_voice)); settle(1100) }
        play() // to its end
        val swipe = detail.findViewById<SwipeRefreshLayout>(R.id.swipe)
        pull(swipe, detail.findViewById(R.id.rv_content))
        waitFor("refreshed") { !swipe.isRefreshing }
        settle()
        // After the refresh, the recording is tapped twice more; each tap must hand the player the
        // source again.
        play()
        play()
        // One play before the refresh plus two after gives three data sources.
        assertEquals(3, played.size)
    }

    /** J15, find 28: a fill-in answer saved without its answer list is shown. */
    @Test
    fun j15_fillInWithoutAnswerListIsShown() {
        // The fill-in answer (inputType 2) carries its blanks as answer tags in content and the
        // learner's answer as a JSON array, with no answer list.
        post("/api/v1/ancient/save", mapOf("articleId" to "P301", "userId" to 1002, "articleTitle" to "静夜思", "costTime" to 60,
            "correctNum" to 1, "mistakeNum" to 0, "result" to 0, "taskId" to 0, "studyDetail" to Gson().toJson(listOf(
                mapOf("questionId" to "P301", "bookId" to "B3P", "questionType" to 4, "inputType" to 2, "isRight" to true,
                    "content" to "<body><p>举头望<answer>明月</answer>，低头思故乡。</p></body>", "myAnswer" to "[\"明月\"]")))))
        val detail = openHistoryDetail()
        settle()
        // The learner's answer is read from the JSON array and shown after the 我的 label.
        assertTrue(texts(detail).toString(), "【我的】 明月" in texts(detail))
    }
}
