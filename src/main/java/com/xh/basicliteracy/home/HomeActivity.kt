/*
 * Shows the home list of study modules and routes taps into ModuleHomeActivity. initView registers
 * the exit/login receiver, builds the adapter, binds the layout and asks HomeViewModel for the
 * list. Each fetchSuccess copies doing and taskId from homeMsgSuccess, picks the task ids for
 * ProgressPolling and decides polling: on the first load through the recovery dialog, afterwards
 * directly. The same step shows the all-finished dialog on a false-to-true change and may
 * auto-open a module named by the launch intent's tag. Pull-to-refresh, onNewIntent and onRestart
 * all reload the list, and onDestroy unregisters the receiver, stops polling and exits the app.
 */
package com.xh.basicliteracy.home

import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sunfusheng.marqueeview.MarqueeView
import com.xh.basic_literacy_main_module.R
import com.xh.basic_literacy_main_module.databinding.ActivityHomeBinding
import com.xh.basic_literacy_main_module.databinding.ItemHomeBinding
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.base.FrameActivity
import com.xh.basicliteracy.base.adapter.BaseBindingAdapter
import com.xh.basicliteracy.base.recover.GetRecoverDataResDetailBean
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.base.recover.StartFlowControlActivityHelper
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.home.bean.Data
import com.xh.basicliteracy.home.bean.DataBean
import com.xh.basicliteracy.home.dialog.AllFinishDialog
import com.xh.basicliteracy.modulehome.ModuleHomeActivity
import com.xh.basicliteracy.modulehome.TASK_STUDY_PLAN
import com.xh.basicliteracy.utils.ProgressPolling
import com.xh.common.base.BaseActivity
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.receiver.PlatformExitOrLoginReceiver
import com.xh.common.util.ExitApp
import com.xh.common.util.NetWorkCheckHelper
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.xhcore.common.util.XHSPUtil

/**
 * @description 首页
 */
class HomeActivity : FrameActivity() {
    /**
     * Null until setContentView in initView, so earlier safe-call uses do nothing.
     */
    var binding: ActivityHomeBinding? = null

    var homeViewModel: HomeViewModel? = null
    var adapter: BaseBindingAdapter<Data, ItemHomeBinding>? = null

    /**
     * True only until the first fetchSuccess, so the recovery query runs once per activity
     * instance.
     */
    var isFirstFlag = true

    /**
     * Time of the last back press that showed the exit toast.
     */
    var clickTime: Long = 0

    /**
     * Copied from each list response; it blocks opening finished modules and makes
     * checkPollingTask stop polling.
     */
    var doing = false
    /**
     * 0L means no task; it selects subTaskIds versus taskIds and is passed on to
     * ModuleHomeActivity and the recovery flow.
     */
    var taskId = 0L
    override fun getLayoutResId(): Int {
        return R.layout.activity_home
    }

