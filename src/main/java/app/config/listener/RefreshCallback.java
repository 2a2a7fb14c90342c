/*
 * Callback with a single no-argument method for a refresh event.
 */
package app.config.listener;

/**
 * 刷新事件监听
 */


public interface RefreshCallback {
    void onRefresh();
}
