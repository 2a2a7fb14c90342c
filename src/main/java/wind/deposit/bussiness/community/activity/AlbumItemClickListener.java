package wind.deposit.bussiness.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped album opens the photo picker on that album's photos (source 2, so the picker offers no
 * way back to the albums); its OK result, request 256, comes back to the album screen.
 */
public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    public final PhotoDirSelectorActivity activity;

    public AlbumItemClickListener(PhotoDirSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("PHOTO_PATH_LIST", activity.albums.get(position));
        intent.putExtra("add_photo_size", activity.getIntent().getIntExtra("add_photo_size", 0));
        intent.putExtra("req_from_page", 2);
        activity.startActivityForResult(intent, 256);
    }
}
