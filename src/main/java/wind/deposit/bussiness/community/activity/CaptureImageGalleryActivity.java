package wind.deposit.bussiness.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import datamodel.ImageViewModel;
import datamodel.TextViewModel;
import util.DensityUtil;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;

/**
 * The pictures of a new post, one at a time from "currImagePath": the right button "删除" drops
 * the one shown and shows the next. Back hands the kept paths ("imagePaths" less those dropped)
 * back under "PHOTO_SELECTOR".
 */
public class CaptureImageGalleryActivity extends BaseFundActivity {
    ArrayList<String> imagePaths;
    int current;
    ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        current = Math.max(0, imagePaths.indexOf(getIntent().getStringExtra("currImagePath")));
        titleBarHelper.setListener(new TopbarListener() {
            @Override
            public void onTitleLeftWayClick(View v) {
            }

            @Override
            public void onTitleRightWayClick(View v) {
                deleteCurrent();
            }

            @Override
            public void onTitleBackClick() {
            }
        });
        navigationBar.setRightView(new ImageViewModel(R.drawable.TRANSPARENT, R.drawable.TRANSPARENT,
                navigationBar.barHeight + DensityUtil.dpToPx(6.0F), navigationBar.wholeHeight),
                new TextViewModel("删除", 14, 1));
        show();
    }

    /** Drops the picture shown; with none left the screen closes. */
    final void deleteCurrent() {
        if (current < imagePaths.size()) {
            imagePaths.remove(current);
        }
        if (imagePaths.isEmpty()) {
            onBack();
            return;
        }
        current = Math.min(current, imagePaths.size() - 1);
        show();
    }

    private void show() {
        if (current < imagePaths.size()) {
            navigationBar.setTitle((current + 1) + "/" + imagePaths.size());
            ImageLoader.getInstance().displayImage("file://" + imagePaths.get(current), imageView);
        }
    }

    @Override
    public void onBack() {
        Intent data = new Intent();
        data.putStringArrayListExtra("PHOTO_SELECTOR", imagePaths);
        setResult(Activity.RESULT_OK, data);
        super.onBack();
    }
}
