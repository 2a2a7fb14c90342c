/*
 * Runnable that opens the target activity from the splash screen only when a home ad page path is
 * known, then records the action.
 */
package x.page;

import android.content.Intent;
import android.text.TextUtils;

import base.BaseActivity;

import java.util.Objects;

import advert.download.HomeAdManager;
import advert.download.HomeAdUtils;
import app.common.util.AppHelper;
import wind.deposit.SplashActivity;

public final class LaunchIfLoggedInTask implements Runnable {
    public final SplashActivity activity;
    public final Class targetClass;

    @Override
    public final void run() {
        BaseActivity activity = this.activity;
        Class targetClass = this.targetClass;
        // Throws NullPointerException right away if no activity was given.
        Objects.requireNonNull(activity);
        // Either a non-empty holder pagePath or a non-empty stored ad path is enough. When both
        // are empty, nothing starts and nothing is tracked.
        if (!TextUtils.isEmpty(HomeAdManager.Holder.INSTANCE.pagePath) || !TextUtils.isEmpty(HomeAdUtils.getAdPath())) {
            activity.startActivity(new Intent(activity, targetClass));
            AppHelper.trackUserAction("922605360003");
        }
    }

    public LaunchIfLoggedInTask(SplashActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }
}
