package search.lib.module.core.callback.voice.manager;

import android.content.Context;

/**
 * Voice input for the search boxes. The app holds no recogniser for search, so start()
 * records that listening was asked for and no text comes back.
 */
public class VoiceManager {
    private static VoiceManager instance;
    public boolean started;
    /** Set when a box readies voice input before its first start. */
    public boolean prepared;

    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public void prepare() {
        prepared = true;
    }

    public void start() {
        started = true;
    }
}
