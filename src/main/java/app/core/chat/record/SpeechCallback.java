/*
 * Passes speech-engine callbacks to the record button: type 1003 triggers onRecordEvent, 1201
 * sends interim recognition text and 1204 sends final text to onRecognizeResult, and 1001, 1002
 * and 2301 are only logged.
 */
package app.core.chat.record;

import com.bytedance.speech.speechengine.SpeechEngine;

import java.util.Objects;

import wind.deposit.alicechat.audiorecord.AliceAudioRecordButton;

import wind.logging.LogHelper2;

public class SpeechCallback implements SpeechEngine.SpeechListener {
    public final AliceAudioRecordButton button;

    public SpeechCallback(AliceAudioRecordButton aliceAudioRecordButton) {
        this.button = aliceAudioRecordButton;
    }

    @Override
    public void onSpeechMessage(int type, byte[] data, int length) {
        // The whole data array is decoded with the platform default charset.
        String message = new String(data);
        if (type != 1001) {
            if (type == 2301) {
                LogHelper2.logTagged("Log", "SpeechDemo", "Callback: 建连成功: data: " + message);
            }
        } else if (type == 1001) {
            LogHelper2.logTagged("Log", "SpeechDemo", "Callback: 引擎启动成功: data: " + message);
            // For start and close events this only checks that a button was supplied and throws
            // NullPointerException if it was not.
            Objects.requireNonNull(this.button);
        }
        if (type == 1002) {
            LogHelper2.logTagged("Log", "SpeechDemo", "Callback: 引擎关闭: data: " + message);
            Objects.requireNonNull(this.button);
        } else if (type == 1003) {
            this.button.onRecordEvent();
        } else if (type == 1204) {
            LogHelper2.logTagged("Log", "SpeechDemo", "Callback: ASR 当前请求最终结果");
            this.button.onRecognizeResult(message, true);
        } else if (type == 1201) {
            this.button.onRecognizeResult(message, false);
        }
    }
}
