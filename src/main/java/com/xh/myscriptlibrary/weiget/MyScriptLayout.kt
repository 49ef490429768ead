/*
 * Hosts the handwriting ink view inside an inflated container and passes recognized text to a
 * registered observer. initHandWriting waits until MyScriptAuthentication has an engine. It then
 * posts to the container to create the ink view through MyScriptPresenter, add it and apply the
 * finger setting, and registers this layout as the presenter's callback. Results arrive in
 * onResultConverted, which strips newlines before appending them through the observer set by
 * registerITextContentChangeObserver.
 */
package com.xh.myscriptlibrary.weiget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.xh.myscriptlibrary.R
import com.xh.myscriptlibrary.authentication.MyScriptAuthentication
import com.xh.myscriptlibrary.bean.RecognizeResultBean
import com.xh.myscriptlibrary.inter.HandwritingInputEventListener
import com.xh.myscriptlibrary.inter.ITextContentChangeObserver
import com.xh.myscriptlibrary.presenter.MyScriptPresenter

/**
 * description : 封装手写键盘布局
 */
class MyScriptLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), HandwritingInputEventListener {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    private val TAG = "MyScriptLayout"

    private val myScriptPresenter = MyScriptPresenter()


    private var flContent: FrameLayout? = null
    private var textChangeObserver: ITextContentChangeObserver? = null

    init {
        // Inflating with this view as the root attaches the layout at once, so content_container
        // can be found right away.
        val childLayout = LayoutInflater.from(context).inflate(R.layout.layout_my_script_layout, this)

        flContent = childLayout.findViewById(R.id.content_container)
    }


    //region 初始化组件

    fun initHandWriting(fingerEnable: Boolean) {
        switchToHandWritingMode(fingerEnable)
        myScriptPresenter.setHandwritingCallBack(this)
    }


    // 手写视图用来实现手写功能的，在这里进行添加
    private fun switchToHandWritingMode(fingerEnable: Boolean) {
        // The ink view is built only once the engine exists, and post defers the work to the
        // container's message queue; each run adds another ink view to flContent.
        checkNeedAuthentication {
            flContent?.post {
                myScriptPresenter.onSwitchTo()

                val inkView = myScriptPresenter.initMyScriptHandwritingView(context)
                flContent?.addView(inkView)

                inkView.visibility = View.VISIBLE
                myScriptPresenter.setFingerEnable(fingerEnable)
            }
        }
    }

    /**
     * 检查手写键盘是否已经激活
     */
    private fun checkNeedAuthentication(setEngineSuccess: () -> Unit) {
        // With no engine yet, the callback is registered before checkEngineAlive so that a state
        // change it causes reaches setEngineSuccess; otherwise the work runs at once.
        if (MyScriptAuthentication.getAuthentication().engine == null) {
            Log.d(TAG, "phoenix checkNeedAuthentication: 手写键盘正在激活")
            MyScriptAuthentication.getAuthentication().setEngineStateChangeCallBack {
                Log.d(TAG, "phoenix checkNeedAuthentication: 手写键盘激活成功")
                setEngineSuccess()
            }
            MyScriptAuthentication.getAuthentication().checkEngineAlive()
        } else {
            setEngineSuccess()
        }
    }

    fun toggleShouXie(fingerEnable: Boolean) {
        // Unlike initHandWriting, this skips the engine check and only changes the finger setting
        // on the presenter.
        myScriptPresenter.setFingerEnable(fingerEnable)
    }


    //endregion

    //region 业务方法

    override fun onResultConverted(wordResultBean: RecognizeResultBean?) {
        // Null or empty labels are dropped, and newlines are removed, so "ab\ncd" is appended as
        // "abcd".
        if (wordResultBean == null) return
        if (TextUtils.isEmpty(wordResultBean.label)) return
        var label = wordResultBean.label!!
        label = label.replace("\n", "")
        Log.d(TAG, "onResultConverted: label=$label")
        textChangeObserver?.onTextAppend(label)
    }

    override fun finishComposingText() {

    }

    /**
     * 注册文本输入观察者
     * @param observer
     */
    fun registerITextContentChangeObserver(observer: ITextContentChangeObserver) {
        // Replaces any earlier observer, and the presenter receives the same one.
        textChangeObserver = observer
        myScriptPresenter.setTextControlObserver(observer)
    }


    fun stopRecognizeAndClearStrokes() {
        myScriptPresenter.stopRecognize()
        myScriptPresenter.clearStrokes()

    }
    //endregion
}
