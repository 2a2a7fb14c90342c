/*
 * Toggles one image's selection in the shared PhotoGridAdapter.selectedPaths list and updates its
 * badge and dim overlay, refusing to add once the adapter's limit is reached. The listener gets
 * the full list after every tap, even a refused one.
 */
package app.photo.picker;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;

import photo.listener.PathCallback;

import wind.deposit.R;

public class PhotoItemClickListener implements View.OnClickListener {
    public final PhotoGridAdapter adapter;
    public final String imagePath;
    public final ImageView maskView;
    public final ImageView selectIcon;

    public PhotoItemClickListener(PhotoGridAdapter adapter, String imagePath, ImageView selectIcon, ImageView maskView) {
        this.adapter = adapter;
        this.imagePath = imagePath;
        this.selectIcon = selectIcon;
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        if (PhotoGridAdapter.selectedPaths.contains(this.adapter.folderPath + "/" + this.imagePath)) {
            PhotoGridAdapter.selectedPaths.remove(this.adapter.folderPath + "/" + this.imagePath);
            this.selectIcon.setImageResource(R.drawable.picture_unselected);
            this.maskView.setColorFilter(null);
        } else if (this.adapter.limit == PhotoGridAdapter.selectedPaths.size()) {
            StringBuilder sb = new StringBuilder();
            sb.append("您最多只能选择");
            sb.append(this.adapter.limit);
            sb.append("张图片");
            ToastUtils.showShort(sb.toString());
        } else {
            PhotoGridAdapter.selectedPaths.add(this.adapter.folderPath + "/" + this.imagePath);
            this.selectIcon.setImageResource(R.drawable.pictures_selected);
            // #77000000 is a translucent black overlay that marks the image as chosen.
            this.maskView.setColorFilter(Color.parseColor("#77000000"));
        }
        PathCallback listener = this.adapter.selectionListener;
        if (listener != null) {
            listener.onPathsChosen(PhotoGridAdapter.selectedPaths);
        }
    }
}
