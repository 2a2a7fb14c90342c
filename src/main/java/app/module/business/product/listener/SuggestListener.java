package app.module.business.product.listener;

import data.search.result.SearchResult;
import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.search.module.view.SearchView;

/** The rows found while typing (first page) replace the result list. */
public class SuggestListener implements SearchView.SuggestListener {
    public final SearchActivity activity;

    public SuggestListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggest(SearchResult data) {
        SearchListener.showRows(activity, data, false);
    }
}
