package app.module.business.interconnect.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.ModifyPhotoActivity;

/**
 * A tap on the dimmed area around the choice closes it, as cancel does.
 */
public class LayoutClickListener implements View.OnClickListener {
    public final ModifyPhotoActivity activity;

    public LayoutClickListener(ModifyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
