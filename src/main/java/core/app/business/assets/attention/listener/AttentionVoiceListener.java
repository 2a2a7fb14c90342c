package core.app.business.assets.attention.listener;

import android.view.View;

import wind.deposit.bussiness.assets.attentions.activity.AttentionAddActivity;
import wind.deposit.search.module.view.SearchView;

/**
 * The voice button: the keyboard closes while the search box records.
 */
public class AttentionVoiceListener implements SearchView.VoiceClickListener {

    public final AttentionAddActivity activity;

    public AttentionVoiceListener(AttentionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceClick(View v) {
        activity.closeInputMethod();
    }
}
