package app.event.report;

import android.app.Activity;
import android.os.Bundle;

/** Hands every activity callback on to the report manager's lifecycle reporter. */
public class ReportLifecycleCallbacks implements EventReporter.DialogHolder {
    private final ReportManager manager;

    public ReportLifecycleCallbacks(ReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        manager.lifecycleReporter.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        manager.lifecycleReporter.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        manager.lifecycleReporter.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        manager.lifecycleReporter.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        manager.lifecycleReporter.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        manager.lifecycleReporter.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        manager.lifecycleReporter.onActivityDestroyed(activity);
    }
}
