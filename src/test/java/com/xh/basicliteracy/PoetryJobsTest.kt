/*
 * Robolectric tests that drive the poetry flow the way a user does: tapping home cards, choosing a
 * range, studying, reading, reciting and answering the quiz, on a landscape 1280x800 screen as
 * user 1002. Every test begins with study(), which leaves the flow activity on its study page.
 * Later steps must follow in order: the next button leads to reading, and toRecite and recite lead
 * to the quiz and the result. The other helpers read state back from views, Robolectric shadows
 * and the test server's private record list. Time moves through settle and waitFor, and the text
 * the microphone hears is passed in the literacy.mic system property.
 */
package com.xh.basicliteracy

import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonParser
import com.xh.ancient_poetry.R as P
import com.xh.basic_literacy_business.R
import com.xh.basicliteracy.ancient_poetry.ReadingPoetryFragment
import com.xh.basicliteracy.ancient_poetry.ReciteFragment
import com.xh.basicliteracy.ancient_poetry.StudyPoetryFragment
import com.xh.basicliteracy.barrier.BarrierAnswerFragment
import com.xh.basicliteracy.barrier.BarrierResultFragment
import com.xh.basicliteracy.barrier.view.BarrierAnswerView
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.down.DownLoadManager
import com.xh.basicliteracy.down.DownRequest
import com.xh.basicliteracy.home.bean.Data
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.player.LiteracyPlayer
import com.xh.basicliteracy.ptc.span.MyTextInputSpan
import com.xh.basicliteracy.ptc.tag.TagCustomAnswerHandler
import com.xh.basicliteracy.selectrange.SelectRangeActivity
import com.xh.basicliteracy.ssound.SSoundManager
import com.xh.basicliteracy.utils.FilePathUtil
import com.xh.basicliteracy.widget.DotView
import com.xh.basicliteracy.widget.ScoreDialog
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
import java.io.File
import java.net.URL

