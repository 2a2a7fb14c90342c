/*
 * When the directory popup closes, sets the activity window's alpha back to 1.0 for full opacity.
 * The attributes must be written back with setAttributes for the change to take effect.
 */
package app.photo.picker;

import android.view.WindowManager;
import android.widget.PopupWindow;

import wind.deposit.common.photo.activity.PhotoPickerActivity;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PhotoPickerActivity activity;

    public PopupDismissListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        this.activity.getWindow().setAttributes(params);
    }
}
