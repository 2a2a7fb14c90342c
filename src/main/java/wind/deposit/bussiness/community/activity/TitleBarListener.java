package wind.deposit.bussiness.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import listener.TouchEventListener;
import ui.UINavigationBar;
import wind.deposit.BaseFundActivity;
import wind.deposit.bussiness.community.adapter.PhotoGridAdapter;

/**
 * Title bar of the photo picker and its preview: the left button goes back, the right "完成"
 * button returns the chosen paths under "PHOTO_SELECTOR".
 */
public class TitleBarListener implements TouchEventListener {
    private final BaseFundActivity activity;

    public TitleBarListener(PhotoSelectorActivity activity) {
        this.activity = activity;
    }

    public TitleBarListener(GalleryFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void touchEvent(View v, MotionEvent event) {
        if (event != null && event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        Object tag = v.getTag();
        if (Integer.valueOf(UINavigationBar.LEFT_BUTTON).equals(tag)) {
            activity.onBack();
        } else if (Integer.valueOf(UINavigationBar.RIGHT_BUTTON).equals(tag)) {
            ArrayList<String> paths = new ArrayList<String>();
            if (activity instanceof PhotoSelectorActivity) {
                paths.addAll(((PhotoSelectorActivity) activity).photoAdapter.getSelectedPaths());
            } else {
                ArrayList<PhotoGridAdapter.LocalImage> items = ((GalleryFileActivity) activity).mediaItems;
                if (items != null) {
                    for (PhotoGridAdapter.LocalImage item : items) {
                        if (item.selected && !item.isCamera) {
                            paths.add(item.path);
                        }
                    }
                }
            }
            if (paths.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("PHOTO_SELECTOR", paths);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
