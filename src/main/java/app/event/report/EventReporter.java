package app.event.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

/**
 * Shared settings of the event reports: the application whose cache keeps unsent events, the
 * record type, and the user-action function id the events are tracked under (null until set, and
 * then EventChannel drops the events).
 */
public class EventReporter {
    public static final String TAG = "EventReporter";
    public static final String TYPE = "android";

    public static Application application;
    public static String funcId;

    public static String getFunc_ID() {
        return funcId;
    }

    /** Activity callbacks a reporter may act on; those it does not override do nothing. */
    public interface DialogHolder extends Application.ActivityLifecycleCallbacks {
        @Override
        default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        default void onActivityStarted(Activity activity) {
        }

        @Override
        default void onActivityResumed(Activity activity) {
        }

        @Override
        default void onActivityPaused(Activity activity) {
        }

        @Override
        default void onActivityStopped(Activity activity) {
        }

        @Override
        default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        default void onActivityDestroyed(Activity activity) {
        }
    }

    /** Sends one event with its fields through the channel. */
    public static void report(String name, Map map) {
        EventChannelBase.getInstance().postEvent(name, map, null);
    }
}
