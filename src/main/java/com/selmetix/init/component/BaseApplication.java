package com.selmetix.init.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bootstrap.WindApp;
import app.config.ScreenController;
import app.launch.AppLifecycleManager;

/**
 * 基础的application，包含一些最基础的内容
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;
    /**
     * @deprecated 不推荐使用
     */
    @Deprecated
    public static Context applicationContext;

    /**
     * @deprecated 不推荐使用
     */
    @Deprecated
    public static BaseApplication getInstance() {
        return baseApplication;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // These statics are set in attachBaseContext so they exist before onCreate. Until then
        // getInstance and applicationContext return null. applicationContext holds the base
        // context passed in here.
        BaseApplication.applicationContext = base;
        baseApplication = this;
    }

    public ScreenController getConfig() {

        return WindApp.getConfig();
    }

    /**
     * @deprecated 不推荐使用
     */
    @Deprecated
    public Activity getCurrentActivity() {
        return AppLifecycleManager.InstanceHolder.instance.getCurrentActivity();
    }

    /** Receives what post() handed over, on the main thread. */
    public interface MessageListener {
        void handleMessage(int what, Object obj);
    }

    /** Hands what and obj to the listener on the main thread (web bridge calls arrive on other threads). */
    public void post(final int what, final Object obj, final MessageListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.handleMessage(what, obj);
            }
        });
    }


}
