/*
 * When a directory is picked from the popup, rebuilds the activity's photo grid for that folder:
 * it lists the folder's image files, makes a new PhotoGridAdapter wired back to the activity,
 * updates the total label and closes the popup. Taps are ignored while the popup has no listener.
 */
package app.photo.picker;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import app.common.util.AppHelper;
import photo.model.DirInfo;

import wind.deposit.R;
import wind.deposit.common.photo.activity.PhotoPickerActivity;

public class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    public final DirectoryPopupWindow popup;

    public DirectoryItemClickListener(DirectoryPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DirectoryPopupWindow.OnDirectorySelectedListener listener = this.popup.listener;
        if (listener != null) {
            DirInfo dirInfo = this.popup.items.get(position);
            // The popup's listener must be the PhotoPickerActivity; the cast fails otherwise.
            PhotoPickerActivity activity = (PhotoPickerActivity) listener;
            activity.photoDir = new File(dirInfo.name);
            activity.photoPaths = AppHelper.listImageFiles(activity.photoDir);
            activity.photoAdapter = new PhotoGridAdapter(activity.getApplicationContext(), R.layout.photo_grid_item, activity.photoDir.getAbsolutePath());
            activity.photoAdapter.selectionListener = activity;
            // Only a column count of 2 adds the camera tile, and hasCamera must be set before
            // setImages, which reads it to insert the placeholder.
            if (activity.getColumnCount() == 2) {
                activity.photoAdapter.hasCamera = true;
            }
            activity.photoAdapter.limit = activity.getSpanCount();
            activity.photoAdapter.setImages(activity.photoPaths);
            activity.gridView.setAdapter(activity.photoAdapter);
            // The label is the count, 张, then dirPath, e.g. 12张/Camera.
            activity.totalCountView.setText(dirInfo.count + "张" + dirInfo.dirPath);
            activity.dirPopup.dismiss();
        }
    }
}
