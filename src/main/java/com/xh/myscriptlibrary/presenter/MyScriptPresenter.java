/*
 * Drives a handwriting keyboard view. It wires an EditorView to the shared engine, converts
 * recognized words into a label plus ranked candidates, and clears the ink after each conversion.
 * Lifting the pen schedules a conversion one second later, and any new pen-down cancels it.
 * Meanwhile, SmartGuideView word updates are only cached. When the timer fires, the cached words
 * go to the HandwritingInputEventListener. A background task then waits for the editor to go idle
 * and posts the clear back to the main handler. convertComplete links each clear to the next
 * result, which first finishes the previous composing text. setHandwritingCallBack must be called
 * before any result is converted.
 */
package com.xh.myscriptlibrary.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.myscript.iink.Configuration;
import com.myscript.iink.ContentPackage;
import com.myscript.iink.ContentPart;
import com.myscript.iink.Editor;
import com.myscript.iink.Engine;
import com.myscript.iink.IEditorListener;
import com.xh.myscriptlibrary.InputController;
import com.xh.myscriptlibrary.R;
import com.xh.myscriptlibrary.authentication.MyScriptAuthentication;
import com.xh.myscriptlibrary.bean.RecognizeResultBean;
import com.xh.myscriptlibrary.inter.HandwritingInputEventListener;
import com.xh.myscriptlibrary.inter.ITextContentChangeObserver;
import com.xh.myscriptlibrary.utils.CandidatesFilter;
import com.xh.myscriptlibrary.utils.ViewLooper;
import com.xh.myscriptlibrary.utils.ViewUtil;
import com.xh.myscriptlibrary.weiget.EditorView;
import com.xh.myscriptlibrary.weiget.SmartGuideView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyScriptPresenter implements SmartGuideView.WordsChangeListener, IEditorListener,
        InputController.TouchEventCallBack, View.OnClickListener, ViewLooper.ViewChildLooper,
        View.OnAttachStateChangeListener, View.OnLayoutChangeListener {
    private static final String TAG = "MyScriptPresenter";

    private CandidatesFilter candidatesFilter;//候选词过滤
    private HandwritingInputEventListener inputEventListener;//手写处理时间监听回调
    private boolean isRecognizing;
    private SmartGuideView.SmartGuideWord[] lastResultWords; //最近一次识别内容
    private ITextContentChangeObserver textChangeObserver;

    /**
     * A Handler built without a Looper binds to the creating thread's looper, so clearTask posted
     * here runs on that thread.
     */
    private Handler handler = new Handler();
    // UI
    private KeyViewsHolder viewsHolder = new KeyViewsHolder();

    /**
     * Set true by clearContent and false when a result is converted. It starts false, so the first
     * result does not finish any earlier composition.
     */
    private boolean convertComplete = false;//单次识别分析完成

    private final static int touchUpAfterSecond = 1;
    private MyScriptPresenter.ClearTimeOutTask clearTimeOutTask = new MyScriptPresenter.ClearTimeOutTask();

    @Override
    public void looperChild(View view) {
        // Called by ViewLooper for each child of the inflated layout; onClick only acts on the
        // delete button.
        if (view instanceof ImageView || view instanceof TextView) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Waits on its own thread for the editor to finish pending recognition, then hands the actual
     * clear to the main handler. The executing flag drops requests that arrive while a wait is in
     * progress.
     */
    private class ClearTimeOutTask implements Runnable {

        ExecutorService executors = Executors.newSingleThreadExecutor();
        volatile boolean executing = false;

        void execute() {
            if (executing) {
                return;
            }
            executors.execute(this);
        }

        @Override
        public void run() {
            executing = true;
            if (viewsHolder.editor != null) {
                // waitForIdle blocks, which is why it runs on the executor and not on the UI
                // thread.
                viewsHolder.editor.waitForIdle();
                handler.post(clearTask);
            }
            executing = false;
        }
    }

    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            // Checks idle again because new strokes may have started between the wait and this
            // post. If the editor is busy, nothing is cleared.
            if (viewsHolder.editor != null && viewsHolder.editor.isIdle()) {
                clearContent();
            }
        }
    };

    public void setFingerEnable(boolean fingerEnable) {
        if (viewsHolder.inputController != null) {
            viewsHolder.inputController.setFingerEnable(fingerEnable);
        }
    }

    @Override
    public void onTouch(int eventAction) {
        // InputController reports each pen action here. A down cancels the pending conversion so
        // that strokes written in quick succession are converted together.
        if (eventAction == MotionEvent.ACTION_DOWN) {
            Log.d(TAG, "onTouch: 取消分析");
            //按下 停止计算
            stopRecognize();
        } else if (eventAction == MotionEvent.ACTION_UP) {
            Log.d(TAG, "onTouch: 开始去分析了");
            //抬起 延时开启计算
            isRecognizing = true;
            // Example: lift at 0 s and press again at 0.6 s, and the conversion is cancelled; lift
            // again at 1.0 s, and the conversion runs at about 2.0 s.
            mRecognizeHandler.sendEmptyMessageDelayed(RecognizeHandler.START_REFRESH, 1000);
        }
    }

    public void stopRecognize() {
        // Removes every queued message; START_REFRESH is the only one this handler uses.
        mRecognizeHandler.removeCallbacksAndMessages(null);
        isRecognizing = false;
    }

    public void clearStrokes() {
        clearTimeOutTask.execute();
    }

    /**
     * 识别器销毁
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        // Releases the editor view first, then the part, then the package. The part and package
        // fields are nulled so that later code sees them as gone.
        viewsHolder.editorView.setOnTouchListener(null);
        viewsHolder.editorView.close();
        if (viewsHolder.contentPart != null) {
            viewsHolder.contentPart.close();
            viewsHolder.contentPart = null;
        }
        if (viewsHolder.contentPackage != null) {
            viewsHolder.contentPackage.close();
            viewsHolder.contentPackage = null;
        }
        if (null != handler) {
            // Drops queued clearTask runs so they do not reach the closed editor.
            handler.removeCallbacksAndMessages(null);
        }
        // Drops a pending conversion and ends the clear task's thread, for the same reason; a view
        // attached again gets a fresh clear task.
        stopRecognize();
        clearTimeOutTask.executors.shutdown();
        clearTimeOutTask = new MyScriptPresenter.ClearTimeOutTask();
    }

    public View initMyScriptHandwritingView(Context context) {
        // Inflating with a null parent leaves attaching the returned view to the caller.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.input_myscript_handwritingview, null);
        initView(rootView);
        return rootView;
    }

    private void initView(ViewGroup rootView) {
        ViewLooper.loopChildren(rootView, this);
        viewsHolder.rootView = rootView;
        //UI
        initKeyViews(rootView);
        rootView.addOnAttachStateChangeListener(this);
        //初始化手写引擎
        Engine myEngine = MyScriptAuthentication.getAuthentication().getEngine();
        EditorView editorView = rootView.findViewById(R.id.editor_view);
        viewsHolder.editorView = editorView;
        editorView.setEngine(myEngine);
        if (editorView.getSmartGuideView() != null) {
            editorView.getSmartGuideView().setWordsChangeListener(this);
        }
        viewsHolder.editor = editorView.getEditor(); //手写业务
        viewsHolder.editor.addListener(this);
        viewsHolder.inputController = new InputController(editorView.getContext(), editorView);
        editorView.setInputController(viewsHolder.inputController);
        viewsHolder.inputController.setTouchFinishCallBack(this);
        // Forces pen input mode on the editor view.
        editorView.setInputMode(InputController.INPUT_MODE_FORCE_PEN);
        setEditorStyle(editorView);
        initScriptEngineConfig(myEngine, editorView);
        candidatesFilter = new CandidatesFilter();
    }

    private void initKeyViews(ViewGroup rootView) {
        //删除按钮
        viewsHolder.imgDelete = rootView.findViewById(R.id.img_delete);
        viewsHolder.imgDelete.setOnClickListener(this);
    }

    /**
     * The package is created immediately. Resetting the view transform and attaching the Text part
     * are posted to the view's queue. updateConfig2 runs synchronously, before the posted block.
     */
    private void initScriptEngineConfig(final Engine engine, final EditorView editorView) {
        final Context context = editorView.getContext();
        initContentPackage(engine, context);
        editorView.post(new Runnable() {
            @Override
            public void run() {
                editorView.getRenderer().setViewOffset(0.0f, 0.0f);
                editorView.getRenderer().setViewScale(1.0f);
                editorView.setVisibility(View.VISIBLE);
                // Retries package creation if the first attempt failed with an IOException.
                if (viewsHolder.contentPackage == null) {
                    initContentPackage(engine, context);
                }
                if (viewsHolder.contentPart == null) {
                    if (viewsHolder.contentPackage != null) {
                        //此处实际为创建Text文本输入形式
                        viewsHolder.contentPart = viewsHolder.contentPackage.createPart("Text");
                    } else {
                        Log.e(TAG, "viewsHolder.contentPackage == NULL");
                    }
                }
                editorView.getEditor().setPart(viewsHolder.contentPart);
            }
        });

        updateConfig2(editorView.getEditor(), context);
    }

    private void initContentPackage(Engine engine, Context context) {
        // A fixed file name in the app's private files directory, so every initialization uses the
        // same package path.
        File myFile = new File(context.getFilesDir(), "File.iink");
        try {
            if (viewsHolder.contentPackage == null) {
                viewsHolder.contentPackage = engine.createPackage(myFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化手写识别配置（搜索路径、语言、导出选项等）
     */
    private void updateConfig2(Editor editor, Context context) {
        if (editor == null) {
            Log.e(TAG, "Editor is null");
            return;
        }
        Configuration conf = editor.getConfiguration();
        // The configuration counts as already applied only when the search path is non-empty and
        // lang is zh_CN. Otherwise every key below is rewritten, as when another language was set
        // before onSwitchTo.
        String[] pathList = conf.getStringArray("configuration-manager.search-path");
        //已配置过则不再重置config
        if (pathList == null || pathList.length == 0
                || !"zh_CN".equals(conf.getString("lang"))) {
            Log.e(TAG, "初始化混合识别配置");
            conf.setStringArray("configuration-manager.search-path",
                    new String[]{"zip://" + context.getPackageCodePath() + "!/assets/conf"});
            Log.d(TAG, "Editor = " + editor.toString());
            conf.setString("lang", "zh_CN");
            Log.d(TAG, "lang = " + conf.getString("lang"));
            // Gestures are disabled, and the JIIX export drops strokes, bounding boxes, glyphs,
            // primitives and chars.
            conf.setBoolean("gesture.enable", false);
            conf.setBoolean("export.jiix.strokes", false);
            conf.setBoolean("export.jiix.bounding-box", false);
            conf.setBoolean("export.jiix.glyphs", false);
            conf.setBoolean("export.jiix.primitives", false);
            conf.setBoolean("export.jiix.chars", false);
            conf.setString("content-package.temp-folder", context.getFilesDir().getPath() + File.separator + "tmp");
        }
    }

    private void setEditorStyle(EditorView editorView) {
        //设置UI属性
        editorView.getEditor().setTheme(
                "stroke { color: #080808;}"
                        + ".text { line-height: 3;}");
    }

    @Override
    public void onWordsChange(SmartGuideView.SmartGuideWord[] words) {
        // Only caches the words; conversion waits for the pen-up timer.
        printArray(words);
        lastResultWords = words; //缓存手写识别结果
    }

    @Override
    public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {
        Log.d(TAG, "partChanging");
    }

    @Override
    public void partChanged(Editor editor) {
        Log.d(TAG, "partChanged");
    }

    @Override
    public void contentChanged(Editor editor, String[] blockIds) {
    }

    @Override
    public void onError(Editor editor, String blockId, String message) {
        Log.e(TAG, "onError blockId=" + blockId + " message=" + message);
    }

    /**
     * 清空引擎手写内容
     */
    private void clearContent() {
        Log.e(TAG, "clearContent");
        if (viewsHolder.editor != null) {
            if (!viewsHolder.editor.isClosed()) {
                viewsHolder.editor.clear();
            }
            viewsHolder.inputController.clearPointEventSize();
        }
        convertComplete = true;
    }

    /**
     * Does nothing when the view is covered, not shown or there are no cached words. The label
     * joins every word's label. Candidates are merged by rank: the i-th candidates of all words
     * join into entry i. Example: words with candidates [a, b] and [c, d, e] give entries "ac",
     * "bd", "e".
     */
    private void convertResult(SmartGuideView.SmartGuideWord[] words) {
        if (viewsHolder.editorView == null || ViewUtil.isViewCovered(viewsHolder.rootView) ||
                !viewsHolder.rootView.isShown() || words == null) {
            return;
        }
        if (convertComplete) {
            //清除掉近一个结果的组字状态
            inputEventListener.finishComposingText();
        }
        convertComplete = false;
        RecognizeResultBean resultBean = new RecognizeResultBean();
        StringBuilder labelBuilder = new StringBuilder();
        SparseArray<StringBuilder> candidatesSparseArray = new SparseArray<>();
        for (SmartGuideView.SmartGuideWord word : words) {
            // Runs the emoji filter before the label and candidates are read.
            filterWord(word);
            labelBuilder.append(word.getLabel());

            String[] candidates = word.getCandidates();
            if (candidates == null) {
                candidates = new String[] {};
            }
            for (int i = 0; i < candidates.length; i++) {
                StringBuilder builder = getCandidate(candidatesSparseArray, i);
                builder.append(candidates[i]);
            }
        } //end for

        List<String> candidateList = new ArrayList<>();
        // SparseArray iterates keys in ascending order, so the list keeps the rank order.
        for (int i = 0; i < candidatesSparseArray.size(); i++) {
            StringBuilder builder = candidatesSparseArray.get(candidatesSparseArray.keyAt(i));
            String candidate = builder.toString();
            if (!TextUtils.isEmpty(candidate))
                candidateList.add(candidate);
        }
        // By this point finishComposingText may already have run and convertComplete is false,
        // even though nothing is delivered for an empty label.
        if (TextUtils.isEmpty(labelBuilder))
            return;
        resultBean.setLabel(labelBuilder.toString());
        resultBean.setCandidates(candidateList);
        inputEventListener.onResultConverted(resultBean);
    }

    /**
     * 过滤emoji表情
     */
    private void filterWord(SmartGuideView.SmartGuideWord word) {
        if (null != candidatesFilter) {
            candidatesFilter.filterEmoji(word);
        }
    }

    /**
     * Returns the builder for rank i, creating and storing an empty one the first time that rank
     * is seen.
     */
    private StringBuilder getCandidate(SparseArray<StringBuilder> candidatesSparseArray, int i) {
        StringBuilder builder = candidatesSparseArray.get(i);
        if (builder == null) {
            builder = new StringBuilder();
            candidatesSparseArray.put(i, builder);
        }
        return builder;
    }

    public void setHandwritingCallBack(HandwritingInputEventListener callBack) {
        inputEventListener = callBack;
    }

    /**
     * Reapplies the recognition configuration when the keyboard is switched to; a null rootView
     * means the view was never built.
     */
    public void onSwitchTo() {
        //切换键盘时初始化config配置
        if (viewsHolder.rootView != null)
            updateConfig2(viewsHolder.editorView.getEditor(), viewsHolder.rootView.getContext());
    }

    private static class KeyViewsHolder {
        private Editor editor;
        private ContentPackage contentPackage;
        private ContentPart contentPart;
        private EditorView editorView;
        private InputController inputController;
        private ViewGroup rootView;
        private ImageView imgDelete;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_delete) {
            if (null != textChangeObserver)
                textChangeObserver.onTextDelete();
        }
    }

    public void setTextControlObserver(ITextContentChangeObserver textChangeObserver) {
        this.textChangeObserver = textChangeObserver;
    }

    /**
     * Holds the presenter weakly, so a pending delayed message does not keep it alive; the message
     * is ignored if the presenter is gone.
     */
    private RecognizeHandler mRecognizeHandler = new RecognizeHandler(new WeakReference<MyScriptPresenter>(this));

    /**
     * The cached words are consumed and nulled, so a later timer without new words converts
     * nothing. The clear is queued only after the result has been delivered.
     */
    private void startConvertResult() {
        convertResult(lastResultWords);
        lastResultWords = null;
        clearStrokes(); //开始识别后，执行清除任务
        isRecognizing = false; //识别结束，刷新标志位
    }

    private static class RecognizeHandler extends Handler {
        private WeakReference<MyScriptPresenter> mPresenterReference;
        private final static int START_REFRESH = 1000;

        public RecognizeHandler(WeakReference<MyScriptPresenter> presenterReference) {
            this.mPresenterReference = presenterReference;
        }

        @Override
        public void handleMessage(Message msg) {
            MyScriptPresenter presenter = mPresenterReference.get();
            if (presenter != null && msg.what == START_REFRESH) {
                presenter.startConvertResult();
            }
        }
    }

    private void printArray(Object[] array) {
        for (Object o : array) {
            Log.d(TAG, "printArray: o = " + o);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //do nothing
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        //do nothing
    }
}
