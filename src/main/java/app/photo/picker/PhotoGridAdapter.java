/*
 * Grid adapter for one folder's images, with a camera placeholder first when hasCamera is set.
 * Selection lives in the static selectedPaths list as full folder/name paths. That list is shared
 * by every adapter and PhotoItemClickListener, so picks made in one folder remain when another
 * folder's adapter replaces this one. Binding attaches PhotoItemClickListener to toggle selection
 * and CameraPermissionClickListener to open the camera.
 */
package app.photo.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.common.util.AppHelper;
import photo.listener.PathCallback;
import photo.ui.ItemAdapter;
import photo.ui.ViewHolder;

import wind.deposit.R;

public class PhotoGridAdapter extends ItemAdapter {
    /**
     * Static and never cleared here; entries are folderPath + "/" + name, e.g.
     * /sdcard/DCIM/Camera/a.jpg.
     */
    public static List<String> selectedPaths = new LinkedList<>();
    public String folderPath;
    public PathCallback selectionListener;

    public PhotoGridAdapter(Context context, int itemLayoutId, String folderPath) {
        super(context, itemLayoutId);
        this.folderPath = folderPath;
    }

    public void setImages(List<String> entries) {
        // A new list is built, so the caller's list stays as it is, and the placeholder moves
        // every image one position down.
        ArrayList<String> copy = new ArrayList<>();
        if (this.hasCamera) {
            // placeholder entry for the camera tile
            copy.add("@camara_item@");
        }
        if (entries != null) {
            copy.addAll(entries);
        }
        this.items = copy;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Object item, int position) {
        String imagePath = (String) item;
        if (position == 0) {
            viewHolder.findView(R.id.id_item_select).setVisibility(View.VISIBLE);
            ((ImageView) viewHolder.findView(R.id.id_item_image)).setImageResource(R.drawable.pictures_no);
            ((ImageView) viewHolder.findView(R.id.id_item_select)).setImageResource(R.drawable.picture_unselected);
            ImageView photoView = (ImageView) viewHolder.findView(R.id.id_item_image);
            ImageView selectIcon = (ImageView) viewHolder.findView(R.id.id_item_select);
            StringBuilder sb = new StringBuilder();
            sb.append("file://");
            sb.append(this.folderPath);
            sb.append("/");
            sb.append(imagePath);
            AppHelper.displayImage(sb.toString(), photoView);
            // With a limit of 1 the select badge is hidden.
            if (this.limit == 1) {
                selectIcon.setVisibility(View.GONE);
            } else {
                selectIcon.setVisibility(View.VISIBLE);
            }
            // Clears the dim from a reused view; it is applied again below only for selected
            // images.
            photoView.setColorFilter(null);
            photoView.setOnClickListener(new PhotoItemClickListener(this, imagePath, selectIcon, photoView));
            if (selectedPaths.contains(this.folderPath + "/" + imagePath)) {
                selectIcon.setImageResource(R.drawable.pictures_selected);
                photoView.setColorFilter(Color.parseColor("#77000000"));
            }
        } else if (position == 1) {
            viewHolder.itemView.setOnClickListener(new CameraPermissionClickListener(this));
        }
    }
}
