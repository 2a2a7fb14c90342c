package app.module.business.product.listener;

import android.view.View;

import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.search.module.view.SearchView;

/**
 * With text in the box the result list and the delete icon show; an empty box shows the history
 * and hot searches again.
 */
public class TextChangeListener implements SearchView.TextChangeListener {
    public final SearchActivity activity;

    public TextChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onAfterTextChanged(String text) {
        boolean empty = text == null || text.trim().isEmpty();
        activity.searchGoIcon.setVisibility(empty ? View.GONE : View.VISIBLE);
        SearchActivity.setHistoryVisible(activity, empty ? View.VISIBLE : View.GONE);
    }
}
