package wind.deposit.bussiness.community.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils2;
import wind.deposit.R;

/**
 * The photo picker's grid: a camera cell first, then photos that toggle their selection on a tap,
 * up to maxSelect; selectedOrder numbers them in the order they were picked.
 */
public class PhotoGridAdapter extends BaseAdapter {
    /** One cell: a photo file, or the camera cell. */
    public static class LocalImage implements Serializable {
        private static final long serialVersionUID = 1L;
        public String path;
        public long id;
        public boolean isCamera;
        public boolean selected;
        public int selectedOrder;

        public LocalImage() {
        }

        public LocalImage(boolean isCamera) {
            this.isCamera = isCamera;
        }
    }

    /** Gets the tap on the camera cell. */
    public interface CameraListener {
        void openCamera();
    }

    /** Gets the number selected and the most that may be selected after each change. */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selCount, int totalCount);
    }

    public final Context context;
    public final List<LocalImage> images;
    public final int maxSelect;
    public CameraListener cameraListener;
    public OnSelectionChangedListener selectionListener;

    public PhotoGridAdapter(Context context, List<LocalImage> images, int maxSelect) {
        this.context = context;
        this.images = images;
        this.maxSelect = maxSelect;
    }

    public int getSelectedCount() {
        return getSelectedImages().size();
    }

    /** The selected photos in the order they were picked. */
    public ArrayList<LocalImage> getSelectedImages() {
        ArrayList<LocalImage> selected = new ArrayList<LocalImage>();
        for (LocalImage image : images) {
            if (!image.isCamera && image.selected) {
                int at = 0;
                while (at < selected.size() && selected.get(at).selectedOrder <= image.selectedOrder) {
                    at++;
                }
                selected.add(at, image);
            }
        }
        return selected;
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        for (LocalImage image : getSelectedImages()) {
            paths.add(image.path);
        }
        return paths;
    }

    /** A tap on a cell: the camera cell opens the camera, a photo changes its selection. */
    public void onCellClick(int position) {
        LocalImage image = images.get(position);
        if (image.isCamera) {
            if (cameraListener != null) {
                cameraListener.openCamera();
            }
            return;
        }
        if (image.selected) {
            image.selected = false;
            // The photos picked after it move up one place.
            for (LocalImage other : images) {
                if (other.selected && other.selectedOrder > image.selectedOrder) {
                    other.selectedOrder--;
                }
            }
            image.selectedOrder = 0;
        } else {
            int count = getSelectedCount();
            if (count >= maxSelect) {
                AppUtils2.showToast("最多只能选择" + maxSelect + "张图片", Toast.LENGTH_SHORT);
                return;
            }
            image.selected = true;
            image.selectedOrder = count + 1;
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(getSelectedCount(), maxSelect);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return images.get(position).isCamera ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocalImage image = images.get(position);
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    image.isCamera ? R.layout.photo_camera_item : R.layout.photo_grid_item, parent, false);
        }
        if (!image.isCamera) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            ((ImageView) view.findViewById(R.id.id_item_image))
                    .setImageBitmap(BitmapFactory.decodeFile(image.path, options));
            ((ImageView) view.findViewById(R.id.id_item_select))
                    .setImageResource(image.selected ? R.drawable.pictures_selected : R.drawable.picture_unselected);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCellClick(position);
            }
        });
        return view;
    }
}
