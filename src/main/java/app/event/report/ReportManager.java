package app.event.report;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sky traffic report: each request is kept by its serial number until its response comes, and
 * each finished record goes to every listener: the lifecycle reporter caches it and uploads the
 * cache when an activity starts (ReportLifecycleCallbacks hands it the activity callbacks). The
 * record tasks run on the main thread, so the open requests need no lock.
 */
public class ReportManager {
    /** Event name of a finished request record. */
    public static final String EVENT_REQUEST = "sky_request";
    /** Event name of the record sent after a login. */
    public static final String EVENT_LOGIN = "sky_login";

    public static String channel;
    public static String version;

    private static ReportManager instance;

    /** Told of each finished record. */
    public interface EventListener {
        void onEvent(String name, Map<String, String> map);
    }

    public final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    public final LifecycleEventReporter lifecycleReporter = new LifecycleEventReporter();
    public final HashMap<Integer, EventRecord> openRequests = new HashMap<>();

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void report(String name, Map<String, String> map) {
        for (EventListener listener : listeners) {
            listener.onEvent(name, map);
        }
    }
}