    override fun initView() {
        registerBroadcastReceiver()
        // Created before the adapter because item binding reads broadcast messages from it.
        homeViewModel = getViewModelProvider()[HomeViewModel::class.java]
        adapter = object : BaseBindingAdapter<Data, ItemHomeBinding>(R.layout.item_home) {
            override fun onSimpleBindItem(binding: ItemHomeBinding?, t: Data, helper: BaseViewHolder) {
                binding?.data = t
                // Tags without an entry in drawableMap leave the background image untouched.
                if (ModuleType.drawableMap[t.tag] != null) {
                    binding?.ivBackground?.setImageResource(ModuleType.drawableMap[t.tag]!!)
                }
                /** 跑马灯滚动显示消息 */
                binding?.llMq?.visibility = GONE
                // Only ANCIENT_ARTICLE2 rows with a level can show the marquee; hiding it first
                // keeps a recycled row from showing another row's bar.
                if (t.tag == ModuleType.ANCIENT_ARTICLE2 && t.haveLevel()) {
                    val list = homeViewModel?.getBrMsgsByTag(t.tag)
                    // An empty list keeps the bar hidden.
                    if (list == null || list.isNotEmpty()) {
                        binding?.marqueeView?.startWithList(list)
                        binding?.llMq?.visibility = VISIBLE
                    }
                }
            }

            // Stops the flipping animation when a row scrolls off screen.
            override fun onViewDetachedFromWindow(helper: BaseViewHolder) {
                super.onViewDetachedFromWindow(helper)
                helper.getView<MarqueeView>(R.id.marqueeView).stopFlipping()
            }
        }
        binding = DataBindingUtil.setContentView(this, layoutResId)
        binding?.apply {
            // The spinner is cleared when the next fetchSuccess arrives.
            swipeRefreshLayout.setOnRefreshListener { homeViewModel?.homeList() }
            rvHome.adapter = adapter
            /*判断是不是管理员*/
            tvGrade?.setOnLongClickListener {
                // Only users with "dev" permission open UserManagerActivity, but the long press is
                // consumed either way.
                if (UserRoleConfig.havePermission("dev")) {
                    val intent = Intent(this@HomeActivity, UserManagerActivity::class.java)
                    startActivity(intent)
                }
                return@setOnLongClickListener true
            }
        }

        adapter?.setOnItemClickListener { _, _, position ->
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return@setOnItemClickListener
            // Quick repeat taps and no-network cases end here without navigating.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) return@setOnItemClickListener
            val item = adapter?.data?.get(position) as Data
            //练习任务未完成
            if (doing && item.reaminCompelete <= 0) {
                ToastUtils.showShort("还有练习任务尚未完成，请完成后再来")
                return@setOnItemClickListener
            }
            // The extras are written into this activity's own intent, which is then handed to the
            // launcher, so they also stay on getIntent.
            intent.putExtra("typeName", item.name)
            intent.putExtra("type", item.tag)
            intent.putExtra("taskId", taskId)
            BaseActivity.intentLauncher(this@HomeActivity, ModuleHomeActivity::class.java, intent)
        }
        homeViewModel?.apply {
            homeList()
            // fetchSuccess is only the trigger; the payload is read from homeMsgSuccess.
            fetchSuccess.observe(this@HomeActivity) {
                binding?.swipeRefreshLayout?.isRefreshing = false
                val value: DataBean? = homeMsgSuccess.value
                adapter?.setList(value?.homeListRes)
                doing = value?.doing ?: false
                taskId = value?.taskId ?: 0L
                // With taskId = 0L the general taskIds are used instead of the task's subTaskIds.
                if (taskId != 0L) {
                    ProgressPolling.subTaskIds = value?.subTaskIds
                }else{
                    ProgressPolling.subTaskIds = value?.taskIds
                }
                // On the first load the polling decision waits for the recovery query; later loads
                // decide at once.
                if (isFirstFlag) {
                    queryReportAnswerData()
                }
                if (!isFirstFlag) {
                    checkPollingTask()
                }
                isFirstFlag = false
                // Runs before enterItem so the all-finished dialog is shown for the fresh result.
                checkAllFinish(value?.allTaskComplete ?: false)
                enterItem()
            }
        }
    }

    /**
     * 类似消息事件
     */
    override fun onMsgEvent(msgEventCode: String?, data: Any?) {
        super.onMsgEvent(msgEventCode, data)
        // Lets other screens start or stop progress polling through message events.
        if (msgEventCode == "action_start_polling") {
            ProgressPolling.startPolling()
        } else if (msgEventCode == "action_stop_polling") {
            ProgressPolling.stopPolling()
        }
    }

    /**
     * 检查练习是否全部完成
     */
    private fun checkAllFinish(currentAllTaskComplete: Boolean) {
        //上一次是否全部完成
        val lastAllTaskComplete: Boolean = XHSPUtil.get("allTaskComplete", false)
        //当前全部完成 上次未完成
        if (currentAllTaskComplete && !lastAllTaskComplete) {
            //所有练习完成
            AllFinishDialog().show(supportFragmentManager, "AllFinishDialog")
        }
        //保存当前状态
        XHSPUtil.put("allTaskComplete", currentAllTaskComplete)
    }


    /**
     * setIntent makes the new tag visible to enterItem, which the reload's fetchSuccess then
     * calls.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        homeViewModel?.homeList()
    }

    /**
     * Coming back to this screen reloads the list so progress is current.
     */
    override fun onRestart() {
        super.onRestart()
        homeViewModel?.homeList()
    }

