/*
 * Base for Robolectric tests of the whole app. Each test gets its own Server on a free port and
 * system properties naming that server and the signed-in user, and the server is stopped after the
 * test. The helpers act as a user does: they start the app, wait on the main looper for work from
 * other threads, find and tap shown texts, and launch each activity the app starts, since
 * Robolectric only records those starts. http and data call the server directly, and serverData
 * reaches its content.
 */
package com.xh.basicliteracy

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.home.HomeActivity
import com.xh.basicliteracy.start.ui.StartPageActivity
import com.xh.common.util.QuickClickCheckHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import server.Server

/**
 * Test base: the stand-in server in-process on a free port, the settings pointing the app at it, and
 * helpers that drive the app as a user does (activities the app starts are launched in turn).
 */
abstract class AppHarness {
    lateinit var server: Server

    /** The signed-in user; null = nobody signed in. */
    open val user: String? = "1001"

    @Before
    fun startServer() {
        server = Server()
        val port = server.start(0)
        System.setProperty("literacy.server", "http://127.0.0.1:$port")
        // System properties last for the whole process, so each one is set or cleared here and
        // none carries over from an earlier test; a subclass with user null runs signed out.
        if (user == null) System.clearProperty("literacy.user") else System.setProperty("literacy.user", user!!)
        System.clearProperty("literacy.mic")
        // The double-tap guard is process-wide: each test starts with it fresh, as a new app does.
        QuickClickCheckHelper::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(QuickClickCheckHelper.getInstance(), 0)
        // The host's media player takes any source the app gives it (one second long).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun stopServer() {
        // JUnit runs this after failing tests too, so the server stops whatever the outcome.
        server.stop()
    }

    /** Runs the main looper until cond holds; answers of the server arrive from other threads. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, cond: () -> Boolean) {
        // The condition is checked once more after the deadline, and fail then throws an
        // AssertionError that ends the test; the 10 ms sleep lets other threads progress between
        // rounds.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Waits for the next activity the app starts and launches it. */
    fun <T : Activity> next(cls: Class<T>): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each start is handled once; the
        // same intent then builds the activity, keeping its extras.
        waitFor("start of ${cls.simpleName}") { intent = app.nextStartedActivity; intent != null }
        assertEquals(cls.name, intent!!.component!!.className)
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Starts the app from its launcher with the given launch extras and returns the home page. */
    fun startApp(extras: Intent = Intent()): HomeActivity {
        // The start page is expected to go on to HomeActivity, or next fails.
        Robolectric.buildActivity(StartPageActivity::class.java, extras).setup()
        return next(HomeActivity::class.java)
    }

    /** The dialog showing now, waited for. */
    fun dialog(): AlertDialog {
        // Only the latest dialog counts, and it must be an AlertDialog that is showing.
        waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The texts shown in a view tree. */
    fun texts(v: View): List<String> = when {
        // A view that is not visible hides its whole subtree; blank texts are dropped and the rest
        // are kept in depth-first order.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    /** Lets time pass on the main looper (the app ignores a second tap within 500 ms). */
    fun settle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The shown TextView with exactly this text. */
    fun find(v: View, text: String): TextView? = when {
        // isShown requires every parent to be visible too; the first exact match in depth-first
        // order wins.
        !v.isShown -> null
        v is TextView -> v.takeIf { it.text.toString() == text }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** The shown text's view, or its nearest parent that takes the click. */
    fun clickTarget(root: View, text: String): View {
        var v: View = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        // A CompoundButton toggles on performClick without a listener. If no parent takes the
        // click, the walk reaches the root, whose parent is no View, and the cast throws.
        while (!v.hasOnClickListeners() && v !is CompoundButton) v = v.parent as View
        return v
    }

    /** Clicks after the quick-click guard's window and runs what the click posted. */
    fun click(v: View) { settle(); v.performClick(); waitFor { true } }

    /** The screen the flow shows now. */
    fun page(f: FlowControlActivity): Fragment? =
        f.supportFragmentManager.fragments.first { it is NavHostFragment }.childFragmentManager.fragments.lastOrNull()

    /** A request to the server as another device sends it; the answer's body. */
    fun http(method: String, path: String, body: String? = null): String {
        // The address comes from the property that startServer set.
        val c = URL(System.getProperty("literacy.server") + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        // An error status makes inputStream throw an IOException, so only successful answers
        // return a body.
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /** The data of the server's answer to a request. */
    fun data(method: String, path: String, body: String? = null): JsonElement =
        JsonParser.parseString(http(method, path, body)).asJsonObject["data"]

    /** The server's content (data.json as loaded), for a test to change. */
    fun serverData() = Server::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server) as JsonObject

    /** The tablet is on Wi-Fi. */
    fun onWifi() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

    /** Taps the shown text (or the nearest parent that takes the click). */
    open fun tapText(root: View, text: String) {
        settle()
        // Unlike click, nothing is run after the click, so posted work waits for the next waitFor
        // or settle.
        clickTarget(root, text).performClick()
    }
}
