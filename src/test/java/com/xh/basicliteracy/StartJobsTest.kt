/*
 * Robolectric tests of app start, the home screen, task polling, user management and permission
 * requests. The user and the server address come from the literacy.user and literacy.server system
 * properties, which tests clear or set before starting. Server data is seeded and read back
 * through call, which asserts a 200 code. started() takes the intents the app asked to start
 * without launching them, so a test can check their component and extras. Dialog buttons that
 * share the quick-click guard need pastQuickClickGuard before each tap.
 */
package com.xh.basicliteracy

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xh.basic_literacy_main_module.R
import com.xh.basicliteracy.base.TestActivity
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.ModuleMethod
import com.xh.basicliteracy.config.UserInfoBean
import com.xh.basicliteracy.home.HomeActivity
import com.xh.basicliteracy.home.UserManagerActivity
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.modulehome.net.ModuleHomeRequest
import com.xh.basicliteracy.start.ui.StartPageActivity
import com.xh.basicliteracy.utils.ProgressPolling
import com.xh.common.util.GsonUtil
import com.xh.common.util.PermissionReqManager
import com.xh.common.util.QuickClickCheckHelper
import io.sentry.Sentry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartJobsTest : AppHarness() {

    @Test
    fun j1_startLoadsUserAndModulesThenHome() {
        // The tag, datetime and taskType extras are expected to reappear on the module home's
        // intent below.
        val extras = Intent().putExtra("tag", 3).putExtra("datetime", 1234L).putExtra("taskType", 1)
        val home = startApp(extras)
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        assertEquals("张小明", UserInfoBean.userName)
        // Log messages are searched for the user's token text.
        assertTrue(ShadowLog.getLogs().none { "token-1001" in it.msg })    // find 1: the access token stays out of the log
        // The guide description comes from the server during start and is held by CommonModel.
        assertTrue(CommonModel.getGwtDesc()!!.moduleDesc!!.endsWith("guide-4.cwp"))
        // App start: Sentry set up, media files hidden.
        assertTrue(Sentry.isEnabled())
        assertTrue(File(home.filesDir, "literacy/.nomedia").exists())
        // The launch extras lead into module 3.
        val module = started()
        assertEquals(ModuleHomeActivity::class.java.name, module.component!!.className)
        // Tag 3 is passed on as type 3 together with that module's name.
        assertEquals(3, module.getIntExtra("type", 0))
        assertEquals("古诗通", module.getStringExtra("typeName"))
        assertEquals(1234L, module.getLongExtra("datetime", 0))
        assertEquals(1, module.getIntExtra("taskType", 0))
    }

    @Test
    fun j1_notLoggedInAsksToLogInFromPlatformAndExits() {
        // With no user set, the start page cannot log in.
        System.clearProperty("literacy.user")
        val start = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        val d = dialog()
        assertEquals("请从平台登陆", d.findViewById<TextView>(android.R.id.message).text.toString())
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("exit") { start.isFinishing }
        // Confirming only finishes the start page; no other activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun j1_serviceFailureOffersExitOrRetryAndRetryGoesOn() {
        // The address is kept so it can be restored before the last retry.
        val address = System.getProperty("literacy.server")
        System.clearProperty("literacy.server")
        val start = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        val d = dialog()
        assertEquals("获取服务失败", start.findViewById<TextView>(com.xh.basicliteracy.R.id.tv_status).text.toString())
        assertEquals("退出应用", d.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        assertEquals("重试", d.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // Still unreachable: the retry fails again with a new dialog.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Identity comparison: a retry that fails again shows a new dialog instance.
        waitFor("second dialog") { dialog() !== d }
        System.setProperty("literacy.server", address)
        // With the address back, the retry reaches the server and goes on to home.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next(HomeActivity::class.java)
        assertTrue(start.isFinishing)
    }

    @Test
    fun j1_userGetFailureStillEntersHomeOnce() {
        System.setProperty("literacy.user", "1009") // signed in on the platform, unknown to the server
        val start = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        next(HomeActivity::class.java)
        assertTrue(start.isFinishing)
        // Home was taken by next above, so nothing more in the queue shows it was started exactly
        // once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun j1_launchWithModuleTagWhileHomeRunsEntersThatModule() {           // find 31
        // The start page's intent for HomeActivity is taken by started() on the next line and used
        // to build home directly.
        Robolectric.buildActivity(StartPageActivity::class.java).setup()
        val home = Robolectric.buildActivity(HomeActivity::class.java, started()).setup()
        val list = home.get().findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 }
        // A new intent with a tag while home is running must start that module.
        home.newIntent(Intent().putExtra("tag", 2))
        assertEquals(2, started().getIntExtra("type", 0))
    }

    @Test
    fun j2_homeCardsLevelMarqueeRefreshAllFinishAndDoubleBack() {
        // Earlier practice of 1001: three passed type-4 records defined as the level test, then a promotion.
        repeat(3) {
            // Each passed level-test record of task 9011 is defined as the module's level by its
            // study id.
            val id = record(41, 9011, 0)
            call("POST", "/api/v1/level/user/1001/module/4/define", """{"studyId":$id}""")
        }
        // A type 1 record is the promotion test, which gives the promotion line and LV.2.
        record(41, 9021, 1)
        val home = startApp()
        val list = home.findViewById<RecyclerView>(R.id.rv_home)
        waitFor("home cards") { list.adapter?.itemCount == 3 && texts(home).contains("张小明成功晋级2级") }
        val shown = texts(home)
        assertTrue(shown.toString(), shown.containsAll(listOf("古文通", "LV.2", "1名学生进行中", "古诗通", "需练 1 首")))
        assertNull(home.supportFragmentManager.findFragmentByTag("AllFinishDialog"))
        // The poem task is done elsewhere; pulling the list refreshes it and all tasks are done.
        call("POST", "/api/v1/ancient/save", """{"userId":1001,"articleId":"P301","result":0,"taskId":9012}""")
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called as a pull would.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("all finished") { home.supportFragmentManager.findFragmentByTag("AllFinishDialog") != null }
        assertFalse(texts(home).contains("需练 1 首"))
        // Back once warns, twice within 2 s exits.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(home.isFinishing)
    }

    @Test
    fun j3_resumeDialogContinuesInRecoverModeOrCancelDropsIt() {
        // A type-4 practice left open after its first step was reported.
        startApp()
        var recoverId: String? = null
        // The task id must be set before the practice is fetched, so the practice belongs to task
        // 9011.
        CommonModel.taskId = 9011
        // Fetching the practice for difficulty 41 gives the recover id the report is stored under.
        CommonModel.getGwtData2(41, { recoverId = CommonModel.gwtData!!.recoverId })
        waitFor("practice") { recoverId != null }
        val info = RecoverInfo("研读").apply { difficulty = 41; taskId = 9011 }
        // Reporting the first step stores a recover record on the server; the next start finds it.
        RecoverReqManager.startReportAnswerData(recoverId, GsonUtil.toJsonStr(info))
        waitFor("report saved") { !recover().isJsonNull }

        val home = startApp()
        var d = dialog()
        // The start asks whether to continue the unfinished practice.
        assertEquals("你有一次尚末结束的闯关，是否继续闯关", d.findViewById<TextView>(android.R.id.message).text.toString())
        pastQuickClickGuard()
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val flow = started()
        assertEquals(FlowControlActivity::class.java.name, flow.component!!.className)
        assertTrue(flow.getBooleanExtra(RecoverReqManager.IS_RECOVER_MODE, false))
        assertEquals(4, flow.getIntExtra("type", 0))
        assertEquals("古文通", flow.getStringExtra("typeName"))
        assertEquals(41, flow.getIntExtra("difficulty", 0))
        assertEquals(9011L, flow.getLongExtra("taskId", 0))
        // Continuing keeps the practice data under the same recover id.
        assertEquals(recoverId, CommonModel.gwtData!!.recoverId)
        home.finish()

        // The recover record is still there, so the third start asks again; cancelling deletes it.
        startApp()
        d = dialog()
        pastQuickClickGuard()
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("recover dropped") { recover().isJsonNull }
    }

    @Test
    fun j4_newTaskPublishedWhilePollingAsksToGoHome() {
        System.setProperty("literacy.user", "1002") // no task
        // Polling may still be running from an earlier test, so it is stopped before this start
        // begins it again.
        ProgressPolling.stopPolling()
        startApp()
        waitFor("polling") { ProgressPolling.isStarting }
        // The new task names user 1002, so the next poll finds it.
        call("POST", "/api/v1/literacy/task", """{"taskId":9031,"parentTaskId":903,"model":3,"taskName":"古诗通 新任务",
            "studyGoal":1,"unit":6,"createFrom":1,"bookId":"B3P","hasScope":false,"scopes":[],"day":0,"userIds":[1002]}""")
        // Five seconds of looper time are enough for a poll to run and show the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val d = dialog()
        assertEquals("有新的学习任务，请点击查看", d.findViewById<TextView>(android.R.id.message).text.toString())
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val home = started()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // CLEAR_TOP brings back the existing home rather than stacking a new one.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun j5_devUserSetsRoleAndVideoPermissionOfUsers() {
        System.setProperty("literacy.user", "1004") // permission "dev"
        val home = startApp()
        // A long press on the grade image is what opens user management, and only for a dev user.
        home.findViewById<ImageView>(R.id.tv_grade).performLongClick()
        val admin = next(UserManagerActivity::class.java)
        // The checker role sets authorityTag to auditor for every id in the comma list.
        admin.findViewById<RadioButton>(R.id.rb_checker).performClick()
        admin.findViewById<EditText>(R.id.et_input_role).setText("1001,1002")
        toast { admin.findViewById<TextView>(R.id.tv_set_role).performClick() }
        assertEquals("auditor", user(1002)["authorityTag"].asString)
        admin.findViewById<CheckBox>(R.id.rb_video).performClick()
        admin.findViewById<EditText>(R.id.et_input).setText("1001")
        toast { admin.findViewById<TextView>(R.id.tv_add).performClick() }
        // The video checkbox makes add and delete act on the permission list.
        assertEquals("[\"video\"]", user(1001)["permission"].toString())
        toast { admin.findViewById<TextView>(R.id.tv_delete).performClick() }
        assertEquals("[]", user(1001)["permission"].toString())
    }

    @Test
    fun j5_userWithoutDevPermissionCannotOpenUserManager() {
        val home = startApp()
        // The long press is handled, returning true, yet nothing is started for a user without
        // dev.
        assertTrue(home.findViewById<ImageView>(R.id.tv_grade).performLongClick())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun j36_testActivityAsksForPermissionsAndRunsCallbackWhenGranted() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // TestActivity requests its permissions during setup; the shadow keeps the last request.
        val asked = shadowOf(activity).lastRequestedPermission
        val perms = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertEquals(perms.toList(), asked.requestedPermissions.toList())
        // The permissions are granted in the shadow before the result is delivered, so the
        // activity's own check agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        activity.onRequestPermissionsResult(asked.requestCode, perms, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        // hasPermissions is private, so it is read by reflection.
        val f = TestActivity::class.java.getDeclaredField("hasPermissions").apply { isAccessible = true }
        assertTrue(f.getBoolean(activity))
    }

    @Test
    fun modulesRegisteredAtStartAnswerNextTaskId() {
        startApp()
        var loaded = false
        // The task list of module 4 must be loaded before the next-task lookups can answer.
        ModuleHomeRequest.getTaskList(4) { loaded = true }
        waitFor("tasks") { loaded }
        // 9011 needs 2 passes: after one it is still the task; 9021 needs 1: then the next open one of its group.
        assertEquals(9011L, ModuleMethod.getNextTaskId.invoke(9011L).get<Long>())
        assertEquals(9011L, ModuleMethod.getNextTaskId.invoke(9021L).get<Long>())
    }

    /** The next activity the app started, not launched. */
    private fun started(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        // Each call to nextStartedActivity removes one intent from the queue, so this returns the
        // oldest start not yet taken.
        waitFor("an activity start") { intent = app.nextStartedActivity; intent != null }
        return intent!!
    }

    /** The dialog buttons drop a tap within 500 ms of the last one (of any earlier test too). */
    private fun pastQuickClickGuard() {
        QuickClickCheckHelper.getInstance().interceptQuickClickEvent()
        // 600 ms of looper time, more than the 500 ms window, passes so the next button tap is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun toast(action: () -> Unit) {
        // The count is taken before the action, so a toast with the same text as the last one
        // still counts as new.
        val count = ShadowToast.shownToastCount()
        action()
        waitFor("toast") { ShadowToast.shownToastCount() > count }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
    }

    private fun call(method: String, path: String, body: String? = null): JsonObject {
        val answer = JsonParser.parseString(http(method, path, body)).asJsonObject
        // On failure the message shows the whole answer.
        assertEquals(answer.toString(), 200, answer["code"].asInt)
        return answer
    }

    private fun user(id: Int) = call("GET", "/api/v1/user/get?stuId=$id")["data"].asJsonObject

    /**
     * data is JsonNull when the user has no recover record; the resume job waits on that.
     */
    private fun recover() = call("GET", "/api/v1/literacy/user/getRecover?userId=1001")["data"]

    /** A type-4 record of 1001 (type 1 = promotion test); its study id. */
    private fun record(labelId: Int, taskId: Long, type: Int) = call("POST", "/api/v3/prose/user/1001/article/A401/record",
        """{"result":0,"labelId":$labelId,"taskId":$taskId,"type":$type,"correctNum":5,"costTime":60}""")["data"]
        .asJsonObject["studyId"].asInt

    /** J36, find 36: only the microphone granted: one dialog, naming the storage as not granted. */
    @Test
    fun j36_partialGrantNamesOnlyWhatIsMissingOnce() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val asked = shadowOf(activity).lastRequestedPermission
        // Only the microphone is granted; the results array follows the requested order,
        // microphone first, then storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        waitFor { true }
        // Exactly one dialog must have been shown, naming only the storage permission.
        assertEquals(listOf("存储权限未授予，请退出应用重新授予权限。"),
            ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(android.R.id.message).text.toString() })
    }

    /** J36, find 42: hasPermission answers whether the permissions are granted. */
    @Test
    fun j36_hasPermissionAnswersWhetherTheyAreGranted() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // Before any grant, the check is false; granting in the shadow alone makes it true.
        assertFalse(PermissionReqManager.hasPermission(activity, Manifest.permission.RECORD_AUDIO))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue(PermissionReqManager.hasPermission(activity, Manifest.permission.RECORD_AUDIO))
    }
}