    /**
     * 根据启动参数 tag 进入对应模块
     */
    private fun enterItem() {
        // -1 means no auto-entry; only the four listed module types trigger navigation.
        val tag = intent.getIntExtra("tag", -1)
        if (tag == ModuleType.ANCIENT_ARTICLE || tag == ModuleType.TEXT_DICTATION || tag == ModuleType.ANCIENT_POETRY || tag == ModuleType.ANCIENT_ARTICLE2) {
            HLog.d("xhhyj", "home tag:$tag")
            val data = adapter?.data
            // Needs the list already set, which holds because it is called after setList.
            if (data.isNullOrEmpty()) return
            val item = data.firstOrNull { it.tag == tag } ?: return
            intent.putExtra("typeName", item.name)
            intent.putExtra("type", item.tag)
            intent.putExtra("taskId", taskId)
            intent.putExtra("datetime", getIntent().getLongExtra("datetime", 0))
            intent.putExtra("taskType", getIntent().getIntExtra("taskType", TASK_STUDY_PLAN))
            BaseActivity.intentLauncher(this@HomeActivity, ModuleHomeActivity::class.java, intent)
            // Resetting the tag stops later reloads from opening the module again.
            getIntent().putExtra("tag", -1)
        }
    }

    //app退出或者登录的Receiver
    private var mExitOrLoginReceiver: PlatformExitOrLoginReceiver? = null

    /**
     * 注册广播接收器
     */
    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        // These two actions are handled by PlatformExitOrLoginReceiver until onDestroy unregisters
        // it.
        filter.addAction("com.xuehai.cpvd.application_exit")
        filter.addAction("com.xuehai.cpvd.session.reset.success")
        mExitOrLoginReceiver = PlatformExitOrLoginReceiver()
        registerReceiver(mExitOrLoginReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mExitOrLoginReceiver != null) {
            unregisterReceiver(mExitOrLoginReceiver)
        }
        // Polling is stopped here because ProgressPolling outlives this activity otherwise, then
        // the whole app exits.
        ProgressPolling.stopPolling()
        ExitApp.exitApp()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at t = 0 stores clickTime and shows the toast; a press at t =
            // 1500 is within 2000 ms and finishes.
            if (System.currentTimeMillis() - clickTime > 2000) {
                clickTime = System.currentTimeMillis()
                ToastUtils.showBottomShort("再按一次退出程序")
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun queryReportAnswerData() {
        // Runs only when unfinished challenge data exists; the dialog offers to drop it or resume
        // it.
        val getReportAnswerDataSuccess: (bean: GetRecoverDataResDetailBean?) -> Unit = { bean ->
            CommonDialogHelper.getInstance()
                .setMsgContent("你有一次尚末结束的闯关，是否继续闯关")
                .setFirstButtonText("取消")
                .setSecButtonText("<font color='#EC742E'>继续闯关</font>")
                .setCallBackListener(
                        object : CommonDialogHelper.IDialogButtonOnClickListener {
                            override fun firstButtonClick() {
                                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return
                                // Dropping the saved challenge is followed by the polling decision
                                // deferred from the first load.
                                RecoverReqManager.deleteReportAnswerData(bean?.recoverId!!)
                                //删除恢复数据之后，检查轮询任务
                                checkPollingTask()
                            }

                            override fun secButtonClick() {
                                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return
                                // Resuming opens the challenge flow with the current taskId and
                                // leaves the polling decision unmade.
                                StartFlowControlActivityHelper.startFlowControlActivity(
                                    this@HomeActivity,
                                    taskId,
                                    bean!!
                                )
                            }
                        }
                ).show(false)
        }

        // Any failure, whatever its code or message, still makes the deferred polling decision.
        val getFail: (Int?, String?) -> Unit = { _, _ ->
            checkPollingTask()
        }

        RecoverReqManager.getReportAnswerData(getReportAnswerDataSuccess, getFail)
    }

    /**
     * Polling runs only while no practice task is in progress.
     */
    internal fun checkPollingTask() {
        if (doing) {
            ProgressPolling.stopPolling()
        } else {
            ProgressPolling.startPolling()
        }
    }

}
