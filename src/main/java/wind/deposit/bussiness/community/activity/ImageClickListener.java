package wind.deposit.bussiness.community.activity;

import android.content.Intent;

import java.util.ArrayList;

import wind.deposit.bussiness.community.model.ImageInfo;
import wind.deposit.bussiness.community.view.NineViewGroup;

/** A tap on one of the post's pictures opens them all in the gallery at that picture. */
public class ImageClickListener implements NineViewGroup.OnImageClickListener {
    private final PostDetailActivity activity;

    public ImageClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(int index) {
        if (activity.post == null || activity.post.images == null) {
            return;
        }
        ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
        for (int i = 0; i < activity.post.images.length; i++) {
            images.add(new ImageInfo(activity.post.images[i].smallPicAdd));
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", index);
        activity.startActivity(intent);
    }
}
