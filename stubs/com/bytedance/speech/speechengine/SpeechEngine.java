// Stand-in for the ByteDance/Volcengine speech SDK (not served by Maven Central). It keeps the
// options, and reports start (1001) and stop (1002) to the listener; it recognises nothing. A
// synthesize directive (1400) on a started engine reports playback start (1403) and end (1405).
package com.bytedance.speech.speechengine;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    final Map<String, Object> options = new HashMap<>();
    private SpeechListener listener;
    private boolean created;
    private boolean started;

    public void createEngine() {
        created = true;
    }

    public void setContext(Context context) {
    }

    public void setOptionString(String key, String value) {
        options.put(key, value);
    }

    public void setOptionInt(String key, int value) {
        options.put(key, value);
    }

    public void setOptionBoolean(String key, boolean value) {
        options.put(key, value);
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    /** 0 when the engine was created and has a name, else -1. */
    public int initEngine() {
        return created && options.get("engine_name") != null ? 0 : -1;
    }

    /** 1000 starts, 2001 and 1001 stop, 1400 synthesizes; others are accepted and ignored. */
    public int sendDirective(int directive, String data) {
        if (!created) return -1;
        if (directive == 1000 && !started) {
            started = true;
            notify(1001);
        } else if ((directive == 2001 || directive == 1001) && started) {
            started = false;
            notify(1002);
        } else if (directive == 1400 && started) {
            notify(1403);
            notify(1405);
        }
        return 0;
    }

    public void destroyEngine() {
        started = false;
        created = false;
        listener = null;
    }

    private void notify(int type) {
        if (listener != null) listener.onSpeechMessage(type, new byte[0], 0);
    }
}
