/*
 * Passes activity results to a wrapped callback until the observed lifecycle reaches ON_DESTROY.
 * After that it drops the callback, and later results are ignored.
 */
package com.selmetix.util.startactivity;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import app.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleResultAction extends ActivityResultCallback implements LifecycleObserver {
    public ActivityResultCallback action;

    public LifecycleResultAction(ActivityResultCallback action) {
        this.action = action;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        if (action != null) {
            try {
                action.handleResult(resultCode, data);
            } catch (Throwable th) {
                // Errors from the callback are printed and swallowed, so they never reach whoever
                // delivered the result.
                th.printStackTrace();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release(){
        // Dropping the reference lets the callback be collected after destroy, and handleResult
        // turns into a no-op.
        action = null;
    }
}
