/*
 * Shows the explanation step of a reading flow inside a FlowControlActivity: it sets up the host's
 * header, next button and back handling, then renders the first question of the shared module data
 * as styled HTML in a WebView. Data goes from CommonModel.gwtData into a QuestionBean set on
 * PrepareViewModel, whose observer fills the title, difficulty, dot count, lecture panel and HTML.
 * When a lecture video exists and the user is not an auditor, the next button is greyed and only
 * shows a toast until playback completes; then setListener puts back the normal action. The video
 * is downloaded on first play, and progress, unzip and error callbacks are passed to the player
 * view.
 */
package com.xh.basicliteracy.guwentong2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.lifecycle.Observer
import com.xh.basicliteracy.UserRoleConfig
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.down.DownLoadManager
import com.xh.basicliteracy.down.DownRequest
import com.xh.basicliteracy.model.QuestionBean
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.basicliteracy.player.LiteracyPlayer
import com.xh.common.util.GsonUtil
import com.xh.common.util.ToastUtils

class ExplainFragment : FrameFragment() {
    override fun layoutId(): Int {
        return R.layout.ancient_article2_fragment_explain
    }

    /**
     * These views are looked up again on every access rather than cached.
     */
    private val flWeike get() = findViewById<LiteracyPlayer>(R.id.flWeike)
    private val tvContent get() = findViewById<TextView>(R.id.tvContent)
    private val tvTitle get() = findViewById<TextView>(R.id.tvTitle)
    private val webView get() = findViewById<WebView>(R.id.webView)
    private lateinit var viewModel: PrepareViewModel

    private lateinit var flowActivity: FlowControlActivity

    /**
     * Set while a non-auditor still has to finish the lecture video, and cleared in
     * onPlayComplete.
     */
    private var wait = false
    private var firstQuestion: QuestionBean.QuestionListBean? = null
    private var lectures: QuestionBean.LectureBean? = null
    private var content = ""
    private var translation = ""

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getFragmentViewModelProvider(this).get(PrepareViewModel::class.java)
        // The cast requires the host to be a FlowControlActivity; any other host throws
        // ClassCastException here.
        flowActivity = (activity as FlowControlActivity)
        flowActivity.nextBtn.visibility = View.VISIBLE
        flowActivity.hideFlowView(true)
        flowActivity.setBg(R.color.white)
        flowActivity.setStickHeader(false, false)
        flowActivity.setTitle("讲解")

        // Non-auditors start with a grey button, and setWeike switches it to the ripple background
        // when there is no lecture to watch.
        if (!UserRoleConfig.isAuditor()) {
            flowActivity.nextBtn.setBackgroundResource(R.drawable.module_home_start_grey)
        }

        // Returning true consumes the back press and false lets default back handling run. A
        // full-screen video is exited first; otherwise, with or without the video panel, the
        // promotion and recommendation rules below apply.
        flowActivity.onBackClick = setOnBackClick@{
            if (flWeike != null && flWeike.visibility != View.GONE && flWeike.isFullScreen) {
                flWeike.exitFullScreen()
                return@setOnBackClick true
            } else {
                //从成绩单回来，直接到成绩单
                if (flowActivity.isPromotion) {
                    // Puts isBack=true into the fragment's own arguments bundle before returning
                    // to the result screen.
                    val bundle = requireArguments()
                    bundle.putBoolean("isBack", true)
                    navigate(R.id.result_fragment, bundle)
                    return@setOnBackClick true
                }

                // 智能推荐 之 讲解，不能回到上一页
                if (flowActivity.order == 2) {
                    return@setOnBackClick true
                }
            }
            // Reached when no rule above applied, so the host's default back handling runs.
            return@setOnBackClick false
        }

        //加载第一道主观题内容
        viewModel.data.observe(viewLifecycleOwner, Observer {
            //取第一道题填充内容
            var first = it.data.questionList[0]
            firstQuestion = first
            //并且拿出微课数据
            lectures = it.data.lectures

            //展示内容
            tvContent.post(Runnable {
                // 设置难度
                setDifficulty(it.desc.toInt())
                // 设置题目个数
                flowActivity.setDotCount(it.data.questionList.size)
                // 设置文章标题
                tvTitle.text = CommonModel.articleTitle

                // 添加原文和注释
                content = first.stemContent
                // 判断讲解页微课显示与否
                setWeike()
                // 默认为预览状态 展示原文和注释
                loadContent(first.stemContent, first.description, first.explainContent, true)
            })
        })

        // Wraps the shared CommonModel.gwtData instead of a network response, with desc carrying
        // the intent's difficulty, which defaults to 0.
        var fakeData = QuestionBean().apply {
            data = CommonModel.gwtData
            //只取第一道题,填充内容
            firstQuestion = data.questionList[0]
            desc = getDif().toString()
        }
        // The observer is tied to viewLifecycleOwner, so it receives this value once the view
        // lifecycle becomes active.
        viewModel.data.value = fakeData


