/*
 * Drives the 古文通 (type 4) practice end to end in a landscape tablet configuration. Each test
 * starts the app, opens the type-4 home card, finishes the guide and presses 开始, then walks the
 * FlowControlActivity pages with helpers that click, touch text offsets and wait on view state.
 * The helpers must be called in page order, because most of them first wait until their own
 * fragment is the last one in the NavHostFragment. Server state is seeded or read with http calls,
 * and the literacy.user and literacy.mic system properties are set before the flow reads them.
 * resume() restarts the app and takes the offer to continue, so tests can check what the saved
 * progress restores.
 */
package com.xh.basicliteracy

import android.content.DialogInterface
import android.graphics.Rect
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xh.basic_literacy_business.R
import com.xh.basic_literacy_main_module.R as MR
import com.xh.basicliteracy.barrier.BarrierAnswerFragment
import com.xh.basicliteracy.barrier.BarrierResultFragment
import com.xh.basicliteracy.barrier.view.BarrierAnswerView
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.guwentong2.ExplainFragment
import com.xh.basicliteracy.guwentong2.GwtGuideActivity
import com.xh.basicliteracy.guwentong2.PrepareFragment
import com.xh.basicliteracy.guwentong2.ReadingFragment
import com.xh.basicliteracy.guwentong2.StudyFragment
import com.xh.basicliteracy.guwentong2.TranslationFragment
import com.xh.basicliteracy.guwentong2.guess.TakeGuessFragment
import com.xh.basicliteracy.guwentong2.guess.bean.SelectionInfoBean
import com.xh.basicliteracy.guwentong2.guess.weiget.ScrollSelectableTextView
import com.xh.basicliteracy.gwtselectrange.GwtSelectRangeActivity
import com.xh.basicliteracy.home.HomeActivity
import com.xh.basicliteracy.home.bean.Data
import com.xh.basicliteracy.modulehome.ConfirmLevelExplainDialog
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.player.LiteracyPlayer
import com.xh.basicliteracy.ptc.span.SubSectionSpan
import com.xh.basicliteracy.widget.ScoreDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** 古文通 (type 4): jobs J24-J32 from the app's start on a tablet, then the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Gwt2JobsTest : AppHarness() {
    /**
     * The article's characters with the punctuation left out. j32 reads it whole; j29 reads it
     * without its last clause and expects a score of 86.
     */
    val article = "守株待兔宋人有耕者田中有株兔走触株折颈而死因释其耒而守株冀复得兔兔不可复得而身为宋国笑"

    /**
     * A plain substring match on the raw recover response for user 1001, so the step can be a page
     * name such as 导学 or answer text such as 耕田的人.
     */
    fun saved(step: String) = waitFor("progress $step saved") { http("GET", "/api/v1/literacy/user/getRecover?userId=1001").contains(step) }

    /**
     * Waits for exactly three cards and finds the type-4 card by its Data.tag rather than by a
     * fixed index, so card order does not matter. findViewHolderForAdapterPosition gives null for
     * a row that is not laid out, and the !! then throws.
     */
    fun openModule(home: HomeActivity): ModuleHomeActivity {
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        val data = (list.adapter as BaseQuickAdapter<*, *>).data
        click(list.findViewHolderForAdapterPosition(data.indexOfFirst { (it as Data).tag == 4 })!!.itemView)
        return next(ModuleHomeActivity::class.java)
    }

    /** The app's start, module home (guide closed), 开始; returns what the start opened. */
    fun <T : android.app.Activity> start(cls: Class<T>): T {
        // A fresh start always puts the guide over module home, so it is taken and finished at
        // once, which leaves module home to be clicked.
        val m = openModule(startApp())
        next(GwtGuideActivity::class.java).finish()
        // 开始 is clicked only once the difficulty label reads 难度…, that is, after the difficulty
        // list has arrived.
        waitFor("difficulty") { m.findViewById<TextView>(R.id.tv_select_range_difficult).text.startsWith("难度") }
        click(m.findViewById(R.id.btn_start))
        // cls is FlowControlActivity for the default user and GwtSelectRangeActivity for user 1003
        // (j25).
        return next(cls)
    }

    /** To the 导学 page; confirms the level dialog an unlevelled user gets. */
    fun startPractice(confirm: Boolean = true) = start(FlowControlActivity::class.java).also {
        // With confirm = false the dialog is left open so that j26 can read it.
        if (confirm) click(levelDialog(at(it, PrepareFragment::class.java)).findViewById(MR.id.tv_confirm))
    }

    /**
     * The dialog is a child of PrepareFragment, not of the activity, so it is looked up in the
     * page's childFragmentManager. single() throws if more than one is present.
     */
    fun levelDialog(page: PrepareFragment): View {
        waitFor("level dialog") { page.childFragmentManager.fragments.any { it is ConfirmLevelExplainDialog && it.view != null } }
        return page.childFragmentManager.fragments.single { it is ConfirmLevelExplainDialog }.requireView()
    }

    fun <T : Fragment> at(f: FlowControlActivity, cls: Class<T>): T {
        // Pages live in the child manager of the NavHostFragment, and the newest page is its last
        // fragment.
        val host = f.supportFragmentManager.fragments.first { it is NavHostFragment }.childFragmentManager
        // After the page class matches, settle(100) gives the page time to bind its views before
        // callers read them; cast fails if another page replaced it meanwhile.
        waitFor("page ${cls.simpleName}") { cls.isInstance(host.fragments.lastOrNull()) }
        settle(100)
        return cls.cast(host.fragments.last())!!
    }

    fun text(f: FlowControlActivity, id: Int) = f.findViewById<TextView>(id).text.toString()

    /** Touches the article at the first place of a character, as a finger does. */
    fun tap(f: FlowControlActivity, c: Char, action: Int = ACTION_DOWN) {
        val tv = f.findViewById<TextView>(R.id.tv_article_content)
        val off = tv.text.indexOf(c)
        val line = tv.layout.getLineForOffset(off)
        val x = tv.layout.getPrimaryHorizontal(off) + tv.paddingLeft + 2
        val y = (tv.layout.getLineTop(line) + tv.layout.getLineBottom(line)) / 2f + tv.paddingTop
        val t = SystemClock.uptimeMillis()
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        if (action == ACTION_DOWN) tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, ACTION_UP, x, y, 0))
        settle(200)
    }

    /**
     * The underlines held by the ScrollSelectableTextView. The !! throws if its list was never
     * created.
     */
    fun marks(f: FlowControlActivity): List<SelectionInfoBean> =
        f.findViewById<ScrollSelectableTextView>(R.id.scroll_text_view).selectionInfoBeanList!!

    /** 导学 -> 原文研读, underlining at the given characters, then 下一步. */
    fun study(f: FlowControlActivity, vararg at: Char) {
        click(f.nextBtn)
        at(f, StudyFragment::class.java)
        at.forEach { tap(f, it) }
        click(f.nextBtn)
    }

    /** Types a guess or comment and sends it; waits for the count of people who answered. */
    fun say(f: FlowControlActivity, text: String) {
        // The text is set on the view rather than typed. guessLimits relies on this to show that
        // the field's own limits still apply.
        f.findViewById<TextView>(R.id.et_answer).text = text
        click(f.findViewById(R.id.btn_send))
        // tv_read_person_num becoming visible is the sign used here that the send went through.
        waitFor("answer sent") { f.findViewById<View>(R.id.tv_read_person_num).visibility == View.VISIBLE }
    }

    /** A practice on the 猜一猜 page with marks at 耕 and 株 and the guess 耕田的人 sent for the first mark. */
    fun guessed(): FlowControlActivity {
        val f = startPractice()
        study(f, '耕', '株')
        at(f, TakeGuessFragment::class.java)
        say(f, "耕田的人")
        return f
    }

    /**
     * The button is reached through the root view of recycler_view's hierarchy rather than through
     * the activity. btn_change_answers becoming visible marks the others' answers as loaded.
     */
    fun seeOthers(f: FlowControlActivity) {
        click(f.findViewById<View>(R.id.recycler_view).rootView.findViewById(R.id.btn_see_others_say))
        waitFor("others' answers") { f.findViewById<View>(R.id.btn_change_answers).visibility == View.VISIBLE }
    }

    /** 讲解: plays the lecture video to its end, then 开始闯关. */
    fun watchLecture(f: FlowControlActivity) {
        // Clicking iv_player starts the download. Once a path exists, 11 s of settling lets the
        // video run to its end; j31 shows that 开始闯关 is refused before that.
        val player = f.findViewById<LiteracyPlayer>(R.id.flWeike)
        click(player.findViewById(R.id.iv_player))
        waitFor("lecture downloaded") { player.path != null }
        settle(11_000)
        click(f.nextBtn)
    }

    /** 朗读: records while the microphone hears the given text; returns the score shown. */
    fun readAloud(f: FlowControlActivity, heard: String): View {
        // The property is set before recording starts, so the recording is scored against this
        // text. The check tvTime >= "00:02" compares strings, which works only because both sides
        // are zero-padded mm:ss of the same length. The score dialog lives in the activity's own
        // fragment manager.
        at(f, ReadingFragment::class.java)
        System.setProperty("literacy.mic", heard)
        val rec = f.findViewById<View>(R.id.recordView)
        click(rec.findViewById(R.id.ivRecordAudio))
        settle(3200)
        waitFor("recording") { Thread.sleep(50); settle(100); rec.findViewById<TextView>(R.id.tvTime).text.toString() >= "00:02" }
        click(rec.findViewById(R.id.btnComplete))
        waitFor("score") { f.supportFragmentManager.fragments.any { it is ScoreDialog && it.view != null } }
        return f.supportFragmentManager.fragments.first { it is ScoreDialog }.requireView()
    }

    /** 闯关答题: answers every question with the article's key; waits for the score sheet. */
    fun answerQuiz(f: FlowControlActivity): BarrierResultFragment {
        val quiz = at(f, BarrierAnswerFragment::class.java)
        val bv = f.findViewById<BarrierAnswerView>(R.id.bv_answer)
        val questions = CommonModel.gwtData!!.questionList
        while (quiz.barrierAnswerList.size < questions.size) {
            val n = quiz.barrierAnswerList.size
            val key = questions[n].answerFiles[0].answerContent
            when (questions[n].questionSystemType) {
                // For questionSystemType 10, each SubSectionSpan whose sectionIndex is in
                // bv.subsectionIndexList gets a DOWN/UP pair at the top-left of its first
                // character, offset by the total padding.
                10 -> {
                    val tv = (bv.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
                    val spans = (tv.text as Spanned).getSpans(0, tv.text.length, SubSectionSpan::class.java)
                    spans.filter { it.sectionHolder.sectionIndex in bv.subsectionIndexList!! }.forEach {
                        val off = (tv.text as Spanned).getSpanStart(it)
                        val x = tv.layout.getPrimaryHorizontal(off) + tv.totalPaddingLeft + 1
                        val y = tv.layout.getLineTop(tv.layout.getLineForOffset(off)) + tv.totalPaddingTop + 2f
                        for (a in listOf(ACTION_DOWN, ACTION_UP)) tv.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0))
                    }
                }
                // For type 2, key "T" picks the first child and any other key picks the second.
                // For other types the letter gives the index, so "C" gives 2.
                2 -> click(bv.getChildAt(if (key == "T") 0 else 1))
                else -> click(bv.getChildAt(key[0] - 'A'))
            }
            click(f.findViewById(R.id.tv_submit))
            // The loop moves on only when the answer list grows. settle(1100) then lets the next
            // question replace the answered one.
            waitFor("answer taken") { quiz.barrierAnswerList.size > n }
            settle(1100)
        }
        return at(f, BarrierResultFragment::class.java)
    }

    /** Starts the app again (as after it was closed) and resumes the unfinished practice. */
    fun resume(): FlowControlActivity {
        startApp()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return next(FlowControlActivity::class.java)
    }

    /**
     * Checks that the guide plays only on first entry: it downloads on Wi-Fi, plays full screen,
     * and closing it finishes the guide.
     */
    @Test
    fun j24_guideVideoPlaysOnFirstEntryOnly() {
        // The tablet is on Wi-Fi: the guide video is fetched as the page opens.
        onWifi()
        val home = startApp()
        val m = openModule(home)
        val guide = next(GwtGuideActivity::class.java)
        val player = guide.findViewById<LiteracyPlayer>(R.id.flWeike)
        waitFor("guide video downloaded") { player.path != null }
        click(guide.findViewById(R.id.ivPlay))
        assertTrue(player.isFullScreen)
        click(guide.findViewById(R.id.btnClose))
        assertTrue(guide.isFinishing)
        // Module home is finished and reopened from the same home, and within a second no further
        // activity start is recorded, so the guide does not open again.
        m.finish()
        openModule(home)
        settle(1000)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /**
     * User 1003 is sent to the chapter picker instead of the practice, with the yjj123 extra.
     * Laying the list out at 800×1200 makes both rows bind.
     */
    @Test
    fun j25_auditorPicksAChapterAndPractisesIt() {
        System.setProperty("literacy.user", "1003")
        val pick = start(GwtSelectRangeActivity::class.java)
        assertTrue(pick.intent.hasExtra("yjj123"))
        val list = pick.findViewById<RecyclerView>(R.id.rv_select_range)
        waitFor("chapters") { (list.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        list.layout(0, 0, 800, 1200)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("1.守株待兔", "2.司马光"), rows.map { it.findViewById<TextView>(R.id.tv_detail).text.toString() })
        // Choosing the second chapter and confirming finishes the picker and opens the practice on
        // that chapter's title.
        click(rows[1])
        click(pick.findViewById(R.id.btn_confirm))
        val f = next(FlowControlActivity::class.java)
        assertTrue(pick.isFinishing)
        assertEquals("司马光", at(f, PrepareFragment::class.java).requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun j26_prepareShowsTheLeadInAndTheLevelDialogToAnUnlevelledUser() {
        val f = startPractice(confirm = false)
        val page = at(f, PrepareFragment::class.java)
        assertEquals("导学", text(f, R.id.tvTitle))
        assertEquals("守株待兔", page.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        // The shadow WebView keeps the html last passed to loadDataWithBaseURL. The html is also
        // the message if the contains check fails.
        val html = shadowOf(page.requireView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("这则寓言出自《韩非子》"))
        val dlg = levelDialog(page)
        // A user with no define records sees 3 here; j13 sees 2 after one define.
        assertEquals("3", dlg.findViewById<TextView>(MR.id.tv_remain_num).text.toString())
        click(dlg.findViewById(MR.id.tv_confirm))
        // Waits until the server's recover data contains 导学 before moving on.
        saved("导学")
        click(f.nextBtn)
        at(f, StudyFragment::class.java)
    }

    /**
     * Tapping 耕, sending a lone MOVE at 者 and tapping 株 leaves exactly two marks. Each mark takes
     * the whole phrase between punctuation marks, compared with the bean's stored selectStartIndex
     * until selectEndIndex.
     */
    @Test
    fun j27_studyUnderlinesPhrasesBetweenPunctuation() {
        val f = startPractice()
        click(f.nextBtn)
        at(f, StudyFragment::class.java)
        assertEquals("原文研读", text(f, R.id.tvTitle))
        tap(f, '耕')
        tap(f, '者', MotionEvent.ACTION_MOVE)
        tap(f, '株')
        assertEquals(listOf("宋人有耕者" to (3 until 5), "田中有株" to (9 until 10)),
            marks(f).map { it.selectionContent to (it.selectStartIndex until it.selectEndIndex) })
        click(f.nextBtn)
        val args = at(f, TakeGuessFragment::class.java).requireArguments()
        // The marks reach TakeGuessFragment as arguments, together with articleId A401.
        assertEquals(2, args.getParcelableArrayList<SelectionInfoBean>("selection_info_bean_list")!!.size)
        assertEquals("A401", args.getString("articleId"))
    }

    @Test
    fun j28_guessIsSentCountedWithdrawnAndComparedWithOthers() {
        // User 1002 guesses word 0 first, so after this user sends, the count reads 有2人 and the
        // others' list has the other guess.
        http("POST", "/api/v1/guess/user/1002/article/A401/word/0", """{"content":"种地的人","word":"宋人有耕者"}""")
        val f = startPractice()
        study(f, '耕', '株')
        at(f, TakeGuessFragment::class.java)
        assertEquals("猜一猜", text(f, R.id.tvTitle))
        say(f, "耕田的人")
        assertEquals(listOf("有2人猜读过", "耕田的人"), listOf(R.id.tv_read_person_num, R.id.tv_answer).map { text(f, it) })
        // Withdrawing brings back the send button and puts the sent text back into the input for
        // editing.
        click(f.findViewById(R.id.btn_delete))
        waitFor("withdrawn") { f.findViewById<View>(R.id.btn_send).visibility == View.VISIBLE }
        assertEquals("耕田的人", text(f, R.id.et_answer))
        say(f, "种田的人")
        seeOthers(f)
        val others = f.findViewById<RecyclerView>(R.id.recycler_view)
        others.layout(0, 0, 800, 800)
        assertEquals(listOf("李小红", "种地的人"), texts(others.findViewHolderForAdapterPosition(0)!!.itemView))
        // The button reads 下一处 because a second mark is still unanswered.
        assertEquals("下一处", text(f, R.id.btn_next))
        val report = Rect().also { f.findViewById<View>(R.id.btn_report_error).getGlobalVisibleRect(it) }
        val next = Rect().also { f.findViewById<View>(R.id.btn_next).getGlobalVisibleRect(it) }
        assertTrue("$report $next", !report.isEmpty && !Rect.intersects(report, next)) // the report icon covers no button
    }

    /**
     * With no marks the flow runs from 研读 straight to 讲解, and the reading page is titled 古文通.
     */
    @Test
    fun j29_readAloudIsScoredThenQuizAndScoreSheet() {
        val f = startPractice()
        study(f)
        at(f, ExplainFragment::class.java)
        watchLecture(f)
        assertEquals("古文通", text(f, R.id.tvTitle))
        val score = readAloud(f, article.removeSuffix("而身为宋国笑"))
        assertEquals("86", score.findViewById<TextView>(R.id.tvScore).text.toString())
        click(score.findViewById(R.id.btnComplete))
        val quiz = at(f, BarrierAnswerFragment::class.java)
        // The 朗读 result is already the first, correct entry of the answer list before any quiz
        // question is answered.
        assertEquals(true, quiz.barrierAnswerList.single().isRight)
        assertTrue(text(f, R.id.tv_content).contains("因释其耒而守株"))
        answerQuiz(f)
        assertEquals("恭喜你成功闯5关", text(f, R.id.tv_content))
    }

    /**
     * User 1002's comment is seeded so that the count after sending reads 有2人交流评论过.
     */
    @Test
    fun j30_commentFollowsTheGuesses() {
        http("POST", "/api/v1/comment/user/1002/module/4/article/A401", "守株待兔不可取")
        val f = startPractice()
        study(f, '耕')
        at(f, TakeGuessFragment::class.java)
        say(f, "耕田的人")
        // With a single mark, btn_next reads 完成 after the guess. It leads to 思考与交流, which is still
        // a TakeGuessFragment.
        assertEquals("完成", text(f, R.id.btn_next))
        click(f.findViewById(R.id.btn_next))
        at(f, TakeGuessFragment::class.java)
        assertEquals("思考与交流", text(f, R.id.tvTitle))
        say(f, "不能只等好运")
        assertEquals("有2人交流评论过", text(f, R.id.tv_read_person_num))
        seeOthers(f)
        // After the others' comments are shown, btn_next reads 下一步 and opens 讲解.
        assertEquals("下一步", text(f, R.id.btn_next))
        click(f.findViewById(R.id.btn_next))
        at(f, ExplainFragment::class.java)
    }

    @Test
    fun j31_explainOpensTheChallengeAfterTheLectureVideo() {
        val f = startPractice()
        study(f)
        at(f, ExplainFragment::class.java)
        assertEquals(listOf("讲解", "开始闯关"), listOf(text(f, R.id.tvTitle), f.nextBtn.text.toString()))
        // Pressed before the video has ended, it shows a toast and stays on 讲解.
        click(f.nextBtn)
        assertEquals("请先观看完视频", ShadowToast.getTextOfLatestToast())
        at(f, ExplainFragment::class.java)
        watchLecture(f)
        at(f, ReadingFragment::class.java)
        saved("朗读")
    }

    /**
     * After the full run, tv_center_button on the score sheet adds a TranslationFragment to the
     * activity, and ivClose removes it again.
     */
    @Test
    fun j32_translationFromTheScoreSheet() {
        val f = startPractice()
        study(f)
        at(f, ExplainFragment::class.java)
        watchLecture(f)
        click(readAloud(f, article).findViewById(R.id.btnComplete))
        answerQuiz(f)
        click(f.findViewById(R.id.tv_center_button))
        val t = f.supportFragmentManager.fragments.single { it is TranslationFragment }.requireView()
        assertEquals("守株待兔", t.findViewById<TextView>(R.id.tvTitle).text.toString())
        val html = shadowOf(t.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("【翻译】") && html.contains("宋国有个种田的人"))
        click(t.findViewById(R.id.ivClose))
        assertTrue(f.supportFragmentManager.fragments.none { it is TranslationFragment })
    }

    /**
     * The fourth underline is refused with a toast, and only the first three phrases reach the
     * guess page. An empty send is refused with its own toast.
     */
    @Test
    fun guessLimits_marksByArticleLengthAndAnswerLength() {
        val f = startPractice()
        study(f, '耕', '株', '触', '折')
        assertEquals("太多了，不能再划线了哦", ShadowToast.getTextOfLatestToast())
        val args = at(f, TakeGuessFragment::class.java).requireArguments()
        assertEquals(listOf("宋人有耕者", "田中有株", "兔走触株"),
            args.getParcelableArrayList<SelectionInfoBean>("selection_info_bean_list")!!.map { it.selectionContent })
        click(f.findViewById(R.id.btn_send))
        assertEquals("说点什么吧~", ShadowToast.getTextOfLatestToast())
        val et = f.findViewById<TextView>(R.id.et_answer)
        // The input is an emoji (two UTF-16 units), 种田 and twelve 的人, 28 units in all. The field
        // keeps 种田 plus nine 的人, which is 20 characters: the emoji is dropped and the rest is cut.
        et.text = "\uD83D\uDE00种田" + "的人".repeat(12)
        assertEquals("种田" + "的人".repeat(9), et.text.toString())
    }

    /**
     * On the default path, order is 1 at 讲解. The report PUT makes the server hold a promotion run
     * saved at 研读 with order 0.
     */
    @Test
    fun stepOrder_lectureFirstByDefaultChallengeFirstInPromotion() {
        val f = startPractice()
        study(f)
        at(f, ExplainFragment::class.java)
        assertEquals(1, f.order)
        // The same practice as a promotion run saved at 研读 (what the server gives back on the next start).
        http("PUT", "/api/v1/literacy/user/report?recoverId=" + CommonModel.gwtData!!.recoverId,
            """{"step":"研读","isPromotion":true,"order":0,"difficulty":41,"costTime":5,"taskId":9011}""")
        val g = resume()
        at(g, StudyFragment::class.java)
        click(g.nextBtn)
        at(g, ReadingFragment::class.java)
        // Resumed as a promotion, 研读 leads straight to 朗读 and order reads 2.
        assertEquals(2, g.order)
    }

    /**
     * After the guess reaches the server, a restart brings back the 猜一猜 page with only this user
     * counted, the sent answer and 下一处.
     */
    @Test
    fun recover_guessPageComesBackWithMarksAndAnswers() {
        val f = guessed()
        saved("耕田的人")
        val g = resume()
        at(g, TakeGuessFragment::class.java)
        assertEquals(listOf("猜一猜", "有1人猜读过", "耕田的人", "下一处"),
            listOf(R.id.tvTitle, R.id.tv_read_person_num, R.id.tv_answer, R.id.btn_next).map { text(g, it) })
        click(g.findViewById(R.id.btn_next))
        // 下一处 moves to the second mark, with the send button shown and an empty input.
        assertEquals(View.VISIBLE, g.findViewById<View>(R.id.btn_send).visibility)
        assertEquals("", text(g, R.id.et_answer))
    }

    @Test
    fun j28_tapJustPastAMarkDoesNotChooseIt() {
        val f = guessed()
        // A touch on the comma outside the marks leaves the current mark chosen: the send button
        // stays hidden and the answer stays shown.
        tap(f, '，') // right after the second mark (田中有株), outside it
        assertEquals(View.GONE, f.findViewById<View>(R.id.btn_send).visibility)
        assertEquals("耕田的人", text(f, R.id.tv_answer))
        tap(f, '株')
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.btn_send).visibility)
    }

    /**
     * Checks that others' answers arriving after the page has moved on to comments do not change
     * the saved progress.
     */
    @Test
    fun j30_othersAnswersArrivingAfterTheGuessPageLeftKeepTheCommentProgress() {
        http("POST", "/api/v1/guess/user/1002/article/A401/word/0", """{"content":"种地的人","word":"宋人有耕者"}""")
        val f = startPractice()
        study(f, '耕')
        at(f, TakeGuessFragment::class.java)
        say(f, "耕田的人")
        // 完成, then at once 看看别人 (still on screen): the others' answers come after the page changed
        val see = f.findViewById<View>(R.id.recycler_view).rootView.findViewById<View>(R.id.btn_see_others_say)
        // Both clicks run without settling in between, so the others' answers are requested after
        // 完成 has already changed the page.
        settle()
        f.findViewById<View>(R.id.btn_next).performClick()
        see.performClick()
        waitFor("comment page") { text(f, R.id.tvTitle) == "思考与交流" }
        // Twenty rounds of real sleep plus settle let the late responses land before the restart.
        repeat(20) { Thread.sleep(50); settle(50) }
        val g = resume()
        at(g, TakeGuessFragment::class.java)
        assertEquals("思考与交流", text(g, R.id.tvTitle))
    }

    @Test
    fun j31_backOnTheLectureOfAFailedPromotionGoesToTheScoreSheet() {
        val f = startPractice()
        study(f)
        at(f, ExplainFragment::class.java)
        // The server's copy becomes a promotion run saved at 研读, so the resumed practice skips 讲解.
        http("PUT", "/api/v1/literacy/user/report?recoverId=" + CommonModel.gwtData!!.recoverId,
            """{"step":"研读","isPromotion":true,"order":0,"difficulty":41,"costTime":5,"taskId":9011}""")
        val g = resume()
        at(g, StudyFragment::class.java)
        click(g.nextBtn)
        // Reading only two characters and then answering A where the key is B fails the promotion.
        // After submitting, the result page offers 查看讲解.
        click(readAloud(g, "守株").findViewById(R.id.btnComplete))
        at(g, BarrierAnswerFragment::class.java)
        click(g.findViewById<BarrierAnswerView>(R.id.bv_answer).getChildAt(0)) // A; the key is B
        click(g.findViewById(R.id.tv_submit))
        settle(1100)
        tapText(at(g, BarrierResultFragment::class.java).requireView(), "查看讲解")
        at(g, ExplainFragment::class.java)
        // Back from that 讲解 returns to the score sheet rather than to an earlier page.
        g.onBackPressed()
        at(g, BarrierResultFragment::class.java)
    }
}
