package wind.deposit.bussiness.community.activity;

import android.view.View;

/** A tap on the album screen's own layout, outside the albums, closes it. */
public class AlbumLayoutClickListener implements View.OnClickListener {
    public final PhotoDirSelectorActivity activity;

    public AlbumLayoutClickListener(PhotoDirSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
