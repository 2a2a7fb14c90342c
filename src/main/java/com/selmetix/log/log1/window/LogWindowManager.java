/*
 * Keeps at most one floating log window for the app and forwards LogHelper log lines to it while
 * it is shown. The single manager is reached through getInstance. showLogWindow builds the window
 * from the application context and registers the log callback only after the window reports a
 * successful show. hideLogWindow unregisters the callback before hiding and then clears the field,
 * so "showing" just means logWindow is non-null.
 */
package com.selmetix.log.log1.window;

import com.selmetix.log.log1.LogHelper;

import app.global.AppGlobals;

/**
 * 悬浮窗管理类
 */
public class LogWindowManager {

    /**
     * The JVM initializes this holder class, and so builds the single manager, only when
     * getInstance first reads it.
     */
    public static final class InstanceHolder {
        public static final LogWindowManager instance = new LogWindowManager();

        private InstanceHolder() {
        }
    }

    /**
     * Non-null only after a successful show; a failed show and hideLogWindow both reset it to
     * null.
     */
    private LogWindow logWindow;

    private LogHelper.LogCallback logCallback;

    private LogWindowManager() {
    }

    public static LogWindowManager getInstance() {
        return InstanceHolder.instance;
    }

    private void registerLogCallback() {
        if (logCallback == null) {
            logCallback = new LogHelper.LogCallback() {
                @Override
                public void onLog(String tag, String msg, long nanoTime) {
                    // The callback reads the current field, so a log arriving after the window is
                    // cleared is dropped.
                    if (logWindow != null) {
                        logWindow.addLog(tag, msg, nanoTime);
                    }
                }
            };
        }
        // Runs on every successful show, whether the callback was just created or already existed.
        LogHelper.registerLogCallback(logCallback);
    }

    private void unregisterLogCallback() {
        if (logCallback != null) {
            LogHelper.unregisterLogCallback();
            // Clearing the field makes the next registerLogCallback build a fresh callback.
            logCallback = null;
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideLogWindow() {
        if (logWindow != null) {
            // Unregistering first stops new lines from being forwarded to a window that is being
            // hidden.
            unregisterLogCallback();

            logWindow.hide();
            logWindow = null;
        }
    }

    /**
     * 悬浮窗是否在显示
     */
    public boolean isLogWindowShowing() {
        return logWindow != null;
    }

    /**
     * 显示悬浮窗.
     * @return true即显示成功
     */
    public boolean showLogWindow() {
        // An already-shown window counts as success, and no second window is created.
        if (logWindow != null) return true;

        logWindow = new LogWindow(AppGlobals.context.getApplicationContext());
        boolean showSuccess = logWindow.show();
        if (showSuccess) {
            registerLogCallback();
        } else {
            // No window is kept after a failed show, so a later call tries again.
            logWindow = null;
        }

        return showSuccess;
    }

    /**
     * 根据当前悬浮窗的显示状态，切换显示/隐藏
     * @return 切换后的悬浮窗显示状态
     */
    public boolean toggleLogWindow() {
        if (isLogWindowShowing()) {
            hideLogWindow();
            return false;
        } else {
            return showLogWindow();
        }
    }
}
