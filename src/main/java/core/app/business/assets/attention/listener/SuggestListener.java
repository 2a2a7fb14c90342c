package core.app.business.assets.attention.listener;

import data.search.result.SearchResult;
import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;
import wind.deposit.search.module.view.SearchView;

/**
 * Suggestions go to the same result list as a search.
 */
public class SuggestListener implements SearchView.SuggestListener {

    public final AttentionAddActivity activity;

    public SuggestListener(AttentionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggest(SearchResult data) {
        activity.dispatchSearchResult(data);
    }
}
