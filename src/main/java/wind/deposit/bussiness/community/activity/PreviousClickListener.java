package wind.deposit.bussiness.community.activity;

import android.view.View;

/**
 * The gallery bar's left button: leaves the gallery.
 */
public class PreviousClickListener implements View.OnClickListener {
    private final GalleryActivity activity;

    public PreviousClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
