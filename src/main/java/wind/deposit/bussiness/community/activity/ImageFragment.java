package wind.deposit.bussiness.community.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import wind.deposit.bussiness.community.model.ImageInfo;

/**
 * One gallery page: the picture at the image's address, loaded when the page is created for the
 * picture the user tapped, otherwise once the page is shown.
 */
public class ImageFragment extends Fragment {
    private ImageInfo image;
    private boolean loadOnCreate;
    private ImageView imageView;
    private boolean loaded;

    public void setImage(ImageInfo image, boolean loadOnCreate) {
        this.image = image;
        this.loadOnCreate = loadOnCreate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loaded = false;
        if (loadOnCreate) {
            loadImage();
        }
        return imageView;
    }

    /** Shows the picture, once per created view. */
    public void loadImage() {
        if (imageView == null || loaded || image == null) {
            return;
        }
        loaded = true;
        ImageLoader.getInstance().displayImage(image.getUrl(), imageView);
    }
}
