package app.core.sky;

import app.common.Callback2;
import com.selmetix.sky.SkyProcessor;

/**
 * Runs on the Sky looper for the page's sessionTimeout call: the session id the page saw is still
 * the live one only while the processor is connected and holds that same id.
 */
public class SessionCheckTask implements Runnable {
    private final SkyProcessor processor;
    private final Callback2<String> callback;
    private final String sessionId;

    public SessionCheckTask(SkyProcessor processor, Callback2<String> callback, String sessionId) {
        this.processor = processor;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        if (processor.isConnected() && sessionId.equals(processor.getSessionID())) {
            callback.call(sessionId);
        } else {
            callback.error(-1, "session expired");
        }
    }
}
