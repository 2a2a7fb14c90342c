package core.app.business.assets.attention.listener;

import android.text.TextUtils;

import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;
import wind.deposit.search.module.view.SearchView;

/**
 * Clearing the search text goes back to the history.
 */
public class TextChangeListener implements SearchView.TextChangeListener {

    public final AttentionAddActivity activity;

    public TextChangeListener(AttentionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            AttentionAddActivity.switchLayout(activity, 0);
        }
    }

    @Override
    public void onAfterTextChanged(String text) {
    }
}
