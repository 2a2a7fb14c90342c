package wind.deposit.bussiness.community.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import wind.deposit.bussiness.community.adapter.PhotoGridAdapter;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter.LocalImage;

/**
 * Message 4929, sent at the end of the picker's onCreate, puts the camera cell before the loaded
 * photos and shows them in the grid.
 */
public class MessageHandler extends Handler {
    public final PhotoSelectorActivity activity;

    public MessageHandler(PhotoSelectorActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 4929) {
            return;
        }
        activity.photos.add(0, new LocalImage(true));
        PhotoGridAdapter adapter = new PhotoGridAdapter(activity, activity.photos, activity.maxSelectCount);
        adapter.cameraListener = activity;
        adapter.selectionListener = activity;
        activity.photoAdapter = adapter;
        activity.photoGrid.setAdapter(adapter);
    }
}
