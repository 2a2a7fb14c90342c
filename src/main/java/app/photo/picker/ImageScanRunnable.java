/*
 * Scans the media store for JPEG and PNG images and groups them by parent directory to fill the
 * activity's directory list. It keeps a running total of images and remembers the directory with
 * the most images as photoDir. When done it closes the cursor and signals the activity's handler
 * with message 272.
 */
package app.photo.picker;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

import photo.model.DirInfo;

import h.m.s.util.CommonUtil2;

import wind.deposit.common.photo.activity.PhotoPickerActivity;

public class ImageScanRunnable implements Runnable {
    public final PhotoPickerActivity activity;

    public ImageScanRunnable(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor mImageCursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, "date_modified");
        String folderPath = null;
        while (mImageCursor.moveToNext()) {
            String path = mImageCursor.getString(mImageCursor.getColumnIndex("_data"));
            if (folderPath == null) {
                folderPath = path;
            }
            File parentFile = new File(path).getParentFile();
            if (parentFile != null) {
                String dirPath = parentFile.getAbsolutePath();
                // each directory is listed only once
                if (!CommonUtil2.isNotEmpty(this.activity.selectedPaths) || !this.activity.selectedPaths.contains(dirPath)) {
                    // selectedPaths serves as the set of directories already seen, so it must be
                    // non-null when the scan starts, or add throws.
                    this.activity.selectedPaths.add(dirPath);
                    DirInfo dir = new DirInfo();
                    dir.name = dirPath;
                    // The leading slash is kept: /storage/emulated/0/DCIM/Camera gives /Camera.
                    dir.dirPath = dir.name.substring(dir.name.lastIndexOf("/"));
                    // Rows come sorted by date_modified ascending, so the first row met for a
                    // directory supplies its cover.
                    dir.coverPath = path;
                    String[] list = parentFile.list(this.activity.imageFilter);
                    // If listing fails, the directory is still marked as seen but is never added
                    // to dirList.
                    if (list != null) {
                        int size = list.length;
                        PhotoPickerActivity photoPickerActivity = this.activity;
                        photoPickerActivity.currentDirIndex += size;
                        dir.count = size;
                        this.activity.dirList.add(dir);
                        // selectedMode holds the largest count so far; only a strictly larger
                        // count replaces photoDir, so a tie keeps the earlier directory.
                        if (size > this.activity.selectedMode) {
                            this.activity.selectedMode = size;
                            this.activity.photoDir = parentFile;
                        }
                    }
                }
            }
        }
        mImageCursor.close();
        // The seen-set is dropped here and has to be recreated before another scan.
        this.activity.selectedPaths = null;
        this.activity.handler.sendEmptyMessage(272);
    }
}
