package wind.deposit.bussiness.community.activity;

import wind.deposit.bussiness.community.view.touchgallery.TouchGalleryAdapter;

/**
 * Keeps the preview's counter ("3/9") and select box in step with the page shown.
 */
public class TouchGalleryListener implements TouchGalleryAdapter.OnItemChangeListener {
    private final GalleryFileActivity activity;

    public TouchGalleryListener(GalleryFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChange(int position) {
        activity.index = position;
        activity.countText.setText((position + 1) + "/" + activity.pathCount);
        if (activity.mediaItems != null && position < activity.mediaItems.size()) {
            activity.selectCheckBox.setChecked(activity.mediaItems.get(position).selected);
        }
    }
}
