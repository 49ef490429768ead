/*
 * Runs the reading step of a lesson flow. It shows the first question's text in a WebView and
 * plays its audio when there is any. It records the user reading that text aloud and has
 * SSoundManager score it. The score and recording URL then travel to the question fragment in a
 * BarrierResult. The engine is initialised in onViewCreated before any startRecord call and
 * destroyed in onDestroyView. The callbacks and button handlers coordinate through rank, audioUrl,
 * isRetry and isEnd.
 */
package com.xh.basicliteracy.guwentong2

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.constraint.ResultBody
import com.xh.basicliteracy.barrier.bean.BarrierResult
import com.xh.basicliteracy.base.FrameFragment
import com.xh.basicliteracy.base.recover.RecoverReqManager
import com.xh.basicliteracy.common.CommonModel
import com.xh.basicliteracy.common.FlowControlActivity
import com.xh.basicliteracy.common.getFlowControlActivity
import com.xh.basicliteracy.common.getHtmlFilterRuby
import com.xh.basicliteracy.config.ModuleType
import com.xh.basicliteracy.config.QuestionType
import com.xh.basicliteracy.guwentong2.databinding.AncientArticle2FragmentReadingBinding
import com.xh.basicliteracy.model.RecoverInfo
import com.xh.basicliteracy.model.applyData
import com.xh.basicliteracy.ssound.SSoundManager
import com.xh.basicliteracy.ssound.bean.SSoundResultBean
import com.xh.basicliteracy.widget.RecordAudioView
import com.xh.basicliteracy.utils.reportSentry
import com.xh.common.log.HLog
import com.xh.common.util.GsonUtil
import com.xh.common.util.ToastUtils

class ReadingFragment : FrameFragment() {
    /**
     * Bound in onViewCreated, so it must not be touched before the view exists.
     */
    private lateinit var v: AncientArticle2FragmentReadingBinding
    /**
     * Latest score from analyticalResults. It stays 0 if no result ever arrives, which counts as
     * not passing.
     */
    private var rank = 0
    /**
     * Set when retry is tapped mid-recording, so the pending score is not shown and onEnd resets
     * the recorder instead of showing results.
     */
    var isRetry = false
    /**
     * Set true by onEnd and cleared by startRecord. It decides whether retry just resets the view
     * or must first stop a running recording.
     */
    var isEnd = false
    private var audioUrl: String?=""

