/*
 * Tracks live activities through lifecycle callbacks so callers can find the current and root
 * activity, and exits the app on a bus event. Creation inserts an entry holding a weak reference,
 * resume moves that entry to the end and records the activity as resumed, and destruction removes
 * it. Each lookup falls back to ActivityUtils when its own reference is gone.
 */
package app.launch;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.init.component.ActivityLifecycle;
import com.selmetix.log.activelog.PageChangeLogCache;
import com.selmetix.log.log1.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppLifecycleManager implements ActivityResultListener {
    /**
     * Insertion-ordered and weakly held, so entries never keep an activity alive. Resume
     * re-appends an entry, so iteration runs from the least to the most recently created or
     * resumed.
     */
    public final LinkedHashMap<String, WeakReference<Activity>> activityStack = new LinkedHashMap<>();
    public WeakReference<Activity> resumedActivity;

    public static final class InstanceHolder {
        public static final AppLifecycleManager instance = new AppLifecycleManager();
    }

    /**
     * Runs on first use of InstanceHolder, so activities created earlier are not in the stack. The
     * BusUtils registration is what lets receiverExitApp receive its tagged event.
     */
    public AppLifecycleManager() {
        ActivityLifecycle.getInstance().register(this);
        BusUtils.register(this);
    }

    /**
     * Combines identity hash and class name, e.g. "12345#app.MainActivity", so two instances of
     * one class get separate entries.
     */
    public final String activityKey(Activity activity) {
        return activity.hashCode() + "#" + activity.getClass().getName();
    }

    /**
     * Uses the last resumed activity while it is still alive (not finishing, as a permission screen
     * is when it hands on its result); otherwise asks ActivityUtils.
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (this.resumedActivity != null) {
            currentActivity = this.resumedActivity.get();
        }
        if (currentActivity == null || currentActivity.isFinishing()) {
            currentActivity = ActivityUtils.getTopActivity();
        }
        return currentActivity;
    }

    public Activity getTopActivity() {
        WeakReference<Activity> activityWeakReference;
        Activity activity = null;
        // Takes the first entry in iteration order, which PopToRootTask treats as the root. A
        // cleared weak reference yields null and triggers the fallback.
        if (this.activityStack.size() > 0 && (activityWeakReference = this.activityStack.entrySet().iterator().next().getValue()) != null) {
            activity = activityWeakReference.get();
        }
        if (activity == null) {
            // Scans the ActivityUtils list in order and returns the first activity that is neither
            // finishing nor destroyed, or null if none qualifies.
            for (int i = 0; i < ActivityUtils.getActivityList().size(); i++) {
                Activity temp = ActivityUtils.getActivityList().get(i);
                if (temp != null && !temp.isFinishing() && !temp.isDestroyed()) {
                    return temp;
                }
            }
            return activity;
        }
        return activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityResultListener.super.onActivityCreated(activity, bundle);
        this.activityStack.put(activityKey(activity), new WeakReference(activity));
        PageChangeLogCache.INSTANCE.logBase("ACTIVITY", "onActivityCreated", activity.getClass().getSimpleName() + "+" + activity.hashCode());
        Logger.getInstance().writeLog("AppLifecycleManager", "onActivityCreated--activity=" + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityResultListener.super.onActivityDestroyed(activity);
        Logger.getInstance().writeLog("AppLifecycleManager", "onActivityDestroyed--activity=" + activity);
        try {
            this.activityStack.remove(activityKey(activity));
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityResultListener.super.onActivityPaused(activity);
        Logger.getInstance().writeLog("AppLifecycleManager", "onActivityPaused--activity=" + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityResultListener.super.onActivityResumed(activity);
        Logger.getInstance().writeLog("AppLifecycleManager", "onActivityResumed--activity=" + activity);
        PageChangeLogCache.INSTANCE.logBase("ACTIVITY", "onActivityResumed", activity.getClass().getSimpleName() + "+" + activity.hashCode());
        // Set for every resumed activity, even one absent from the stack.
        this.resumedActivity = new WeakReference<>(activity);
        if (this.activityStack != null && this.activityStack.size() > 0) {
            Logger.getInstance().writeLog_new("AppLifecycleManager","AppLifecycleManager", "sortActivityStack--activity=" + activity);
            // Move the resumed activity to the end of the stack unless it is already last.
            boolean sortStack = false;
            Iterator<Map.Entry<String, WeakReference<Activity>>> iterator = this.activityStack.entrySet().iterator();
            int maxIndex = this.activityStack.size() - 1;
            int index = 0;
            while (iterator.hasNext()) {
                Object obj = iterator.next().getKey();
                // Example: with [A, B, C], resuming A removes A at index 0 and re-puts it, giving
                // [B, C, A]. Resuming C changes nothing. An activity absent from the stack is
                // never added here.
                if (index < maxIndex && (obj instanceof String) && obj.equals(activityKey(activity))) {
                    iterator.remove();
                    sortStack = true;
                }
                index++;
            }
            if (sortStack) {
                this.activityStack.put(activityKey(activity), new WeakReference(activity));
            }
        }
    }

    @BusUtils.Bus(tag = "tixe", threadMode = BusUtils.ThreadMode.MAIN)
    public void receiverExitApp() {
        // Posting with zero delay runs exitApp as a separate main-thread task instead of inside
        // the bus dispatch.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            AppUtils.exitApp();
        }, 0);
    }
}
