package app.core.fund.business.attention.listener;

import android.view.View;

import wind.deposit.bussiness.assets.attentions.activity.FundShareSettingsActivity;

/**
 * The start day opens the date picker.
 */
public class StartTimeClickListener implements View.OnClickListener {

    public final FundShareSettingsActivity activity;

    public StartTimeClickListener(FundShareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FundShareSettingsActivity.showDatePickerOf(activity);
    }
}
