/*
 * Relays the fragment lifecycle steps that RootFragment reports. Each onX method loops over
 * lifecycleCallbacks and calls the matching onFragmentX, passing the manager, fragment and extras
 * unchanged. Only onActivityResult stops early, and it returns whether a callback consumed the
 * result. The list is public and copy-on-write, so callers add or remove callbacks on it directly,
 * and changes made during a dispatch take effect from the next one.
 */
package com.selmetix.init.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.launch.FragmentCallbacks;

/**
 * The fragment bases (RootFragment) report each lifecycle step here; every FragmentCallbacks in
 * lifecycleCallbacks receives it.
 */
public final class FragmentLifecycle {
    private static final FragmentLifecycle INSTANCE = new FragmentLifecycle();

    /**
     * Unlike ActivityLifecycle, there is no register method and no duplicate check, so a callback
     * added twice is called twice per step.
     */
    public final List<FragmentCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<>();

    public static FragmentLifecycle getInstance() {
        return INSTANCE;
    }

    public void onAttach(FragmentManager fm, Fragment f, Context context) {
        // Callbacks run in list order on the caller's thread. An exception thrown by one skips the
        // rest.
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentAttached(fm, f, context);
    }

    public void onCreate(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentCreated(fm, f, savedInstanceState);
    }

    public void onActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentActivityCreated(fm, f, savedInstanceState);
    }

    public void onViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentViewCreated(fm, f, v, savedInstanceState);
    }

    public void onStart(FragmentManager fm, Fragment f) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentStarted(fm, f);
    }

    public void onResume(FragmentManager fm, Fragment f) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentResumed(fm, f);
    }

    public void onPause(FragmentManager fm, Fragment f) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentPaused(fm, f);
    }

    public void onStop(FragmentManager fm, Fragment f) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentStopped(fm, f);
    }

    public void onSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentSaveInstanceState(fm, f, outState);
    }

    public void onDestroyView(FragmentManager fm, Fragment f) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentViewDestroyed(fm, f);
    }

    public void onDestroy(FragmentManager fm, Fragment f) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentDestroyed(fm, f);
    }

    public void onDetach(FragmentManager fm, Fragment f) {
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentDetached(fm, f);
    }

    public void onHiddenChanged(FragmentManager fm, Fragment f, boolean hidden) {
        // The hidden flag is forwarded unchanged, so callbacks see both hiding and showing.
        for (FragmentCallbacks c : lifecycleCallbacks) c.onFragmentHiddenChanged(fm, f, hidden);
    }

    public void onLowMemory(FragmentManager fm, Fragment f) {
    }

    /** The first callback that returns true consumes the result. */
    public boolean onActivityResult(FragmentManager fm, Fragment f, int requestCode, int resultCode, Intent data) {
        for (FragmentCallbacks c : lifecycleCallbacks) {
            // Example: with callbacks A and B, A returning false and B returning true gives true
            // after both were asked. An empty list gives false.
            if (c.onActivityResult(fm, f, requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
