/*
 * Drives the 古文通 learning flow under Robolectric with native graphics, as user 1001, and checks
 * the UI against what the server saved. practice goes from home and module home through the
 * difficulty picker into the flow at 导学. toReading steps on to 朗读, and read records speech, with
 * the microphone's text supplied through the literacy.mic system property; quiz reads the whole
 * article to reach 闯关. resume instead creates a practice on the server, writes a saved state with
 * the report call and relaunches the app, so quiz jobs can start from a chosen set of questions.
 * answer and tapMark answer one question by tapping the answer view's children or a break mark in
 * the measured text, and sheet waits for the score sheet.
 */
package com.xh.basicliteracy

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.barrier.BarrierAnswerFragment
import com.xh.basicliteracy.barrier.BarrierResultFragment
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.barrier.view.BarrierAnswerView
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.guwentong2.GwtGuideActivity
import com.xh.basicliteracy.guwentong2.PrepareFragment
import com.xh.basicliteracy.guwentong2.ReadingFragment
import com.xh.basicliteracy.home.bean.Data
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.player.LiteracyPlayer
import com.xh.basicliteracy.reporterror.ReportErrorDialog
import com.xh.basicliteracy.ssound.SSoundManager
import com.xh.basicliteracy.utils.NumberFormatUtil
import com.xh.basicliteracy.widget.DotView
import com.xh.basicliteracy.widget.ScoreDialog
import com.xh.basicliteracy.widget.SubmitResultDialog
import com.xh.common.util.GsonUtil
import com.xh.myscriptlibrary.weiget.MyScriptLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.Server
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/** J17-J20: the learning flow of 古文通 (type 4) from module home's start, the quiz, the score sheet, speech scoring. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so marks in the text can be tapped
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class FlowJobsTest : AppHarness() {

    /**
     * Reads user 1001's saved step: studyDetail is a JSON string inside the response, so it is
     * parsed again. Returns null when nothing is saved.
     */
    fun step() = data("GET", "/api/v1/literacy/user/getRecover?userId=1001").let {
        if (it.isJsonNull) null else JsonParser.parseString(it.asJsonObject["studyDetail"].asString).asJsonObject["step"].asString
    }

    /**
     * Returns the first entry of a records page, which the jobs treat as the latest record.
     */
    fun lastRecord(history: String) = data("GET", history).asJsonObject["list"].asJsonArray[0].asJsonObject

    /** Home, the 古文通 card, difficulty 难度一 picked, start: the flow opens at 导学 (its level explanation closed). */
    fun practice(): FlowControlActivity {
        val home = startApp()
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        val cards = (list.adapter as BaseQuickAdapter<*, *>).data
        // The card with tag 4 is 古文通.
        click(list.findViewHolderForAdapterPosition(cards.indexOfFirst { (it as Data).tag == 4 })!!.itemView)
        val m = next(ModuleHomeActivity::class.java)
        // The guide activity that opens over module home is finished, which leaves module home in
        // front.
        next(GwtGuideActivity::class.java).finish()
        // Both the range button being enabled and the difficulty list being loaded are needed
        // before the picker is opened.
        waitFor("level and difficulties") { m.findViewById<View>(R.id.fl_select_range).isEnabled && m.moduleHomeViewModel.difficultList2.value != null }
        click(m.findViewById(R.id.fl_select_range))
        // The picker is a dialog fragment found by its tag, and its first row is 难度一.
        val picker = m.supportFragmentManager.findFragmentByTag("SelectDifficultDialog2")!!.requireView()
        val rows = picker.findViewById<RecyclerView>(R.id.rv_difficult)
        click(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        click(picker.findViewById(R.id.tv_confirm))
        click(m.findViewById(R.id.btn_start))
        val f = next(FlowControlActivity::class.java)
        // The level explanation is a child fragment of the prepare page, shown once it has loaded;
        // its confirm button closes it.
        waitFor("level explanation") { (page(f) as? PrepareFragment)?.childFragmentManager?.fragments?.isNotEmpty() == true }
        click(page(f)!!.childFragmentManager.fragments[0].requireView().findViewById(R.id.tv_confirm))
        return f
    }

    /** 导学, 原文研读 (nothing underlined), 讲解 (the lecture watched to its end), then 朗读. */
    fun toReading(f: FlowControlActivity) {
        // Two taps on next: from 导学 to 原文研读, then on to 讲解.
        click(f.nextBtn)
        click(f.nextBtn)
        val player = f.findViewById<LiteracyPlayer>(R.id.flWeike)
        click(player.findViewById(R.id.iv_player))
        // The lecture plays only after its file has downloaded, which is marked by a non-null
        // path.
        waitFor("lecture downloaded") { player.path != null }
        // Eleven seconds on the app's clock let the lecture reach its end, so next moves on to 朗读.
        settle(11000)
        click(f.nextBtn)
        waitFor("朗读") { page(f) is ReadingFragment }
    }

    /** Records (the microphone hears heard), ends the recording and returns the score dialog, if one came. */
    fun read(f: FlowControlActivity, heard: String?): ScoreDialog? {
        // Clearing the property makes the engine hear nothing.
        if (heard == null) System.clearProperty("literacy.mic") else System.setProperty("literacy.mic", heard)
        Thread.sleep(100) // the engine gets ready (again) on its own thread
        click(f.findViewById(R.id.ivRecordAudio))
        settle(3200) // the count-down; the recording starts
        Thread.sleep(300) // the engine listens on its own thread
        settle(1000); settle(1000) // two seconds of reading on the app's clock
        click(f.findViewById(R.id.btnComplete))
        // The complete button reads 测评中 while scoring is in progress; any other text means the
        // evaluation has ended.
        waitFor("evaluation") { f.findViewById<TextView>(R.id.btnComplete).text != "测评中" }
        settle(100)
        // Returns null when no score dialog appeared, as happens when nothing was heard.
        return f.supportFragmentManager.fragments.filterIsInstance<ScoreDialog>().firstOrNull()
    }

    /** The reference text of 朗读: the article's characters. */
    fun article() = Jsoup.parse(CommonModel.gwtData!!.questionList[0].stemContent).apply { select("rt").remove() }
        .text().filter { it in '\u4e00'..'\u9fa5' }

    fun quiz(f: FlowControlActivity): FlowControlActivity {
        // Reads the whole article so the reading passes; the score dialog's complete button then
        // leads on to 闯关.
        click(read(f, article())!!.requireView().findViewById(R.id.btnComplete))
        waitFor("闯关") { page(f) is BarrierAnswerFragment }
        return f
    }

    /** An open practice left at the quiz as the app saves it (the app then closed), resumed from home. */
    fun resume(start: String, body: String?, detail: RecoverInfo): FlowControlActivity {
        // With a body the practice is started by POST, and without one by GET; either way, the
        // response's recoverId keys the saved state.
        val recoverId = data(if (body == null) "GET" else "POST", start, body).asJsonObject["recoverId"].asString
        // The saved state is written in the same form the app writes it, so the next launch offers
        // it.
        data("PUT", "/api/v1/literacy/user/report?recoverId=$recoverId", GsonUtil.toJsonStr(detail))
        startApp()
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
        return next(FlowControlActivity::class.java).also { waitFor("闯关") { page(it) is BarrierAnswerFragment } }
    }

    /**
     * Sets up a type 4 practice for one label, saved at 闯关 with the given difficulty and order.
     */
    fun resume4(label: Int, order: Int) = resume("/api/v2/prose/user/1001/start_practice", """{"labelIds":[$label]}""",
        RecoverInfo("闯关").apply { difficulty = label; this.order = order; curRate = -1 })

    /** Answers the question shown: a letter (choice), "T"/"F" (judge) or the index of the character a break follows. */
    fun answer(f: FlowControlActivity, a: Any): String {
        val bv = f.findViewById<BarrierAnswerView>(R.id.bv_answer)
        // An empty string submits with nothing chosen. The literal branches come before is String,
        // so T and F pick the judge's first or second child instead of a letter index. A letter
        // maps by its distance from A (for example, B picks child 1), and an Int taps a break mark
        // in the first row's text.
        when (a) {
            "" -> {}
            "T", "F" -> click(bv.getChildAt(if (a == "T") 0 else 1))
            is String -> click(bv.getChildAt(a[0] - 'A'))
            is Int -> tapMark((bv.getChildAt(0) as ViewGroup).getChildAt(0) as TextView, a)
        }
        click(f.findViewById(R.id.tv_submit))
        // Reads the result text right after submit, while the dialog is showing; with no dialog,
        // toString on null gives the string null.
        val said = f.supportFragmentManager.fragments.filterIsInstance<SubmitResultDialog>().firstOrNull()?.tvContent?.text.toString()
        // Waits out the dialog before the next question.
        settle(1100)
        return said
    }

    /** Taps the break mark after the character at index i (the marks "┃" stand between the characters). */
    fun tapMark(tv: TextView, i: Int) {
        // Characters and marks alternate, so character i sits at offset 2i and the mark after it
        // at 2i + 1; for example, i = 4 gives offset 9.
        val off = 2 * i + 1
        // The tap lands inside the mark: one pixel past the mark's start and two pixels below its
        // line's top, both shifted by the text padding.
        val x = tv.layout.getPrimaryHorizontal(off) + 1 + tv.totalPaddingLeft
        val y = (tv.layout.getLineTop(tv.layout.getLineForOffset(off)) + 2 + tv.totalPaddingTop).toFloat()
        // A down followed by an up at the same point makes a tap.
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) tv.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0))
    }

    fun sheet(f: FlowControlActivity): BarrierResultFragment {
        waitFor("成绩") { page(f) is BarrierResultFragment }
        return page(f) as BarrierResultFragment
    }

    /**
     * Goes from module home's start to 导学 and checks the title, the saved step and the clock, then
     * 原文研读 with its error-report dialog, then leaving the flow both without and with ending it.
     */
    @Test
    fun j17_flowShellFromModuleHomeStart() {
        val f = practice()
        assertEquals("导学", f.findViewById<TextView>(R.id.tvTitle).text)
        waitFor("导学 saved") { step() == "导学" }
        val time = f.findViewById<TextView>(R.id.tvTime)
        // Parses the clock's mm:ss into seconds.
        val t0 = time.text.split(":").let { it[0].toInt() * 60 + it[1].toInt() }
        repeat(3) { settle(1000) }
        // Three seconds later the clock shows t0 + 3 in the same format; for example, 00:59
        // becomes 01:02.
        assertEquals("%02d:%02d".format((t0 + 3) / 60, (t0 + 3) % 60), time.text)
        click(f.nextBtn)
        assertEquals("原文研读", f.findViewById<TextView>(R.id.tvTitle).text)
        waitFor("研读 saved") { step() == "研读" }
        click(f.findViewById(R.id.btn_report_error))
        waitFor("report dialog") { f.supportFragmentManager.fragments.any { it is ReportErrorDialog } }
        f.supportFragmentManager.fragments.filterIsInstance<ReportErrorDialog>().forEach { it.dismiss() }
        // Back opens a confirmation warning that nothing is saved when a practice ends midway.
        f.onBackPressed()
        assertTrue(texts(dialog().window!!.decorView).contains("中途结束不保存记录"))
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE)) // 继续
        assertTrue(!f.isFinishing)
        f.onBackPressed()
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE)) // 结束
        assertTrue(f.isFinishing)
        // Ending removes the saved progress on the server, so step reads null.
        waitFor("progress dropped") { step() == null }
    }

    /**
     * Scores the reading from the text the microphone hears: first nothing, then part of the
     * article.
     */
    @Test
    fun j20_readingScoredOnWhatTheMicrophoneHeard() {
        val f = practice().also { toReading(it) }
        assertEquals(null, read(f, null)) // nothing heard: the engine's no-volume end
        assertEquals("网络问题，请重试", ShadowToast.getTextOfLatestToast())
        // After the failure, the record button shows again for another try.
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.ivRecordAudio).visibility)
        val text = article()
        val score = read(f, text.substring(0, 10) + "天地")!!
        // The score is the share of the article read right, as an integer percent. For example,
        // ten right characters in a 40-character article give 10 * 100 / 40 = 25; the two extra
        // characters add nothing.
        assertEquals("${10 * 100 / text.length}", score.requireView().findViewById<TextView>(R.id.tvScore).text)
    }

    /**
     * Takes the full path to 闯关, then checks the article's resizing handle, one wrong answer among
     * four, and the record on the server.
     */
    @Test
    fun j18_quizGradedAndRecordSubmitted() {
        val f = quiz(practice().also { toReading(it) })
        assertEquals(listOf(true, false, false, false, false), f.findViewById<DotView>(R.id.dotView).stateList) // the reading was right
        // the question and its options are drawn in full; the handle sizes the article above it (100dp on this screen)
        assertTrue(listOf(R.id.tv_content, R.id.bv_answer).all { f.findViewById<View>(it).height > 100 })
        val area = f.findViewById<View>(R.id.rl_article)
        // Before dragging, the article area is 100 high on this screen.
        assertEquals(100, area.height)
        // A down at 0 followed by a move to 60 drags the handle 60 down, so the area grows from
        // 100 to 160.
        for ((a, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 60f))
            f.findViewById<View>(R.id.scrollBtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 0f, y, 0))
        settle()
        assertEquals(160, area.height)
        assertEquals("恭喜你！回答正确", answer(f, "B"))
        assertEquals("很遗憾！回答错误", answer(f, "T"))
        assertEquals("恭喜你！回答正确", answer(f, "B"))
        assertEquals(listOf(true, true, false, true, false), f.findViewById<DotView>(R.id.dotView).stateList)
        // The break mark after the character at index 4 is the right answer.
        assertEquals("恭喜你！回答正确", answer(f, 4))
        sheet(f)
        val rec = lastRecord("/api/v3/prose/user/1001/records?page=1&size=5")
        // Four right answers (the reading and three questions) give result 0, stored with the
        // article name and the difficulty name.
        assertEquals(listOf(4, 0, "守株待兔", "难度一"), listOf(rec["correctNum"].asInt, rec["result"].asInt, rec["content"].asString, rec["labelName"].asString))
    }

    /**
     * All answers right: a pass of five levels counted towards grading, then the sheet's texts,
     * the reading's replay, the translation and 再来一篇.
     */
    @Test
    fun j19_scoreSheetOfAPass() {
        val f = quiz(practice().also { toReading(it) })
        for (a in listOf("B", "F", "B", 4)) answer(f, a)
        val s = sheet(f)
        val define = dialog()
        // The sheet first asks, in a dialog titled with the grading count, whether this article
        // should count.
        assertEquals("定级测第 1 篇", shadowOf(define).title.toString())
        click(define.getButton(DialogInterface.BUTTON_POSITIVE)) // 是
        // Waits for the server's grading counter for module 4 to reach 1.
        waitFor("counted") { data("GET", "/api/v2/level/user/1001/moudle/4/detail").asJsonObject["currentDefineRate"].asInt == 1 }
        assertTrue(texts(f).containsAll(listOf("恭喜你成功闯5关", "【我的】 B", "【答案】 B", "查看译文", "退出", "再来一篇")))
        val rows = s.requireView().findViewById<RecyclerView>(R.id.rc_barrier)
        val reading = (rows.adapter as BaseQuickAdapter<*, *>).data[0] as BarrierResult
        val played = mutableListOf<DataSource>()
        // Records every data source the media player is given, and answers each with a 1000 ms
        // media info so the shadow player can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        click(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_voice))
        // Tapping the voice icon on the reading row plays exactly the reading's URL.
        assertEquals(listOf(DataSource.toDataSource(reading.url)), played)
        click(f.findViewById(R.id.tv_center_button))
        // The translation fragment is found by its simple class name.
        waitFor("译文") { f.supportFragmentManager.fragments.any { it.javaClass.simpleName == "TranslationFragment" } }
        click(f.findViewById(R.id.tv_continue)) // 再来一篇: the next article from 导学
        waitFor("导学") { page(f) is PrepareFragment && step() == "导学" }
    }

    /**
     * A resumed type 4 quiz for label 41: a wrong choice, a judge, a choice and a break, then the
     * saved record and its answers.
     */
    @Test
    fun quizGradesEachKindAndSendsTheType4Record() {
        val f = resume4(41, 1)
        assertEquals("很遗憾！回答错误", answer(f, "A")) // choice: B
        assertEquals("恭喜你！回答正确", answer(f, "F")) // judge: F
        assertEquals("恭喜你！回答正确", answer(f, "B"))
        assertEquals("恭喜你！回答正确", answer(f, 4)) // the break after the fifth character
        sheet(f)
        assertTrue(texts(f).contains("恭喜你成功闯3关")) // 3 of 4 > 0.7
        val rec = lastRecord("/api/v3/prose/user/1001/records?page=1&size=5")
        assertEquals(listOf(3, 0, "难度一"), listOf(rec["correctNum"].asInt, rec["result"].asInt, rec["labelName"].asString))
        // Fetches the record's answers (model 4) for article A401; historyDetail is a JSON string,
        // which is parsed on the next line.
        val detail = data("GET", "/api/v2/literacy/user/getStudyDetail?model=4&id=${rec["id"].asInt}&articleId=A401")
        val answers = JsonParser.parseString(detail.asJsonObject["historyDetail"].asString).asJsonArray.map { it.asJsonObject }
        // A judge answer of F is saved as 错.
        assertEquals(listOf("A", "错", "B"), answers.take(3).map { it["myAnswer"].asString })
        assertEquals(listOf(false, true, true, true), answers.map { it["isRight"].asBoolean })
        // The break answer is saved as the list of chosen indexes, which here is [4].
        assertEquals("[4]", answers[3]["stuSubsectionIndexList"].toString())
        click(f.findViewById(R.id.tv_quit))
        assertTrue(f.isFinishing)
        // Quitting returns to module home.
        next(ModuleHomeActivity::class.java)
    }

    /**
     * Two wrong answers end the quiz; the submit fails while the server is down and succeeds after
     * 重试.
     */
    @Test
    fun twoWrongEndTheQuizAsAFailAndAFailedSubmitIsRetried() {
        val f = resume4(41, 1)
        answer(f, "A")
        assertTrue(page(f) is BarrierAnswerFragment) // 1 wrong of 5: on
        // Keeps the server's port from the literacy.server property, so the restarted server
        // answers at the same address.
        val port = URL(System.getProperty("literacy.server")).port
        server.stop()
        answer(f, "T") // 2 wrong of 5 reach 0.3: the quiz ends and submits
        val failed = dialog()
        assertTrue(texts(failed.window!!.decorView).contains("提交成绩失败"))
        // A new server on the same port replaces the stopped one before the retry.
        server = Server().also { it.start(port) }
        click(failed.getButton(DialogInterface.BUTTON_POSITIVE)) // 重试
        sheet(f)
        assertTrue(texts(f).containsAll(listOf("很遗憾只闯了0关", "重来")))
        val rec = lastRecord("/api/v3/prose/user/1001/records?page=1&size=5")
        // No right answer gives result 1.
        assertEquals(listOf(0, 1), listOf(rec["correctNum"].asInt, rec["result"].asInt))
        click(f.findViewById(R.id.tv_continue)) // 重来: the same article again, kept for resuming
        // The saved progress still exists after 重来.
        waitFor("导学") { page(f) is PrepareFragment && !data("GET", "/api/v1/literacy/user/getRecover?userId=1001").isJsonNull }
    }

    /**
     * A fill-in question (label 43) shows the writing pad, but a submit with nothing written is
     * refused.
     */
    @Test
    fun fillInShowsThePadButRecognitionStaysBehindTheLicence() {
        val f = resume4(43, 1)
        // Two answers lead to the fill-in question.
        answer(f, "B"); answer(f, "T")
        assertEquals(View.VISIBLE, f.findViewById<MyScriptLayout>(R.id.script_layout).visibility)
        answer(f, "")
        assertEquals("请书写所有的空", ShadowToast.getTextOfLatestToast())
        // The question stays at 第4关 after the refused submit.
        assertTrue(texts(f).any { it.startsWith("第4关 填空题") })
    }

    /**
     * A type 3 poem practice, resumed at 闯关 with a passed recitation already in its results.
     */
    @Test
    fun type3QuizAfterTheRecitationSendsThePoemRecord() {
        // The recitation entry is right, with a score of 80 and question type 4.
        val recite = BarrierResult().apply { questionType = 4; score = 80; isRight = true }
        val f = resume("/api/v1/ancient/ancientLearning?userId=1001&catalogId=C301", null, RecoverInfo("闯关", mutableListOf(recite)))
        answer(f, "A"); answer(f, "T")
        sheet(f)
        assertTrue(texts(f).contains("恭喜你成功闯2关")) // 2 of 3 > 0.6
        val rec = lastRecord("/api/v1/ancient/users/1001/record?page=1&size=5")
        // The poem record names article P301, with two right answers and result 0.
        assertEquals(listOf("P301", 2, 0), listOf(rec["articleId"].asString, rec["correctNum"].asInt, rec["result"].asInt))
    }

    /** J20, finds 18, 35, 41, 44: the engine's signals are kept until waited for, and a stop or a failed start frees it. */
    @Test
    fun j20_speechEngineSignalsAreNotLostAndItStartsAgain() {
        // Uses SSoundManager.instance directly, outside any page.
        val m = SSoundManager.instance
        val begun = AtomicInteger()
        val l = object : SSoundManager.SSoundCallBack() { override fun onBegin() { begun.incrementAndGet() } }
        /** The app's IO threads are all busy a while, so a wait on one of them begins late. */
        fun busy() = repeat(64) { CoroutineScope(Dispatchers.IO).launch { Thread.sleep(800) } }
        System.setProperty("literacy.mic", "床前明月光")
        // Destroys and clears the engine, so the start that follows fails for lack of one.
        m.destroy()
        m.mEngine = null // as before initEngine's thread has made the engine
        m.start("床前明月光") // fails: no engine
        // Occupies the IO dispatcher's threads (64 by default) for 800 ms, so the wait inside the
        // start is queued behind them.
        busy()
        // initAndStart runs on the main dispatcher, creating a new engine and starting it on the
        // same text.
        CoroutineScope(Dispatchers.Main).launch { m.initAndStart(RuntimeEnvironment.getApplication(), l, "床前明月光") }
        waitFor("recording") { begun.get() == 1 } // the engine was ready before the wait began
        // A stop followed by a second start must signal onBegin again.
        m.stop()
        m.start("床前明月光")
        waitFor("recording again") { begun.get() == 2 }
        Thread.sleep(300) // the engine hears something
        busy()
        // With the IO threads busy again, stopWithDelete frees the engine, and isStart must turn
        // false.
        m.stopWithDelete()
        waitFor("engine free") { !m.isStart } // its end came before the wait began
    }

    /** J17 (resumed from home), find 29: a practice saved at 讲解 with an order other than 1 resumes at 导学. */
    @Test
    fun resumeAtTheExplanationOfAnotherOrderOpensThePrepareScreen() {
        // Starts a practice for label 41 and saves it at 讲解 with order 2.
        val recoverId = data("POST", "/api/v2/prose/user/1001/start_practice", """{"labelIds":[41]}""").asJsonObject["recoverId"].asString
        data("PUT", "/api/v1/literacy/user/report?recoverId=$recoverId", GsonUtil.toJsonStr(RecoverInfo("讲解").apply { difficulty = 41; order = 2 }))
        startApp()
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE))
        val f = next(FlowControlActivity::class.java)
        // The practice resumes at the prepare page, 导学.
        waitFor("导学") { page(f) is PrepareFragment }
    }

    /** J19 (the level numbers of the sheet), finds 43, 46: zero, a number below one and a zero after the point are spelled. */
    @Test
    fun numbersSpelledFromZeroAndWithAZeroAfterThePoint() {
        // formatDecimal spells each digit after the point, so 3.05 gives 三.零五 and 0.5 keeps its
        // leading 零.
        assertEquals(listOf("零", "零.五", "三.零五", "十二"),
            listOf(NumberFormatUtil.formatInteger(0), NumberFormatUtil.formatDecimal(0.5), NumberFormatUtil.formatDecimal(3.05), NumberFormatUtil.formatInteger(12)))
    }
}
