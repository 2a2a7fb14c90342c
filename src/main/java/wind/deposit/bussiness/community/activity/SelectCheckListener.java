package wind.deposit.bussiness.community.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import wind.deposit.bussiness.community.adapter.PhotoGridAdapter;

/**
 * Selects or unselects the previewed photo, refusing a selection past the picker's limit, and
 * updates the done button's count.
 */
public class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final GalleryFileActivity activity;

    public SelectCheckListener(GalleryFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.mediaItems == null || activity.index >= activity.mediaItems.size()) {
            return;
        }
        PhotoGridAdapter.LocalImage item = activity.mediaItems.get(activity.index);
        if (item.selected == isChecked) {
            return;
        }
        if (isChecked && activity.selectTotal > 0 && activity.countSelected() >= activity.selectTotal) {
            buttonView.setChecked(false);
            Toast.makeText(activity, "最多选择" + activity.selectTotal + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        item.selected = isChecked;
        activity.selectCount = activity.countSelected();
        activity.updateDoneButton();
    }
}
