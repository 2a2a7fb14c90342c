package app.module.business.product.listener;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import data.search.result.SearchResult;
import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.search.module.view.SearchView;

/**
 * A search (enter key, or paging the result list) shows the result list; its answer replaces the
 * rows for the first page and adds to them for a later one.
 */
public class SearchListener implements SearchView.SearchListener {
    public final SearchActivity activity;

    public SearchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String text) {
        if (text != null && !text.isEmpty()) {
            SearchActivity.setHistoryVisible(activity, View.GONE);
        }
    }

    @Override
    public void onSearchResult(Object data) {
        showRows(activity, data, activity.searchView.getPageNo() > 0);
    }

    /**
     * Puts the "CODE NAME" rows of a search answer into the page's result list on the main thread
     * and has the page redraw it (message 0). A failed answer leaves the rows as they are.
     */
    static void showRows(final SearchActivity activity, Object data, final boolean append) {
        if (!(data instanceof SearchResult) || ((SearchResult) data).code != 0) return;
        SearchResult result = (SearchResult) data;
        final String[] rows = result.records.isEmpty() ? new String[0] : (String[]) result.records.get(0);
        activity.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = activity.searchResults;
                if (list == null) return;
                if (!append) list.clear();
                list.addAll(Arrays.asList(rows));
                activity.sendEmptyMessage(0);
            }
        });
    }
}
