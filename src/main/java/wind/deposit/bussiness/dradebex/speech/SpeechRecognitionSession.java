/*
 * Bridges a WebView page to the SpeechApi singleton. init builds stream and REST endpoints from a
 * random gateway address and registers one engine callback; start and stop drive recording; cancel
 * and release tear it down. Results and failures reach the page as JavaScript strings passed to
 * JsCallback. Four atomic flags are shared between the page-facing methods and the engine
 * callback: initialized guards one-time setup, recognizing guards a single active recording,
 * canceled suppresses late final text, and released turns every later public call into a no-op.
 * start runs init itself when setup has not yet succeeded.
 */
package wind.deposit.bussiness.dradebex.speech;

import com.alibaba.fastjson.JSON;
import com.selmetix.speech.ISpeechEngine;
import com.selmetix.speech.SpeechApi;
import com.selmetix.speech.TranscriptionSegment;
import com.selmetix.speech.wind.WindSpeechEngine;

import app.sky2.ServerList;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 语音识别会话
 */
public final class SpeechRecognitionSession {

    private static final String TAG = "SpeechRecognitionSession";

    /** 0 连接断开 1 连接成功 2 识别失败 3 网络异常 */
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTED = 1;
    public static final int STATUS_RECOGNIZE_FAIL = 2;
    public static final int STATUS_NETWORK_FAIL = 3;


    /**
     * Error code that onError treats as a normal stop: it still clears recognizing and cancels the
     * engine, but sends no failure status to the page.
     */
    private static final int SDK_ERROR_NORMAL_STOP = 1006;

    /**
     * 前端 JS 回调接口。
     */
    public interface JsCallback {
        /**
         * 在前端 WebView 执行 js 字符串。
         *
         * @param script 完整 js 脚本，例如 "javascript:window.capturedBySpeechRecognition(\"文本\")"
         */
        void executeJs(String script);
    }

    private final JsCallback jsCallback;

    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final AtomicBoolean released = new AtomicBoolean(false);
    private final AtomicBoolean recognizing = new AtomicBoolean(false);
    /**
     * Set by cancel and cleared when start begins a recording; while it is set, final
     * transcription text is dropped instead of being pushed to the page.
     */
    private final AtomicBoolean canceled = new AtomicBoolean(false);

    public SpeechRecognitionSession(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * Encodes the value as a JSON string literal, so quotes and backslashes are escaped before the
     * value is spliced into script; null is encoded as an empty quoted string.
     */
    private static String jsString(String value) {
        return JSON.toJSONString(value != null ? value : "");
    }

    private void notifyCapturedBySpeechRecognition(String result) {
        jsCallback.executeJs("javascript:window.capturedBySpeechRecognition("
                + jsString(result) + "," + jsString("1") + ")");
    }

    /**
     * The status goes into the script as a bare number, and only the message is quoted and
     * escaped.
     */
    private void notifySpeechRecognitionSocketStatusChanged(int status, String statusMsg) {
        jsCallback.executeJs("javascript:window.speechRecognitionSocketStatusChanged("
                + status + "," + jsString(statusMsg) + ")");
    }

    /**
     * The flag is set before the engine cancel, so a final result that arrives afterwards is
     * dropped; params is not read.
     */
    public void cancel(String params) {
        if (released.get()) return;
        canceled.set(true);
        recognizing.set(false);
        try {
            SpeechApi.INSTANCE.cancel();
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    public void init() {
        if (released.get()) return;
        // compareAndSet lets only one caller run setup; if anything throws, the catch clears the
        // flag again so a later start can retry.
        if (!initialized.compareAndSet(false, true)) return;
        try {
            WindSpeechEngine.Companion.setPolish(true);

            // 语音引擎连接 start
            String base = ServerList.getInstance().pickRandomAddress("fundgateway");
            String wsUrl = base.replaceFirst("(?i)https://", "wss://") + "/wfgft/audio/stream-transcribe";
            String restUrl = base + "/wfgft/audio/transcribe";

            SpeechApi.EngineType engineType = SpeechApi.EngineType.WIND;
            String appId = "1";
            boolean enable = true;

            SpeechApi.INSTANCE.init(engineType, appId, wsUrl, restUrl, enable);
            // 语音引擎连接 end

            // 开启监听语音引擎转录
            SpeechApi.INSTANCE.setCallback(new ISpeechEngine.Callback() {

                @Override
                public void onTranscriptionSegmentResult(TranscriptionSegment result) {
                }

                @Override
                public void onTranscriptionResult(boolean isEnd, String text) {
                    // Only the final text is forwarded; partial results and segment results are
                    // ignored.
                    if (!isEnd) return;
                    if (released.get() || canceled.get()) return;
                    notifyCapturedBySpeechRecognition(text);
                }

                @Override
                public void onRecordingStopped() {
                }

                @Override
                public void onError(int code, String message) {
                    // Every error, including a normal stop, ends the recording state so that start
                    // can begin again.
                    recognizing.set(false);
                    // 1006 为正常停止，不当作识别失败通知页面
                    if (code != SDK_ERROR_NORMAL_STOP) {
                        notifySpeechRecognitionSocketStatusChanged(STATUS_RECOGNIZE_FAIL, "语音转文字失败，请稍后重试");
                    }
                    try {
                        SpeechApi.INSTANCE.cancel();
                    } catch (Throwable t) {
                        t.getMessage();
                    }
                }
            });
        } catch (Throwable t) {
            initialized.set(false);
            t.getMessage();
        }
    }

    public void release() {
        // Only the first call tears down. cancel and release each sit in their own try, so a
        // failure in cancel still lets release run.
        if (!released.compareAndSet(false, true)) return;
        try {
            SpeechApi.INSTANCE.cancel();
        } catch (Throwable ignored) {
        }
        try {
            SpeechApi.INSTANCE.release();
        } catch (Throwable t) {
            t.getMessage();
        }
        recognizing.set(false);
    }

    public void start(String params) {
        if (released.get()) return;
        if (!initialized.get()) {
            init();
        }
        // If init failed, initialized is false again, and the page gets a failure status instead
        // of a recording.
        if (!initialized.get()) {
            notifySpeechRecognitionSocketStatusChanged(STATUS_RECOGNIZE_FAIL, "语音引擎初始化失败");
            return;
        }
        // A second start during an active recording is ignored without notifying the page.
        if (!recognizing.compareAndSet(false, true)) return;
        canceled.set(false);
        try {
            SpeechApi.INSTANCE.startRecording();
            // The connected status is sent once startRecording returns without throwing, not on an
            // engine connection event.
            notifySpeechRecognitionSocketStatusChanged(STATUS_CONNECTED, "连接成功");
        } catch (Throwable t) {
            recognizing.set(false);
            t.getMessage();
            notifySpeechRecognitionSocketStatusChanged(STATUS_RECOGNIZE_FAIL, "语音转文字失败，请稍后重试");
        }
    }

    public void stop(String params) {
        if (released.get()) return;
        // Stops only while a recording is marked active; after onError or cancel has cleared
        // recognizing, stop does nothing.
        if (!recognizing.compareAndSet(true, false)) return;
        try {
            SpeechApi.INSTANCE.stopRecording();
        } catch (Throwable t) {
            t.getMessage();
        }
    }
}
