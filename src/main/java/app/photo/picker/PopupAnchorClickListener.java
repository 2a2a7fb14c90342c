/*
 * Opens the directory popup directly below the activity's bottom layout, with no offset, using the
 * platform toast animation.
 */
package app.photo.picker;

import android.view.View;

import wind.deposit.common.photo.activity.PhotoPickerActivity;

public class PopupAnchorClickListener implements View.OnClickListener {
    public final PhotoPickerActivity activity;

    public PopupAnchorClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dirPopup.setAnimationStyle(android.R.style.Animation_Toast);
        this.activity.dirPopup.showAsDropDown(this.activity.bottomLayout, 0, 0);
    }
}
