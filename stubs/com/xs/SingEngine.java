// Stand-in for the speech-evaluation SDK's engine (no real recognition). The microphone "hears" the
// setting literacy.mic (unset or empty = silence). While recording it reports the volume every
// 100 ms, and only when something is heard; in real-time mode it first reports the characters
// heard. On stop it scores the share of the reference text's characters (letters and digits) heard
// in order, 0-100, writes the "recording" (a WAV file of silence) to the cache folder and calls
// onRecordStop, onResult and onEnd (code 0). Callbacks run on one engine thread.
package com.xs;

import android.content.Context;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.xs.impl.OnRealTimeResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SingEngine {
    public interface WarrantIdNeedUpdateCallback {
        void onWarrantIdNeedUpdate();
    }

    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "SingEngine");
        t.setDaemon(true);
        return t;
    });
    private static final int READY_DELAY = 300, END_DELAY = 200, VOLUME_PERIOD = 100, CHAR_MS = 300;

    private final Context context;
    private volatile OnRealTimeResultListener listener;
    private AudioTypeEnum audioType;
    private CoreProvideTypeEnum serverType;
    private OffLineSourceEnum offLineSource;
    private int logLevel;
    private int enableRetry;
    private JSONObject initCfg = new JSONObject();
    private JSONObject startCfg = new JSONObject();
    private boolean realTime;
    private boolean recording;
    private String heard = "";
    private int run; // counts recordings; work queued for an older one is dropped
    private ScheduledFuture<?> volumeTicks;

    private SingEngine(Context context) {
        this.context = context;
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    public AudioTypeEnum getAudioType() { return audioType; }
    public void setAudioType(AudioTypeEnum audioType) { this.audioType = audioType; }
    public CoreProvideTypeEnum getServerType() { return serverType; }
    public void setServerType(CoreProvideTypeEnum serverType) { this.serverType = serverType; }
    public OffLineSourceEnum getOffLineSource() { return offLineSource; }
    public void setOffLineSource(OffLineSourceEnum offLineSource) { this.offLineSource = offLineSource; }
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    public int getEnableRetry() { return enableRetry; }
    public void setEnableRetry(int enableRetry) { this.enableRetry = enableRetry; }

    /** Voice activity detection is not simulated. */
    public void setOpenVad(boolean open, String resource) {
    }

    /** The offline resource is not used: scoring is "in the cloud". */
    public void setNativeZip(String name) {
    }

    /** The keys are kept as given; the stand-in checks none. */
    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secretKey);
    }

    public void setNewCfg(JSONObject cfg) {
        initCfg = cfg;
    }

    /** The stand-in's warrant never runs out, so the callback is never called. */
    public void setWarrantIdNeedUpdateCallback(WarrantIdNeedUpdateCallback callback) {
    }

    /** The engine gets ready on its own thread a moment later (onReady). */
    public void createEngine() {
        WORKER.schedule(() -> {
            OnRealTimeResultListener l = listener;
            if (l != null) l.onReady();
        }, READY_DELAY, TimeUnit.MILLISECONDS);
    }

    public void setListener(OnRealTimeResultListener listener) {
        this.listener = listener;
    }

    public void enableRealTimeMode() {
        realTime = true;
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        return new JSONObject()
                .put("app", new JSONObject().put("userId", userId))
                .put("audio", new JSONObject().put("audioType", "wav").put("sampleRate", 16000).put("channel", 1).put("sampleBytes", 2))
                .put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        startCfg = cfg;
    }

    public synchronized void start() {
        cancelTicks();
        recording = true;
        int current = ++run;
        String mic = System.getProperty("literacy.mic");
        String heard = mic == null ? "" : mic;
        this.heard = heard;
        WORKER.execute(() -> {
            if (!isRun(current)) return;
            OnRealTimeResultListener l = listener;
            if (l != null) l.onBegin();
            if (heard.isEmpty()) return;
            if (realTime && l != null) l.onRealTimeEval(resultJson(heard, false, ""));
            int[] n = {0};
            synchronized (this) {
                if (isRun(current)) volumeTicks = WORKER.scheduleAtFixedRate(() -> {
                    OnRealTimeResultListener v = listener;
                    if (v != null && isRun(current)) v.onUpdateVolume(30 + (n[0]++ % 4) * 10);
                }, 0, VOLUME_PERIOD, TimeUnit.MILLISECONDS);
            }
        });
    }

    public synchronized void stop() {
        if (!recording) return;
        recording = false;
        cancelTicks();
        int current = run;
        String heard = this.heard;
        WORKER.schedule(() -> {
            OnRealTimeResultListener l = listener;
            if (l == null || !isRun(current)) return;
            l.onRecordStop();
            l.onResult(resultJson(heard, true, writeRecording(Math.max(1, heard.length()) * CHAR_MS)));
            ResultBody body = new ResultBody();
            body.setCode(0);
            body.setMessage("");
            l.onEnd(body);
        }, END_DELAY, TimeUnit.MILLISECONDS);
    }

    /** Ends any recording at once, with no more callbacks. */
    public synchronized void deleteSafe() {
        recording = false;
        cancelTicks();
        run++;
    }

    private synchronized boolean isRun(int current) {
        return current == run;
    }

    private synchronized void cancelTicks() {
        if (volumeTicks != null) volumeTicks.cancel(false);
        volumeTicks = null;
    }

    /** The answer in the SDK's shape: reference characters matched (dp_type 0) or missed (1) up to the last one heard. */
    private JSONObject resultJson(String heard, boolean end, String audioPath) {
        try {
            JSONObject given = startCfg.optJSONObject("request");
            JSONObject request = new JSONObject(given == null ? "{}" : given.toString());
            String refText = request.optString("refText");
            String ref = lettersOf(refText);
            boolean[] matched = matchInOrder(ref, lettersOf(heard));
            int last = -1, hits = 0;
            for (int i = 0; i < matched.length; i++) if (matched[i]) { last = i; hits++; }
            JSONArray details = new JSONArray();
            for (int i = 0; i <= last; i++) {
                details.put(new JSONObject().put("char", String.valueOf(ref.charAt(i))).put("dp_type", matched[i] ? 0 : 1)
                        .put("score", matched[i] ? 100 : 0).put("start", i * CHAR_MS).put("end", (i + 1) * CHAR_MS).put("dur", CHAR_MS));
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            request.put("request_id", id).put("attachAudioUrl", 1);
            return new JSONObject()
                    .put("applicationId", initCfg.optString("appKey"))
                    .put("recordId", id)
                    .put("request_id", id)
                    .put("refText", refText)
                    .put("audioUrl", audioPath)
                    .put("dtLastResponse", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US).format(new Date()))
                    .put("eof", end ? 1 : 0)
                    .put("params", new JSONObject().put("request", request))
                    .put("result", new JSONObject()
                            .put("eof", end ? 1 : 0)
                            .put("overall", ref.isEmpty() ? 0 : hits * 100 / ref.length())
                            .put("realtime_details", details)
                            .put("result_desc", "")
                            .put("result_type", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String lettersOf(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) if (Character.isLetterOrDigit(c)) sb.append(c);
        return sb.toString();
    }

    /** Which characters of ref belong to a longest common subsequence of ref and heard. */
    private static boolean[] matchInOrder(String ref, String heard) {
        int n = ref.length(), m = heard.length();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = ref.charAt(i) == heard.charAt(j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        boolean[] matched = new boolean[n];
        for (int i = 0, j = 0; i < n && j < m; ) {
            if (ref.charAt(i) == heard.charAt(j)) {
                matched[i++] = true;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        return matched;
    }

    /** A WAV file of silence (16 kHz, mono, 16 bit) in the cache folder; its path, or "" without a context. */
    private String writeRecording(int millis) {
        if (context == null) return "";
        int dataLength = 32 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataLength).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength);
        File file = new File(context.getCacheDir(), "ssound/" + UUID.randomUUID() + ".wav");
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), wav.array());
            return file.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
