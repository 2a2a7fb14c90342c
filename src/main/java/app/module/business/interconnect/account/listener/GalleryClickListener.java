package app.module.business.interconnect.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.ModifyPhotoActivity;

/**
 * Gallery button: picks an image to crop.
 */
public class GalleryClickListener implements View.OnClickListener {
    public final ModifyPhotoActivity activity;

    public GalleryClickListener(ModifyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModifyPhotoActivity.launchGallery(activity);
    }
}
