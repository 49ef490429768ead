/*
 * Drives the 汉字听写 module end to end under Robolectric on a landscape tablet screen, as user 1002,
 * and checks the UI against what the server stores. The helpers chain together: study goes from
 * home through module home and the range page into the flow's study page, and round builds on it
 * by pressing the next button into the first question. pick and submit answer one choice question
 * and return the result dialog's text, and answer joins the two. The jobs then read the server's
 * record history, ranking score, saved progress (recover) and study detail through data. resume
 * needs the server to hold at least one saved answer before it relaunches the app and accepts
 * home's dialog.
 */
package com.xh.basicliteracy

import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.barrier.BarrierResultFragment
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.home.bean.Data
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.selectrange.SelectRangeActivity
import com.xh.basicliteracy.utils.FilePathUtil
import com.xh.basicliteracy.widget.HandWriteLayout
import com.xh.basicliteracy.widget.DotView
import com.xh.basicliteracy.widget.SubmitResultDialog
import com.xh.common.util.GsonUtil
import com.xh.myscriptlibrary.weiget.MyScriptLayout
import com.xh.text_dictation_module.ui.ChineseDictatePlayFragment
import com.xh.text_dictation_module.ui.ChineseDictateStudyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.xh.text_dictation.R as D

/** J33-J35: 汉字听写 (type 2) from module home's start: word study, the round, resume and retry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DictationJobsTest : AppHarness() {
    /** A user without tasks, so the range is free to choose. */
    override val user = "1002"

    /** The words of lesson 1.春晓 (choice questions only): pinyin -> characters. */
    val words = mapOf("chūn mián" to "春眠", "tí niǎo" to "啼鸟", "fēng yǔ" to "风雨", "zhǐ yuān" to "纸鸢")

    /**
     * Settles pending work first, so the view that clickTarget finds for the text reflects the
     * current layout.
     */
    override fun tapText(root: View, text: String) {
        settle()
        click(clickTarget(root, text))
    }
    /**
     * Looks up a view inside the flow's current page; page(f) must already hold a fragment with a
     * view, or the !! throws.
     */
    fun <T : View> view(f: FlowControlActivity, id: Int): T = page(f)!!.requireView().findViewById(id)
    /**
     * Takes the progress dots as a list of Booleans, one per question, so it can be compared with
     * a list such as [true, false, false].
     */
    fun dots(f: FlowControlActivity) = f.findViewById<DotView>(com.xh.basic_literacy_business.R.id.dotView).stateList.toList()
    /**
     * Reads the first page (up to 20) of user 1002's word records and returns each entry as a JSON
     * object; the jobs use its size to count how many rounds were recorded.
     */
    fun records() = data("GET", "/api/v1/word/users/1002/record?page=1&size=20").asJsonObject["list"].asJsonArray.map { it.asJsonObject }

    /** Home, the 汉字听写 card, the range (lessons picked on the range page), start: the flow opens at 学习. */
    fun study(vararg lessons: String = arrayOf("1.春晓"), home: android.app.Activity = startApp()): FlowControlActivity {
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        // Home shows three cards, and the card with tag 2 is 汉字听写; finding it by tag means the
        // order of the cards doesn't matter.
        val pos = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as Data).tag == 2 }
        click(list.findViewHolderForAdapterPosition(pos)!!.itemView)
        val m = next(ModuleHomeActivity::class.java)
        // The range can only be opened once module home says it may be chosen, which holds for
        // this user because they have no tasks.
        waitFor("range free") { m.canSelectRange }
        click(m.binding!!.flSelectRange)
        val range = next(SelectRangeActivity::class.java)
        waitFor("catalogs") { range.viewModel?.success?.value != null }
        // Every named lesson or unit is tapped on the range page before 确定 sends the choice back
        // to module home.
        for (l in lessons) tapText(range.binding!!.rvSelectRange, l)
        tapText(range.window.decorView, "确定")
        // Start is pressed only after the confirmed range has reached module home.
        waitFor("range") { m.rangeResult != null }
        click(m.binding!!.btnStart)
        val f = next(FlowControlActivity::class.java)
        // The flow begins at the study page; callers rely on this to read its word list or to
        // press next.
        waitFor("study") { page(f) is ChineseDictateStudyFragment }
        return f
    }

    /** Study, then 开始闯关: the first question after the count-down. */
    fun round(vararg lessons: String = arrayOf("1.春晓"), home: android.app.Activity = startApp()): FlowControlActivity {
        val f = study(*lessons, home = home)
        // The next button (开始闯关) is enabled only once the study page is ready, so the click waits
        // for it.
        waitFor("start enabled") { f.nextBtn.isEnabled }
        click(f.nextBtn)
        // The round counts as open once the play page shows 第1关.
        waitFor("round") { page(f) is ChineseDictatePlayFragment && view<TextView>(f, D.id.tv_title).text == "第1关" }
        // Lets the count-down run out on the app's clock, so the first question can be answered
        // when round returns.
        settle(6500)
        return f
    }

    /** Picks the right (or the first wrong, one character off) option of the choice question shown; returns it. */
    fun pick(f: FlowControlActivity, right: Boolean): String {
        // Maps the pinyin shown to its characters through words; a pinyin that is not in the map
        // makes getValue throw, which fails the test on an unexpected question.
        val word = words.getValue(view<TextView>(f, D.id.tv_pingyin).text.toString())
        val options = view<ViewGroup>(f, D.id.flow_layout_choice)
        waitFor("options") { options.childCount == 3 }
        // When right is true, takes the first of the three options whose first text equals the
        // word; when right is false, takes the first option that differs from it. For example, for
        // 春眠 with right false, the first option not reading 春眠 is chosen.
        val option = (0 until 3).map { options.getChildAt(it) }.first { (texts(it)[0] == word) == right }
        click(option)
        // Returns what the chosen option reads, so callers can compare it with what the answer
        // boxes show.
        return texts(option)[0]
    }

    /** Submits and waits out the result dialog; returns what it said. */
    fun submit(f: FlowControlActivity): String {
        // Keeps the current title, so the wait below can tell when the next question has replaced
        // it.
        val n = view<TextView>(f, D.id.tv_title).text
        click(view(f, D.id.btn_bottom_submit))
        waitFor("result dialog") { f.supportFragmentManager.fragments.any { it is SubmitResultDialog } }
        // Joins all the result dialog's texts into one string; the jobs compare it with a single
        // message such as 恭喜你！回答正确.
        val said = texts(f.supportFragmentManager.fragments.first { it is SubmitResultDialog }.requireView()).joinToString()
        // Waits out the result dialog's display time before checking what comes next.
        settle(1100)
        // Either a new title or leaving the play page for the score sheet counts as moving on, so
        // the last answer of a round also returns.
        waitFor("next question") { page(f) !is ChineseDictatePlayFragment || view<TextView>(f, D.id.tv_title).text != n }
        return said
    }

    /**
     * Picks an option and submits it; the picked text is dropped and the result dialog's text is
     * returned.
     */
    fun answer(f: FlowControlActivity, right: Boolean) = pick(f, right).let { submit(f) }

    /** The app is opened again and home's 继续闯关 taken: the flow resumes in the round. */
    fun resume(): FlowControlActivity {
        // Relaunching only makes sense once the server's saved studyDetail holds at least one
        // answer entry, which is marked by isRight.
        waitFor("progress saved") { recover()?.get("studyDetail")?.asString?.contains("isRight") == true }
        startApp()
        settle()
        // The positive button of the dialog that home shows on launch takes the open round (继续闯关).
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The resumed flow is a new FlowControlActivity, and it is returned only once it shows the
        // play page.
        return next(FlowControlActivity::class.java).also { g -> waitFor("round resumed") { page(g) is ChineseDictatePlayFragment } }
    }

    /**
     * Waits for the score sheet page and returns all its texts, which the jobs search for messages
     * and buttons.
     */
    fun sheet(f: FlowControlActivity): List<String> {
        waitFor("score sheet") { page(f) is BarrierResultFragment }
        settle()
        return texts(page(f)!!.requireView())
    }

    // ---- jobs ----

    @Test
    fun j33_wordStudyShowsLessonsWordsAndDetail() {
        // The unit 第一单元 brings in both of its lessons, 春晓 and 村居.
        val f = study("第一单元")
        val rv = view<RecyclerView>(f, D.id.recycler_view)
        // Two lessons give four items here, while one lesson gives two in the centring job below;
        // item 1 is the word row of the first lesson.
        waitFor("lessons") { rv.adapter?.itemCount == 4 }
        settle()
        val shown = texts(rv)
        // Checks the lesson headers and the first and last words; pinyin and characters appear as
        // separate texts.
        assertTrue(shown.toString(), shown.containsAll(listOf("教材：春晓", "教材：村居", "chūn", "春", "mián", "眠", "yīng", "莺", "zhǐ", "鸢")))
        // a word cell opens its detail: characters-pinyin and the explanation
        val cells = rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(D.id.flow_layout)
        click(cells.getChildAt(0))
        // Robolectric's shadow application keeps the most recent popup window, which here is the
        // word's detail.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        // The detail shows the characters and pinyin joined by a hyphen with no spaces, then the
        // explanation.
        assertEquals(listOf("春眠-chūnmián", "春眠：春天的睡眠。"), texts(popup.contentView))
        waitFor("start enabled") { f.nextBtn.isEnabled }
        assertEquals("开始闯关", f.nextBtn.text)
    }

    /**
     * Runs one full round of three choice words: the audio, right and wrong answers, the score
     * sheet, then the record and the rank score on the server.
     */
    @Test
    fun j34_roundByOptionsToScoreSheetRecordAndRank() {
        val f = round()
        // after the count-down the word's audio is fetched and plays
        val id = view<TextView>(f, D.id.tv_pingyin).text.let { p -> listOf("W2011", "W2012", "W2013")[words.keys.indexOf(p)] }
        // The play icon's animation runs only while the audio plays.
        waitFor("audio") { (view<ImageView>(f, D.id.btn_play_audio).drawable as AnimationDrawable).isRunning }
        // The cached file at the path derived from the word's audio URL must have its full
        // expected byte length, so a partial download fails here.
        assertEquals(417L * 40, File(FilePathUtil.getWordAudioLocalPath("http://h/files/audio/$id.mp3")).length())
        // handwriting stays hidden for choice questions
        assertFalse(view<MyScriptLayout>(f, D.id.my_script_layout).isShown)
        // The first right answer lights only the first dot and moves on to 第2关.
        assertEquals("恭喜你！回答正确", answer(f, right = true))
        assertEquals(listOf(true, false, false), dots(f))
        assertEquals("第2关", view<TextView>(f, D.id.tv_title).text)
        // Right, then wrong, then right: the round of three reaches the score sheet.
        assertEquals("很遗憾！回答错误", answer(f, right = false))
        answer(f, right = true)
        val shown = sheet(f)
        // The sheet reports two levels passed and offers 第三关 next to 确定.
        assertTrue(shown.toString(), listOf("恭喜你成功闯2关", "确定", "第三关").all { it in shown })
        // the round's final submit is the record history reads; the right words count for the rank
        val rec = records().single()
        assertEquals("春晓", rec["content"].asString)
        // Two right words give result 0, and the chapter id list is stored as a JSON string.
        assertEquals(listOf(2, 0, "[\"C201\"]"), listOf(rec["correctNum"].asInt, rec["result"].asInt, rec["totalArticleId"].toString()))
        // The type 2 rank score equals the number of right words, which is 2.
        assertEquals(2, data("GET", "/api/v1/home/ranking?gradeId=3&period=0&rankType=2&userId=1002").asJsonObject["myself"].asJsonObject["score"].asInt)
        // 确定 on the sheet closes the flow.
        tapText(page(f)!!.requireView(), "确定")
        assertTrue(f.isFinishing)
    }

    /**
     * Resumes from home after one right answer, fails the round, then uses 重来 to reach a full
     * pass.
     */
    @Test
    fun j35_resumeFromHomeThenRetryFailedRound() {
        val f = round()
        // One right answer is saved before the app is left.
        answer(f, right = true)
        // the app is opened again: home offers the open round
        val g = resume()
        waitFor("question") { view<TextView>(g, D.id.tv_title).text == "第2关" }
        // The replayed answer lights the first dot again.
        assertEquals(listOf(true, false, false), dots(g))
        assertFalse(g.nextBtn.isShown) // no study screen, so no 下一步
        // Two wrong answers out of three end the round with one level passed.
        answer(g, right = false)
        answer(g, right = false)
        val shown = sheet(g)
        assertTrue(shown.toString(), "很遗憾只闯了1关" in shown)
        // Joining the two mapped lists gives [1, 1] only when there is exactly one record, with
        // one right word and result 1.
        assertEquals(listOf(1, 1), records().map { it["correctNum"].asInt } + records().map { it["result"].asInt })
        // 重来: the same words again from the first
        tapText(page(g)!!.requireView(), "重来")
        // After a resume, 重来 goes straight to 第1关 of the same words rather than back to the study
        // page.
        waitFor("retry") { page(g) is ChineseDictatePlayFragment && view<TextView>(g, D.id.tv_title).text == "第1关" }
        settle(6500)
        repeat(3) { answer(g, right = true) }
        assertTrue(sheet(g).toString(), "恭喜你成功闯3关" in sheet(g))
        // The retry's record is expected at the head of the history, with the same content and
        // chapter id.
        val rec = records().first()
        assertEquals(listOf("春晓", "3", "0", "[\"C201\"]"),
            listOf(rec["content"].asString, rec["correctNum"].asString, rec["result"].asString, rec["totalArticleId"].toString()))
    }

    /**
     * Returns user 1002's saved progress, or null when the server answers with JSON null.
     */
    fun recover(): JsonObject? = data("GET", "/api/v1/literacy/user/getRecover?userId=1002").let { if (it.isJsonNull) null else it.asJsonObject }

    // ---- rules ----

    @Test
    fun nearMissIsWrongAndHalfMistakesEndTheRoundWithFinalBody() {
        // A near miss followed by a second wrong answer ends the round of three early.
        val f = round()
        // the option fills every box; one character off is wrong
        val picked = pick(f, right = false)
        // The picked option's characters fill the answer boxes in order, so the boxes joined
        // together read the same.
        assertEquals(picked, texts(view<View>(f, D.id.ll_answer_list)).joinToString(""))
        assertEquals("很遗憾！回答错误", submit(f))
        assertEquals("第2关", view<TextView>(f, D.id.tv_title).text)
        // 2 of 3 wrong: the round ends before its last word; only the final submit makes the record
        assertEquals(0, records().size)
        // The second wrong answer out of three ends the round.
        answer(f, right = false)
        assertTrue(sheet(f).toString(), "很遗憾只闯了0关" in sheet(f))
        val rec = records().single()
        // No right word gives result 1 and a rank score of 0.
        assertEquals(listOf(0, 1, 0), listOf(rec["correctNum"].asInt, rec["result"].asInt, data("GET", "/api/v1/home/ranking?gradeId=3&period=0&rankType=2&userId=1002").asJsonObject["myself"].asJsonObject["score"].asInt))
        // The recorded time is positive because the round's clock was running.
        assertTrue(rec["costTime"].asInt > 0)
        // Fetches the saved answers of this record (model 2) by its id; historyDetail is itself a
        // JSON string, which is parsed on the next line.
        val detail = data("GET", "/api/v2/literacy/user/getStudyDetail?model=2&id=${rec["id"].asInt}&articleId=").asJsonObject["historyDetail"].asString
        val answers = JsonParser.parseString(detail).asJsonArray.map { it.asJsonObject }
        assertEquals(listOf(false, false), answers.map { it["isRight"].asBoolean })
        // Each saved answer names one of the round's word ids and has two characters, because
        // every word in the round has two characters.
        assertTrue(answers.all { it["questionId"].asString in listOf("W2011", "W2012", "W2013") && it["myAnswer"].asString.length == 2 })
        // 重来 after a fresh round: back to the words of 学习
        tapText(page(f)!!.requireView(), "重来")
        // After a fresh round, the next button shows again, as it did on the first study page.
        waitFor("study again") { page(f) is ChineseDictateStudyFragment && f.nextBtn.isShown }
    }

    @Test
    fun handwritingStaysBehindLicence() {
        // Lesson 2.村居 includes a handwritten word; if the first question is a choice, it is
        // answered right so the handwritten word comes up.
        val f = round("2.村居")
        if (view<View>(f, D.id.flow_layout_choice).isShown) answer(f, right = true)
        // a handwritten word: the pad shows, nothing is recognised, so it cannot be submitted
        assertTrue(view<MyScriptLayout>(f, D.id.my_script_layout).isShown)
        // Submitting without any recognised writing shows a toast and stays on the question.
        click(view(f, D.id.btn_bottom_submit))
        assertEquals("还没有写完哦~", ShadowToast.getTextOfLatestToast().toString())
    }

    @Test
    fun resumedRoundReplaysItsAnswersMistakesAndTime() {
        // After one wrong answer, the clock is read before the app is relaunched.
        val f = round()
        answer(f, right = false)
        val time = f.justGetCurTime()
        val g = resume()
        waitFor("question") { view<TextView>(g, D.id.tv_title).text == "第2关" }
        settle(1100)
        // The resumed clock carries on from the saved time instead of restarting at zero; both
        // values go into the message so a failure shows them.
        assertTrue("${g.justGetCurTime()} $time", g.justGetCurTime() >= time)
        // the replayed mistake counts: a second one ends the round of three
        answer(g, right = false)
        // The replayed wrong answer plus this one make two of three, which ends the round with
        // none passed.
        assertTrue(sheet(g).toString(), "很遗憾只闯了0关" in sheet(g))
        val rec = records().single()
        val detail = data("GET", "/api/v2/literacy/user/getStudyDetail?model=2&id=${rec["id"].asInt}&articleId=").asJsonObject["historyDetail"].asString
        // The record holds both answers: the replayed one and the new one.
        assertEquals(2, JsonParser.parseString(detail).asJsonArray.size())
    }

    /** J33, find 22: a word's detail shows centred under the word as far as the screen allows. */
    @Test
    fun j33_wordDetailCentredUnderTheWordWithinTheScreen() {
        val f = study()
        val rv = view<RecyclerView>(f, D.id.recycler_view)
        // One lesson gives two items, and item 1 holds the word cells.
        waitFor("lesson") { rv.adapter?.itemCount == 2 }
        settle()
        val cells = rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(D.id.flow_layout)
        // Checks every word cell in turn, dismissing each popup before the next tap.
        for (cell in (0 until cells.childCount).map { cells.getChildAt(it) }) {
            click(cell)
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            val at = IntArray(2).also { cell.getLocationOnScreen(it) }[0]
            // The popup's x is the cell's left edge plus half the width difference, with a floor
            // of 0. For example, a cell at 100 that is 80 wide with a 200-wide popup gives 100 +
            // (80 - 200) / 2 = 40, and a cell at 10 gives -50, which becomes 0.
            assertEquals(maxOf(0, at + (cell.width - popup.width) / 2), (popup.contentView.rootView.layoutParams as WindowManager.LayoutParams).x)
            popup.dismiss()
        }
    }

    /** J34, find 38: the server has no word for the round; a tap on submit leaves the round as it is. */
    @Test
    fun j34_submitWithNoQuestionFromServerKeepsTheRound() {
        val f = study()
        // Empties the server's words array in place by removing index 0 until nothing is left, so
        // the round draws no word.
        serverData().getAsJsonArray("words").run { while (size() > 0) remove(0) }
        waitFor("start enabled") { f.nextBtn.isEnabled }
        click(f.nextBtn)
        waitFor("no words") { ShadowToast.getTextOfLatestToast()?.toString() == "没抽到题啊...." }
        click(view(f, D.id.btn_bottom_submit))
        // The play page stays open after submit.
        assertTrue(page(f) is ChineseDictatePlayFragment)
    }

    /** J35, find 21: an entry stored with no time was not really answered; the round resumes at it. */
    @Test
    fun j35_resumeAtTheFirstEntryNotReallyAnswered() {
        val f = round()
        answer(f, right = true)
        // Waits for the first answer to be saved so it can be copied.
        waitFor("progress saved") { recover()?.get("studyDetail")?.asString?.contains("isRight") == true }
        val saved = recover()!!
        val detail = JsonParser.parseString(saved["studyDetail"].asString).asJsonObject
        val list = detail.getAsJsonArray("barrierAnswerList")
        // Appends a copy of the first entry with costTime 0; that entry is not treated as
        // answered, so the resume still lands on 第2关 with only the first dot lit.
        list.add(list[0].deepCopy().apply { asJsonObject.addProperty("costTime", 0) })
        // Writes the changed detail back under the same recoverId, so the next launch reads it.
        http("PUT", "/api/v1/literacy/user/report?recoverId=${saved["recoverId"].asString}", detail.toString())
        val g = resume()
        // Waits for any title and then asserts its value, so a wrong question fails on the
        // equality check rather than by timing out.
        waitFor("question") { view<TextView>(g, D.id.tv_title).text.isNotEmpty() }
        assertEquals("第2关", view<TextView>(g, D.id.tv_title).text)
        assertEquals(listOf(true, false, false), dots(g))
    }

    /** J35 (J3's resume), find 4: a saved round whose words came back empty opens the round, which says no word was drawn. */
    @Test
    fun resumedRoundWithoutWordsOpensTheFlow() {
        // Starts a word list for book B2 with no question ids to get a recoverId, then overwrites
        // that id's saved progress.
        val id = data("POST", "/api/v1/word/getWordList?userId=1002&bookId=B2", """{"questionIds":[]}""").asJsonObject["recoverId"].asString
        data("PUT", "/api/v1/literacy/user/report?recoverId=$id", GsonUtil.toJsonStr(RecoverInfo("")))
        startApp()
        settle()
        // Accepts home's offer of the open round, as resume does.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val f = next(FlowControlActivity::class.java)
        waitFor("round") { page(f) is ChineseDictatePlayFragment }
        assertEquals("没抽到题啊....", ShadowToast.getTextOfLatestToast().toString())
    }

    /** J34, find 20: a handwriting pad whose layout sets its stroke to a dimension draws with that width. */
    @Test
    fun handwritingPadTakesItsStrokeFromADimension() {
        // Builds an attribute set that sets paint_size_res to the 16dp dimension.
        val attrs = Robolectric.buildAttributeSet().addAttribute(com.xh.basic_literacy_business.R.attr.paint_size_res, "@dimen/dp_16").build()
        val pad = HandWriteLayout(RuntimeEnvironment.getApplication(), attrs)
        // Reads the private field mPaint by reflection to check its stroke width.
        val paint = HandWriteLayout::class.java.getDeclaredField("mPaint").apply { isAccessible = true }.get(pad) as Paint
        // At mdpi one dp is one pixel, so 16dp gives a stroke of 16f.
        assertEquals(16f, paint.strokeWidth) // mdpi
    }
}
