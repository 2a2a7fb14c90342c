package search.lib.module.core.widget;

import search.lib.module.core.engine.SearchEngine;
import wind.deposit.search.module.view.SearchView;

/**
 * A full search's answer: the search is over, its progress popup goes, and the box's search
 * listener gets the result.
 */
public class SearchCallback implements SearchEngine.ResultCallback {
    private final SearchView searchView;

    public SearchCallback(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onResult(Object data) {
        SearchView.setSearching(searchView, false);
        searchView.handler.sendEmptyMessage(7);
        SearchView.SearchListener listener = SearchView.searchListenerOf(searchView);
        if (listener != null) {
            listener.onSearchResult(data);
        }
    }
}
