/*
 * Image view that builds a Universal Image Loader DisplayImageOptions set when constructed, for
 * callers to use when loading into it, and drops that set when the view leaves its window.
 */
package com.selmetix.advert.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import advert.ui.BitmapPassThrough;
import app.config.ScreenMetricsHelper;

public class ADImageView extends AppCompatImageView {

    public static final int unset = 0x00000000;
    public DisplayImageOptions imageOptions;

    public ADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOptions();
    }

    public final void initOptions() {
        BitmapFactory.Options options=new BitmapFactory.Options();
        //获得图片资源，设置为ARGB_8888
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoding and the output bitmap both use ARGB_8888, and decoded images are kept in the
        // memory cache. Each result passes through BitmapPassThrough before display.
        imageOptions = new DisplayImageOptions.Builder()
                        .postProcessor(BitmapPassThrough.INSTANCE)
                        .decodingOptions(options)
                        .cacheInMemory(true)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)//设置为不识别exif参数
                        .considerExifParams(false)
                        .build();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the constructors call initOptions, so after a detach imageOptions stays null until
        // a caller runs initOptions again.
        imageOptions = null;
    }

    public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this three-argument constructor caps the view's size at ScreenMetricsHelper's
        // screen pixel sizes.
        setMaxWidth(ScreenMetricsHelper.screenWidthPx);
        setMaxHeight(ScreenMetricsHelper.screenHeightPx);
        initOptions();
    }
}