/** J21-J23: 古诗通 (type 3) from module home's start: study with the micro-lecture, read aloud, recite challenge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class PoetryJobsTest : AppHarness() {
    /** A user without tasks, so the range is free to choose. */
    override val user = "1002"

    // ---- helpers: the user's taps ----

    fun tap(v: View) { settle(); v.performClick(); settle(10) }

    /**
     * Searches the activity's whole view tree, so the text of whichever page is showing can be
     * tapped without knowing its fragment.
     */
    fun tapText(f: FlowControlActivity, text: String) = tapText(f.window.decorView, text)

    /** Home, the 古诗通 card, 静夜思 picked as the range, start: the flow opens at 学习. */
    fun study(): FlowControlActivity {
        // Home must first show all three cards before any position is looked up.
        val list = startApp().findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        // The card is picked by its tag, not by its place, so the order of the cards does not
        // matter.
        val pos = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as Data).tag == 3 }
        tap(list.findViewHolderForAdapterPosition(pos)!!.itemView)
        // The range is tapped only once module home allows choosing it, which depends on the user
        // having no tasks.
        val home = next(ModuleHomeActivity::class.java).also { waitFor("range free") { it.canSelectRange } }
        tap(home.binding!!.flSelectRange)
        // The catalogs must have loaded (success holds a value) before the row with the poem's
        // text exists.
        val range = next(SelectRangeActivity::class.java).also { a -> waitFor("catalogs") { a.viewModel?.success?.value != null } }
        tapText(range.binding!!.rvSelectRange, "1.静夜思")
        tapText(range.window.decorView, "确定")
        // Confirms the choice reached module home before start, so the flow opens on this poem.
        waitFor("range on module home") { home.binding!!.tvSelectRangeDifficult.text.toString() == "《静夜思》" }
        tap(home.binding!!.btnStart)
        return next(FlowControlActivity::class.java).also { waitFor("学习") { page(it) is StudyPoetryFragment } }
    }

    /**
     * Returns the HTML last given to the shadow WebView through loadDataWithBaseURL; tests look
     * for substrings of it.
     */
    fun web(f: FlowControlActivity): String = shadowOf(f.findViewById<WebView>(P.id.web_view)).lastLoadDataWithBaseURL.data

    fun player(f: FlowControlActivity): LiteracyPlayer = f.findViewById(P.id.fl_weike)

    /** Taps the lecture's play button and waits until the download (or its failure) is over. */
    fun play(f: FlowControlActivity) {
        val p = player(f)
        tap(p.findViewById(R.id.iv_player))
        // Only the visibility of the download panel is checked, so the wait ends whether the
        // download succeeded or failed.
        waitFor("lecture") { p.findViewById<View>(R.id.ll_down).visibility != View.VISIBLE }
        settle(10)
    }

    /** How far the lecture's bar moves at its next step (the player moves it once a second). */
    fun step(bar: SeekBar): Int {
        // Polls in 100 ms steps until the progress changes and returns the difference: 1000 at
        // 1.0X, 1500 at 1.5X.
        val from = bar.progress
        while (bar.progress == from) settle(100)
        return bar.progress - from
    }

    /** The speeds of the full-screen menu marked as chosen. */
    fun rates(f: FlowControlActivity) = listOf(R.id.tvRate10, R.id.tvRate12, R.id.tvRate15, R.id.tvRate17)
        .map { f.findViewById<TextView>(it) }.filter { it.currentTextColor == 0xFFEC742E.toInt() }.map { it.text.toString() }

    /**
     * Lecture L301 is unpacked into a folder of that name under the download path, with its zip
     * beside it as L301.cwp.
     */
    fun lectureDir() = File(FilePathUtil.getDownLoadPath() + "L301")

    fun toRecite(f: FlowControlActivity) {
        tap(f.nextBtn!!)
        waitFor("朗读") { page(f) is ReadingPoetryFragment }
        tapText(f, "开始闯关")
        waitFor("闯关") { page(f) is ReciteFragment }
        // Reading must be left through its next button, and the recite page opens from the 开始闯关
        // text.
        settle(3500) // the hint closes itself
    }

    /** Recites (the microphone hears heard) and ends the recording; returns the score dialog, if one came. */
    fun recite(f: FlowControlActivity, heard: String): ScoreDialog? {
        // A new recording can only start once the previous one has ended in the engine.
        waitFor("engine free") { !SSoundManager.instance.isStart }
        // Set before the record button is tapped, so the recording picks up this text.
        System.setProperty("literacy.mic", heard)
        tap(f.findViewById(R.id.ivRecordAudio))
        // The count-down runs before the engine starts, so recording is awaited only after it.
        settle(3200) // count-down
        waitFor("recording") { SSoundManager.instance.isStart }
        Thread.sleep(1200) // two seconds of reciting: the engine's own thread keeps real time
        settle(2100)
        tap(f.findViewById(R.id.btnComplete))
        waitFor("evaluation") { f.findViewById<TextView>(R.id.btnComplete).text != "测评中" || !f.findViewById<View>(R.id.btnComplete).isShown }
        settle(100)
        // Gives null when no ScoreDialog opened, as when nothing was heard.
        return f.supportFragmentManager.fragments.filterIsInstance<ScoreDialog>().firstOrNull()
    }

    fun score(d: ScoreDialog) = d.requireView().findViewById<TextView>(R.id.tvScore).text.toString()

    /** The blanks of the poem as filled. */
    fun blanks(f: FlowControlActivity): List<String> {
        // The blanks are the spans kept by the handler of the "answer" tag in the recite page's
        // tag builder, in poem order.
        val h = (page(f) as ReciteFragment).tagBuilder!!.getHandler("answer") as TagCustomAnswerHandler<*>
        return h.spanList.map { (it as MyTextInputSpan).getText().toString() }
    }

    /**
     * One entry per question; true marks a question answered right.
     */
    fun dots(f: FlowControlActivity) = f.findViewById<DotView>(R.id.dotView).stateList.toList()

    /** Answers the quiz's choice and judge questions (a letter; "T"/"F"). */
    fun answer(f: FlowControlActivity, vararg answers: String) {
        for (a in answers) {
            waitFor("question") { page(f) is BarrierAnswerFragment }
            val bv = f.findViewById<BarrierAnswerView>(R.id.bv_answer)
            // T maps to child 0 and F to child 1; a letter maps to its place in the alphabet, so B
            // gives child 1.
            tap(bv.getChildAt(if (a == "T") 0 else if (a == "F") 1 else a[0] - 'A'))
            tap(f.findViewById(R.id.tv_submit))
            // Lets the feedback after submitting pass before the next question is awaited.
            settle(1100)
        }
    }

    /** The poem records the server received: [articleId, correctNum, result, studyDetail]. */
    fun saved(): List<List<Any?>> = (Server::class.java.getDeclaredField("recs").apply { isAccessible = true }.get(server) as List<*>)
        .map { r -> listOf("articleId", "correct", "result", "detail").map { r!!.javaClass.getDeclaredField(it).apply { isAccessible = true }.get(r) } }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    // ---- jobs ----

    @Test
    fun j21_studyShowsPoemAndNotesAndPlaysTheLecture() {
        val f = study()
        val web = web(f)
        // The study page must show the poem, the introduction, the notes and the translation in
        // its HTML.
        for (part in listOf("床前明月光，疑是地上霜。", "【导语】", "【注释】</p><p class=\"aaa\">疑：好像。举头：抬头。</p>", "【译文】</p><p class=\"aaa\">明亮的月光"))
            assertTrue(part, part in web)
        val p = player(f)
        assertEquals(View.VISIBLE, p.visibility)
        play(f)
        // the zip is unpacked into a folder of its name; the video its text file names is fetched too
        assertEquals(lectureDir().path, p.path)
        // The map's key is the video's URL on the server, and its value is the local file the
        // video was saved to.
        assertTrue(File(p.map!![System.getProperty("literacy.server") + "/files/video/L301-1.mp4"]!!).isFile)
        val bar = f.findViewById<SeekBar>(R.id.seekBar)
        // At normal speed the bar moves 1000 a second.
        assertEquals(1000, step(bar))
        tap(f.findViewById(R.id.full_screen))
        assertTrue(p.isFullScreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, f.requestedOrientation)
        assertEquals(listOf("1.0X"), rates(f)) // the speed playing now
        tapText(f, "1.5X")
        // The first step after changing speed can cover part of a second at the old speed, so only
        // the second step is measured.
        step(f.findViewById(R.id.seekBar2))
        assertEquals(1500, step(f.findViewById(R.id.seekBar2)))
        assertEquals(listOf("1.5X"), rates(f))
        tap(f.findViewById(R.id.full_screen2))
        // Leaving full screen turns the activity back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, f.requestedOrientation)
        tap(f.nextBtn!!)
        waitFor("朗读") { page(f) is ReadingPoetryFragment }
    }

    @Test
    fun j22_readAloudPlaysTheModelReadingThenReciteOrStudyAgain() {
        val played = mutableListOf<DataSource>()
        // Records every data source the media player is given and reports each one as 1000 ms
        // long.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(1000, 0) }
        val f = study()
        tap(f.nextBtn!!)
        waitFor("朗读") { page(f) is ReadingPoetryFragment }
        assertTrue(web(f).contains("举头望明月，低头思故乡。"))
        val audio = f.findViewById<View>(P.id.audio_view)
        assertEquals(View.VISIBLE, audio.visibility)
        // Opening the reading page starts exactly one source, the model reading.
        assertEquals(listOf(DataSource.toDataSource(System.getProperty("literacy.server") + "/files/audio/P301.mp3")), played)
        tap(audio.findViewById(R.id.ivPause))
        settle(1100)
        // 1000 is the whole length the media info reported.
        assertEquals(1000, audio.findViewById<SeekBar>(R.id.seekBar).progress) // played to its end
        tapText(f, "重新学习")
        waitFor("学习") { page(f) is StudyPoetryFragment }
        // Back on the study page, its next button is shown again.
        assertEquals(View.VISIBLE, f.nextBtn!!.visibility)
        toRecite(f)
        assertEquals("第1关 背全诗", f.findViewById<TextView>(P.id.tv_raw).text)
    }

    @Test
    fun j23_reciteScoredOnWhatWasHeardThenQuizAndRecordSaved() {
        val f = study()
        toRecite(f)
        val d = recite(f, "床前明月光疑是地上霜举头望明月")!!
        // Fifteen characters fill the first three lines, and the fourth line stays empty.
        assertEquals(listOf("床前明月光", "疑是地上霜", "举头望明月", ""), blanks(f))
        assertEquals("75", score(d)) // 15 of 20 characters
        tap(d.requireView().findViewById(R.id.btnComplete)) // 下一步
        waitFor("quiz") { page(f) is BarrierAnswerFragment }
        // The first dot is the recitation, right at 75; the two quiz questions are not yet
        // answered.
        assertEquals(listOf(true, false, false), dots(f))
        answer(f, "B", "T")
        waitFor("成绩") { page(f) is BarrierResultFragment }
        assertTrue(texts(f).containsAll(listOf("恭喜你成功闯3关", "75")))
        val (id, correct, result, detail) = saved().single()
        // Three correct answers: the recitation plus both quiz answers.
        assertEquals(listOf("P301", 3, 0), listOf(id, correct, result))
        val recited = JsonParser.parseString(detail as String).asJsonArray[0].asJsonObject
        // The first entry of the detail is the recitation, with its score and whether it counted
        // as right.
        assertEquals(listOf(4, 75, true), listOf(recited["questionType"].asInt, recited["score"].asInt, recited["isRight"].asBoolean))
        // another poem of the same unit
        tapText(f, "再来一篇")
        waitFor("春晓") { page(f) is StudyPoetryFragment && web(f).contains("春眠不觉晓") }
    }

    // ---- rules ----

    @Test
    fun onWifiTheLectureIsFetchedOnOpeningAndLaterTakenFromTheDevice() {
        // On Wi-Fi the player fetches the lecture as soon as the study page opens.
        onWifi()
        val f = study()
        val p = player(f)
        waitFor("prefetch") { p.path != null }
        // fetched, not played: the play button is back
        settle(1500)
        // Progress 0 shows the lecture was fetched but not played.
        assertEquals(0, f.findViewById<SeekBar>(R.id.seekBar).progress)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.iv_player).visibility)
        val zip = File(lectureDir().path + ".cwp")
        val video = File(p.map!!.values.single())
        // Both times are set to 1000 so that any new fetch, which would rewrite these files, shows
        // as a changed time.
        zip.setLastModified(1000)
        video.setLastModified(1000)
        // Removing one unpacked file makes the player unpack the zip again.
        File(lectureDir(), "course.json").delete()
        // studied again: the zip on the device is unpacked again (a file of it was gone), nothing is fetched
        tap(f.nextBtn!!)
        waitFor("朗读") { page(f) is ReadingPoetryFragment }
        tapText(f, "重新学习")
        waitFor("学习") { page(f) is StudyPoetryFragment }
        waitFor("prefetch") { player(f).path != null }
        assertTrue(File(lectureDir(), "course.json").isFile)
        // Unchanged times show that neither the zip nor the video was fetched again.
        assertEquals(listOf(1000L, 1000L), listOf(zip.lastModified(), video.lastModified()))
        tap(player(f).findViewById(R.id.iv_player))
        assertEquals(1000, step(f.findViewById(R.id.seekBar)))
    }

    @Test
    fun twoLecturesFetchedAtOnceEachGetTheirOwnVideos() {                   // find 30
        onWifi()
        val owner = object : LifecycleOwner {
            // The downloads are tied to an owner already in the RESUMED state.
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val done = mutableMapOf<String, Map<String, String>?>()
        // The nanoTime suffix makes names unique, so nothing left on the device from an earlier
        // run is reused.
        val names = listOf("T1", "T2").map { it + System.nanoTime() }
        names.forEach { n ->
            DownLoadManager.startDownLoad(owner, DownRequest().apply {
                url = System.getProperty("literacy.server") + "/files/lecture/$n.cwp"
                onComplete = { map, _ -> done[n] = map }
            })
        }
        Thread.sleep(500) // both packages arrive before either video is fetched
        waitFor("both lectures") { done.size == 2 }
        // Each download's map holds only its own video, named after its package.
        names.forEach { n -> assertEquals(listOf("$n-1.mp4"), done[n]!!.keys.map { it.substringAfterLast("/") }) }
    }

    @Test
    fun aBrokenZipOrAFailedDownloadResetsThePlayerAndTheNextTapFetchesAgain() {
        val f = study()
        val p = player(f)
        // A plain text file sits where the zip belongs, so unpacking fails.
        val zip = File(lectureDir().path + ".cwp").apply { parentFile!!.mkdirs(); writeText("not a zip") }
        play(f)
        assertEquals("播放失败", toast())
        assertFalse(zip.exists()) // dropped, so the next tap fetches it again
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.iv_player).visibility)
        // The port is kept so the restarted server answers at the same address the app uses.
        val port = URL(System.getProperty("literacy.server")).port
        server.stop()
        play(f)
        // A failed download leaves the player with no path and its play button shown.
        assertEquals(null, p.path)
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.iv_player).visibility)
        server = Server().also { it.start(port) }
        play(f)
        // With the server back, the same tap fetches and plays.
        assertEquals(lectureDir().path, p.path)
        assertEquals(1000, step(f.findViewById(R.id.seekBar)))
    }

    @Test
    fun reciteFillsTheLinesInOrderUntilOneIsMissed() {
        val f = study()
        toRecite(f)
        // the second line is skipped: the lines after it stay empty though they were heard
        var d = recite(f, "床前明月光举头望明月低头思故乡")!!
        // Five characters heard in order give 25, which is 5 of 20.
        assertEquals(listOf("床前明月光", "", "", ""), blanks(f))
        assertEquals("25", score(d))
        tap(d.requireView().findViewById(R.id.btnTryAgain)) // 再来一次
        // Trying again empties every blank.
        assertEquals(listOf("", "", "", ""), blanks(f))
        // a line heard in part is filled in part
        d = recite(f, "床前明月光疑是地")!!
        assertEquals(listOf("床前明月光", "疑是地", "", ""), blanks(f))
        // Eight characters give 40, which is 8 of 20.
        assertEquals("40", score(d))
        tap(d.requireView().findViewById(R.id.btnTryAgain))
        d = recite(f, "床前明月光疑是地上霜举头望明月低头思故乡")!!
        assertEquals("100", score(d))
    }

    @Test
    fun aRecitationOfSixtyIsNotRightAndNothingHeardGivesNoScore() {
        val f = study()
        toRecite(f)
        // Nothing heard opens no dialog, shows a toast and brings the record button back.
        assertEquals(null, recite(f, ""))
        assertEquals("语音识别失败网络问题，请重试", toast())
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.ivRecordAudio).visibility)
        val d = recite(f, "床前明月光疑是地上霜举头")!!
        assertEquals("60", score(d)) // 12 of 20
        tap(d.requireView().findViewById(R.id.btnComplete))
        waitFor("quiz") { page(f) is BarrierAnswerFragment }
        // At 60 the recitation is not right, so its dot stays false, unlike the 75 case.
        assertEquals(listOf(false, false, false), dots(f))
        answer(f, "B", "T")
        waitFor("成绩") { page(f) is BarrierResultFragment }
        val (_, correct, _, detail) = saved().single()
        // Only the two quiz answers count as correct.
        assertEquals(2, correct)
        val recited = JsonParser.parseString(detail as String).asJsonArray[0].asJsonObject
        assertEquals(listOf(60, false), listOf(recited["score"].asInt, recited["isRight"].asBoolean))
    }

    // ---- screens whose view is made again (back from the next screen) ----

    /** J21, find 23: back on the study screen, each load still advances the poem index once. */
    @Test
    fun j21_studyViewMadeAgainCountsEachLoadOnce() {
        val f = study()
        val s = page(f) as StudyPoetryFragment
        var shown = CommonModel.gwtData
        s.getData() // as the retry of a failed load does
        // A new instance of the shown data shows that the second load has finished.
        waitFor("load") { CommonModel.gwtData !== shown }
        // The opening's load and this one give 2, one per load.
        assertEquals(2, f.index)
        tap(f.nextBtn!!)
        waitFor("朗读") { page(f) is ReadingPoetryFragment }
        // After leaving, the study page's view model has no observers left.
        assertFalse(s.vm!!.success.hasObservers()) // the study screen left is held by nothing
        // Popping back makes the study page's view again on the same fragment.
        NavHostFragment.findNavController(page(f)!!).popBackStack()
        waitFor("学习") { page(f) === s }
        shown = CommonModel.gwtData
        s.getData()
        waitFor("load") { CommonModel.gwtData !== shown }
        settle()
        // After the view was made again, one more load adds exactly one.
        assertEquals(3, f.index)
    }

    /** J23, find 25: back on the recite screen, a full recital still scores 100. */
    @Test
    fun j23_reciteViewMadeAgainStillScoresAFullRecitalAs100() {
        val f = study()
        toRecite(f)
        tap(recite(f, "床前明月光疑是地上霜举头望明月")!!.requireView().findViewById(R.id.btnComplete)) // 下一步
        waitFor("quiz") { page(f) is BarrierAnswerFragment }
        // Going back from the quiz makes the recite page's view again.
        NavHostFragment.findNavController(page(f)!!).popBackStack()
        waitFor("闯关") { page(f) is ReciteFragment }
        settle(3500) // the hint closes itself
        assertEquals("100", score(recite(f, "床前明月光疑是地上霜举头望明月低头思故乡")!!))
    }

    /** J21, find 14: a swipe to the left over the lecture seeks back; it does not pause. */
    @Test
    fun swipeLeftOverTheLectureSeeksBack() {
        val f = study()
        play(f)
        val bar = f.findViewById<SeekBar>(R.id.seekBar)
        // Five steps bring the bar to 5000.
        repeat(5) { step(bar) }
        val root = player(f).findViewById<View>(R.id.controller_root)
        // Down at 60% of the width, a move to 45% and up at 30%, a third of the way down: a swipe
        // to the left.
        for ((a, x) in listOf(MotionEvent.ACTION_DOWN to 0.6f, MotionEvent.ACTION_MOVE to 0.45f, MotionEvent.ACTION_UP to 0.3f))
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x * root.width, root.height / 3f, 0))
        settle(1100)
        assertEquals(3000, bar.progress) // 5000 less 3/10 of the lecture, then a second played
    }

    /** J23, find 15: a blank the recitation filled keeps its cursor after its last character. */
    @Test
    fun reciteBlankKeepsItsCursorAfterItsText() {
        val f = study()
        toRecite(f)
        recite(f, "床前明月光")
        val h = (page(f) as ReciteFragment).tagBuilder!!.getHandler("answer") as TagCustomAnswerHandler<*>
        val blank = h.spanList[0] as MyTextInputSpan
        // Removing a character takes the last one, which shows that the cursor stood after the
        // text.
        blank.delChar()
        assertEquals("床前明月", blank.getText())
    }
}
