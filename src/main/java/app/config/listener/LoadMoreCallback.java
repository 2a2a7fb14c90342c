/*
 * Callback with a single no-argument method for a load-more (paging) event.
 */
package app.config.listener;

/**
 * 分页
 */

public interface LoadMoreCallback {

    void onLoadMore();
}
