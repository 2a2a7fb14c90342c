package app.core.ui.interconnect.about;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.about.AboutActivity;
import wind.deposit.bussiness.interconnect.view.ItemView;
import wind.deposit.bussiness.more.KnowWindMoneyActivity;

/**
 * Introduction row: opens the introduction screen (KnowWindMoneyActivity, the plugin's introduction page).
 */
public class KnowWindMoneyClickListener implements ItemView.OnItemClickListener {
    public final AboutActivity activity;

    public KnowWindMoneyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        activity.startActivity(new Intent(activity, KnowWindMoneyActivity.class));
    }
}
