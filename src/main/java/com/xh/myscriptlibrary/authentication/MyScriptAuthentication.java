/*
 * Creates the handwriting recognition Engine from certificate bytes on one background thread and
 * shares it through a lazily created singleton. checkEngineAlive queues creation only while no
 * engine exists, and the queued task checks again before creating one. getEngine returns null
 * until creation succeeds. Callers can either poll it or register the state-change callback, which
 * fires on the executor thread after a successful creation and also when a queued run finds an
 * engine already present.
 */
package com.xh.myscriptlibrary.authentication;

import android.util.Log;

import com.myscript.iink.Engine;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyScriptAuthentication {
    private static final String TAG = "MyScriptAuthentication";
    /**
     * A single thread runs the queued attempts one after another, so a second queued run sees the
     * engine the first one stored and does not create another.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the engine is written on the executor thread and read from other threads
     * through getEngine and checkEngineAlive.
     */
    private volatile Engine myScriptEngine;
    private Runnable authenticationRunnable = new Runnable() {
        @Override
        public void run() {
            if (myScriptEngine == null) {
                byte[] certificate = new byte[]{};
                try {
                    certificate = MyCertificate.getBytes();
                    // If creation throws, the field stays null and the next checkEngineAlive call
                    // queues another attempt.
                    myScriptEngine = Engine.create(certificate);
                    if (engineStateChangeCallBack != null) {
                        engineStateChangeCallBack.onStateChange();
                    }
                    Log.d(TAG, "phoenix checkNeedAuthentication: 手写键盘激活成功");
                } catch (Exception e) {
                    Log.d(TAG, "phoenix checkNeedAuthentication: 手写键盘激活异常 " + e.getMessage());
                    e.printStackTrace();
                    if (certificate != null) {
                        if (certificate.length >= 13) {
                            for (int i = 0; i < 13; i++) {
                                byte b = certificate[i];
                            }
                        } else {
                            StringBuilder builder = new StringBuilder(Arrays.toString(certificate));
                        }
                    }
                }
            } else {
                if (engineStateChangeCallBack != null) {
                    engineStateChangeCallBack.onStateChange();
                }
                Log.d(TAG, "phoenix checkNeedAuthentication: 手写键盘激活已成功");
            }
        }
    };

    private void authentication() {
        executorService.execute(authenticationRunnable);
    }

    public void checkEngineAlive() {
        Log.d(TAG, "checkEngineAlive: 检查手写Engine是否激活 如果没激活 则激活 myScriptEngine=" + myScriptEngine);
        if (myScriptEngine == null) {
            //没有激活则去激活
            authentication();
        }
    }


    private static MyScriptAuthentication authentication;// Authentication单例对象引用

    /**
     * Synchronized so that concurrent first calls still share one instance, and therefore one
     * engine and one callback slot.
     */
    public static synchronized MyScriptAuthentication getAuthentication() {
        if (authentication == null) {
            authentication = new MyScriptAuthentication();
        }
        return authentication;
    }

    public Engine getEngine() {
        return myScriptEngine;
    }

    //Engine状态监听
    private MyScriptAuthentication.EngineStateChangeCallBack engineStateChangeCallBack;

    public interface EngineStateChangeCallBack {
        void onStateChange();
    }
    public void setEngineStateChangeCallBack(EngineStateChangeCallBack engineStateChangeCallBack) {
        this.engineStateChangeCallBack = engineStateChangeCallBack;
    }
}
