/*
 * Listener with a single no-argument method for loading more items.
 */
package app.config.listener;

public interface LoadMoreListener {
    void onLoadMore();
}
