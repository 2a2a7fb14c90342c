package app.module.business.interconnect.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.ModifyPhotoActivity;

/**
 * Cancel button: closes the photo source choice.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ModifyPhotoActivity activity;

    public CancelClickListener(ModifyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
