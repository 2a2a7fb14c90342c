package app.module.business.interconnect.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.ModifyPhotoActivity;

/**
 * Camera button: takes a photo to crop.
 */
public class CameraClickListener implements View.OnClickListener {
    public final ModifyPhotoActivity activity;

    public CameraClickListener(ModifyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModifyPhotoActivity.launchCamera(activity);
    }
}