    override fun layoutId() = R.layout.ancient_article2_fragment_reading
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        v = DataBindingUtil.bind(view) !!
        val ac = activity as FlowControlActivity
        ac.setCurStep("闯关", 1)
        ac.nextBtn.visibility = View.GONE
        ac.setTitle("古文通") // 标题模块
        // Falls back to 10 dots when the data or its list is null.
        val size = CommonModel.gwtData?.questionList?.size ?: 10
        ac.setDotCount(size)
        ac.hideFlowView(false)
        // Registers recovery info for this step, serialised as JSON together with the hosting
        // activity's flow state.
        RecoverReqManager.startReportAnswerData(
                CommonModel.gwtData?.recoverId,
                GsonUtil.toJsonStr(RecoverInfo("朗读").applyData(getFlowControlActivity())))
        if (CommonModel.gwtData != null) {
            // Only the first question is used here and in startRecord.
            val data = CommonModel.gwtData!!.questionList[0]
            // 加载音频
            if (!data.listeningUrl.isNullOrEmpty()) {
                v.audioView.visibility = View.VISIBLE
                v.audioView.setSourcePath(data.listeningUrl)
                // 播放错误上报，忽略 what=1 extra=-1005
                v.audioView.setOnError { what, extra ->
                    if (what != 1 || extra != -1005) {
                        reportSentry("音频播放失败 ${data.listeningUrl} onError: what=${what} extra=${extra} ${CommonModel.qId} 古文通${data.stemContent}")
                    }
                }
            }
            loadContent(data.stemContent)
        }
        // Must run before SSoundManager.start in startRecord.
        SSoundManager.instance.initEngine(requireActivity())
        v.recordView.setListener(object : RecordAudioView.Listener {
            override fun onStartClick() {
                startRecord()
            }

            override fun onCompleteClick() {
                // Buttons stay disabled until onEnd re-enables them.
                v.recordView.setBtnEnable(false)
                SSoundManager.instance.stop()
            }

            override fun onNextClick() {
                super.onNextClick()
                val bundle = Bundle()
                // 查看是否朗读正确 进入答题
                bundle.putString(FlowControlActivity.RECITE_RIGHT, if (rank >= 30) "true" else "false")
                var barrierResult=BarrierResult()
                barrierResult.questionType = QuestionType.SUBJECT_COMPLETION_OBJ
                barrierResult.score = rank
                barrierResult.isRight = rank >= 30
                barrierResult.url = audioUrl
                bundle.putParcelable("result",barrierResult)
                navigate(R.id.question_fragment, bundle)
            }

            override fun onRetryClick() {
                if (isEnd) {
                    v.recordView.reset()
                } else {
                    isRetry = true
                    // Stopping the engine leads to onEnd, where isRetry makes it reset the
                    // recorder.
                    v.recordView.setBtnEnable(false, true)
                    SSoundManager.instance.stop()
                }
            }
        }, true)
        v.recordView.getWaveView().sensibility = 10
    }

    private fun loadContent(text: String) {
        // WebView 加载
        var data = text

        val mimeType = "text/html"
        val encoding = "utf-8"
        // Prepends the shared style markup. The null base URL means relative links have no origin.
        data = ModuleType.htmlStyle + data
        // 隐藏竖向滚动条
        v.webView.isVerticalScrollBarEnabled = false
        v.webView.loadDataWithBaseURL(null, data, mimeType, encoding, null)
        //评测时，阅读文章不能拷贝和长按选字
        v.webView.setOnLongClickListener { true; }

        v.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
            }
        }
    }

    private fun startRecord() {
        v.recordView.restartTime()
        // 暂停音频
        v.audioView.pause()
        // Playback stays disabled while recording. onEnd re-enables it except on a successful
        // retry.
        v.audioView.unable()
        isEnd = false
        val text = CommonModel.gwtData !!.questionList[0].stemContent
        // Removes ruby annotations from the HTML before scoring.
        var refText = v.tvTitle.getHtmlFilterRuby(text)
        // 只保留汉字和中文逗号、句号
        refText = refText.replace("[^\\u4e00-\\u9fa5，。]".toRegex(), "")

        SSoundManager.instance.start(
                refText,
                SSoundManager.instance.TYPE_CN_PRED,
                object : SSoundManager.SSoundCallBack() {
                    override fun analyticalResults(result: SSoundResultBean) {
                        // rank and audioUrl are stored even during a retry. Only the display of
                        // the score is suppressed.
                        rank = result.rank   //评分
                        audioUrl = result.audioUrl
                        if (! isRetry) {
                            // UI updates are posted to the view rather than applied inside the
                            // callback.
                            v.recordView.post {
                                v.recordView.setScore(rank)
                            }
                        }
                    }

                    override fun volumeCallBack(volume: Int) {
                        // Doubles the engine volume for the meter. For example, 20 becomes 40.
                        v.recordView.setVolume(volume * 2)
                    }

                    override fun onEnd(resultBody: ResultBody?) {
                        HLog.d(TAG, "onEnd $resultBody")
                        isEnd = true
                        v.recordView.post {
                            v.recordView.setBtnEnable(true)
                            // A result code of 0 is treated as success, and anything else,
                            // including a null body, as failure.
                            if (resultBody != null && resultBody.code == 0) {
                                if (isRetry) {
                                    isRetry = false
                                    v.recordView.reset()
                                } else {
                                    v.audioView.enable()
                                }
                            } else {
                                // On failure the engine's message is shown, retry state is cleared
                                // and the recorder returns to its start state.
                                v.audioView.enable()
                                ToastUtils.showShort(resultBody?.message)
                                isRetry = false
                                v.recordView.reset()
                            }
                        }
                    }
                })
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the engine set up in onViewCreated.
        SSoundManager.instance.destroy()
    }
}
