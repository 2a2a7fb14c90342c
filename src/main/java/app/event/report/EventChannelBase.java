package app.event.report;

import java.util.Map;

/** Where event reports go: the Sky user-action channel (EventChannel). */
public abstract class EventChannelBase {
    /** Told whether a post went through (LifecycleEventReporter). */
    public interface EventCallback {
    }

    private static EventChannelBase instance;

    public static synchronized EventChannelBase getInstance() {
        if (instance == null) {
            instance = new EventChannel();
        }
        return instance;
    }

    public abstract void postBatch(String[] content, EventCallback eventCallback);

    public abstract void postEvent(String extra, Map map, EventCallback eventCallback);
}
