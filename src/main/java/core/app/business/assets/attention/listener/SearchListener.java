package core.app.business.assets.attention.listener;

import data.search.result.SearchResult;
import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;
import wind.deposit.search.module.view.SearchView;

/**
 * A search shows the results page for its keyword; its rows arrive in onSearchResult.
 */
public class SearchListener implements SearchView.SearchListener {

    public final AttentionAddActivity activity;

    public SearchListener(AttentionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchResult(Object data) {
        activity.dispatchSearchResult((SearchResult) data);
    }

    @Override
    public void onSearch(String text) {
        activity.keyword = text;
        AttentionAddActivity.switchLayout(activity, 1);
    }
}
