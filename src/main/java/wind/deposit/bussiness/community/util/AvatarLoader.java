package wind.deposit.bussiness.community.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import wind.deposit.R;

/**
 * Shows the forum's pictures: user avatars (the grey account icon while loading, for no url or on
 * failure) and post images (nothing for no url, so a reused slot is cleared).
 */
public final class AvatarLoader {

    private static final AvatarLoader INSTANCE = new AvatarLoader();

    private final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_account_gray)
            .showImageForEmptyUri(R.drawable.icon_account_gray)
            .showImageOnFail(R.drawable.icon_account_gray)
            .cacheInMemory(true).cacheOnDisk(true).build();

    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true).cacheOnDisk(true).build();

    private AvatarLoader() {
    }

    public static AvatarLoader getInstance() {
        return INSTANCE;
    }

    public void loadAvatar(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, avatarOptions);
    }

    public void load(ImageView view, String url) {
        loadAvatar(view, url);
    }

    public void loadImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, imageOptions);
    }
}
