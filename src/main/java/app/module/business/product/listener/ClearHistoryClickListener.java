package app.module.business.product.listener;

import android.view.View;

import wind.deposit.bussiness.product.activity.SearchActivity;

/** Clears the stored search history and reloads it, which hides the now empty history section. */
public class ClearHistoryClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public ClearHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearSearchHistory();
        activity.loadSearchHistory();
    }
}
