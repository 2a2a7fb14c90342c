/*
 * A single shared instance fans out activity events to ActivityResultListener objects. Lifecycle
 * callbacks and new intents go to every listener. Results and launches stop at the first listener
 * that returns true; RootWindActivity then skips the framework's own handling. The list is
 * copy-on-write, so a listener may register or unregister during a dispatch; the change applies
 * from the next dispatch.
 */
package com.selmetix.init.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.launch.ActivityResultListener;

/**
 * Registered on the Application by FundApplication; hands every activity lifecycle event, and
 * the result, launch and new-intent calls that RootWindActivity forwards, to the registered
 * listeners in registration order.
 */
public final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycle INSTANCE = new ActivityLifecycle();

    /**
     * Each loop reads a snapshot of the list, so a listener added during a dispatch is not called
     * in that dispatch.
     */
    private final List<ActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityLifecycle getInstance() {
        return INSTANCE;
    }

    public void register(ActivityResultListener listener) {
        // A listener already present (by equals) is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ActivityResultListener listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }

    /** The first listener that returns true consumes the result. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : listeners) {
            // Example: with listeners A then B, if A returns true, B is never asked. If both
            // return false, RootWindActivity passes the result to super.
            if (listener.onActivityResult(activity, requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /** The first listener that returns true takes over the launch. */
    public boolean startActivityForResult(Context context, Intent intent, int requestCode, Bundle options) {
        for (ActivityResultListener listener : listeners) {
            // When this returns true, RootWindActivity does not call super, so the launch happens
            // only if the listener itself performs it.
            if (listener.startActivityForResult(context, intent, requestCode, options)) {
                return true;
            }
        }
        return false;
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        // New intents cannot be consumed: every listener sees the intent, after RootWindActivity
        // has already passed it to super.
        for (ActivityResultListener listener : listeners) {
            listener.onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This callback and the lifecycle callbacks below reach every listener; none of them can
        // stop the others.
        for (ActivityResultListener listener : listeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityResultListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
