package wind.deposit.bussiness.community.activity;

import android.view.View;

/**
 * The gallery bar's right button: saves the picture on screen to the phone.
 */
public class NextClickListener implements View.OnClickListener {
    private final GalleryActivity activity;

    public NextClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCurrentImage();
    }
}
