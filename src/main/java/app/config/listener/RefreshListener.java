/*
 * Listener with a single no-argument method for a refresh event.
 */
package app.config.listener;

public interface RefreshListener {
    void onRefresh();
}
