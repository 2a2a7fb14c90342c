package app.module.business.product.listener;

import android.view.View;

import wind.deposit.bussiness.product.activity.SearchActivity;
import wind.deposit.search.module.view.SearchView;

/**
 * The voice button: the search page hides it, and the box itself starts the recording, so the
 * page has nothing to add; the keyboard goes while the user speaks.
 */
public class VoiceClickListener implements SearchView.VoiceClickListener {
    public final SearchActivity activity;

    public VoiceClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceClick(View v) {
        activity.closeInputMethod();
    }
}