        // Runs before the observer's posted work, so setWeike can later replace the click listener
        // set here.
        setListener()

    }

    private fun setListener() {

        // Three modes: promotion returns to the result screen with isBack, order 2 hides back and
        // opens the results, and any other order reports progress and starts the reading step.
        if (flowActivity.isPromotion) {
            flowActivity.nextBtn.text = "返回"
            flowActivity.nextBtn.setOnClickListener {
                val bundle = requireArguments()
                bundle.putBoolean("isBack", true)
                navigate(R.id.result_fragment, bundle)
            }
        } else {
            // 从推荐进入
            if (flowActivity.order == 2) {
                flowActivity.hideBackBtn()
                flowActivity.nextBtn.text = "查看成绩"
                flowActivity.nextBtn.setOnClickListener {
                    val bundle = requireArguments()
                    navigate(R.id.result_fragment, bundle)
                }
            } else {
                // Sends this step to RecoverReqManager as RecoverInfo JSON along with recoverId;
                // this repeats each time setListener runs again after playback.
                var recoverId = CommonModel.gwtData?.recoverId
                val extraInfo = RecoverInfo("讲解").applyData(flowActivity)
                val json = GsonUtil.toJsonStr(extraInfo)
                RecoverReqManager.startReportAnswerData(recoverId, json)

                flowActivity.nextBtn.text = "开始闯关"
                flowActivity.nextBtn.setOnClickListener {
                    navigate(R.id.gwt2_reading)
                    // Removing the handler after navigating keeps this fragment's back rules from
                    // applying to the next screen.
                    flowActivity.onBackClick = null
                }
            }
        }


    }


    /**
     * Builds one HTML document from the htmlStyle prefix, an optional 导语 section, the 原文 section
     * and, when asked, an optional 注释 section.
     */
    private fun loadContent(
        stemContent: String,
        description: String?,
        explainContent: String?,
        isShowExplainContent: Boolean,
    ) {
        var html = ModuleType.htmlStyle
        html = if (!TextUtils.isEmpty(description)) {
            html + "<p></p><p>【导语】</p>" +
                    "<p class=\"aaa\">$description</p>"
        } else {
            html
        }
        //原文
        html += "<p></p><p>【原文】</p>$stemContent"

        //添加注释
        if (isShowExplainContent) {
            if (!TextUtils.isEmpty(explainContent)) {
                // Inner paragraph tags are removed so the notes fit in one styled paragraph:
                // "<p>a</p><p>b</p>" becomes <p class="aaa">ab</p>.
                html += "<p></p><p>【注释】</p>" +
                        "<p class=\"aaa\">" + explainContent!!.replace("<p>", "").replace("</p>", "") + "</p>"
            }
        }
        webView.setVerticalScrollBarEnabled(false)
        // Loaded as an in-memory UTF-8 document with no base URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener { return@setOnLongClickListener true }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
            }
        }
    }


    private fun getDif(): Int {
        return flowActivity.intent.getIntExtra("difficulty", 0)
    }


    /**
     * Writes to both the activity field and its intent, so a later getDif call reads the same
     * value.
     */
    private fun setDifficulty(score: Int) {
        flowActivity.difficulty = score
        flowActivity.intent.putExtra("difficulty", score)
    }



    @SuppressLint("SetTextI18n")
    private fun toStudy() {
        val firstQuestion = this.firstQuestion!!
        //默认为预览状态 展示原文和注释
        loadContent(firstQuestion.stemContent, firstQuestion.description, firstQuestion.explainContent, true)

        flowActivity.setCurStep("学习")
    }

    //微课初始化
    private fun setWeike() {
        // With no lecture or an empty URL the panel is not shown and the button is enabled
        // straight away.
        if (lectures == null || lectures!!.lectureUrl.isNullOrEmpty()) {
            flowActivity.nextBtn.setBackgroundResource(R.drawable.ripple_module_home_start)
            return
        }
        // 非审核账号需要看完视频才可以进入答题界面
        if (!UserRoleConfig.isAuditor()) {
            wait = true
            flowActivity.nextBtn.setBackgroundResource(R.drawable.module_home_start_grey)
            flowActivity.nextBtn.setOnClickListener { ToastUtils.showShort("请先观看完视频") }
        }
        flWeike.visibility = View.VISIBLE
        // Seeking is allowed only for users with the "video" permission.
        flWeike.setSeekEnable(UserRoleConfig.havePermission("video"))
        flWeike.onClickPlay = {
            // 开始下载微课并播放
            startWkDown()
        }
        flWeike.onPlayComplete = {
            // 播放完成之后就可以允许进入答题
            wait = false
            flowActivity.nextBtn.setBackgroundResource(R.drawable.ripple_module_home_start)
            //重新添加监听，替换观看视频前的提示监听
            setListener()
        }
        flWeike.prepDown()


    }

    private fun startWkDown() {
        DownLoadManager.startDownLoad(
            this,
            DownRequest().apply {
                // An empty URL is passed when no lecture is set.
                this.url = lectures?.lectureUrl ?: ""
                onComplete = { rootPath, videoPath ->
                    if (!flowActivity.isFinishing) {
                        flWeike?.setVideoPath(rootPath, videoPath, url)
                    }
                }
                onDownIng = { nowProgress ->
                    flWeike?.setProgress(nowProgress)
                }
                // Download errors reset the player with the error, while unzip and video-file
                // failures below reset it with null.
                onDownError = { error ->
                    flWeike?.reset(error)
                }
                //开始解压
                onStartUnZip = {
                    flWeike?.setStatusUnzip()
                }
                //解压失败
                onUnZipError = {
                    flWeike?.reset(null)
                }
                //视频文件下载失败
                onDownVideoFailed = {
                    flWeike?.reset(null)
                }
            })
    }


}
