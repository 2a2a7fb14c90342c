/*
 * Frame layout that inflates an ad image layout into itself and routes clicks on the image through
 * NewsClickListener. It also applies padding and a maximum image height read from a style
 * resource. That style is a static default shared by all instances, so setDefaultStyle affects
 * only views constructed after it. ADClickListener is the callback type a caller supplies through
 * setADClickListener.
 */
package com.selmetix.advert.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.splash.ad.AdResources;
import advert.ui.NewsClickListener;

import java.util.HashMap;

import wind.deposit.R;

/**
 * 作用：控制广告显示的间距
 */
public class NewsADHeaderView extends FrameLayout {

    public ADClickListener clickListener;
    public DefaultRecommendADView adImageView;

    static {
        new HashMap<>();
        new HashMap<>();
    }

    public static int defaultStyle = R.style.DefaultNewsADHeaderStyle;

    public NewsADHeaderView(Context context, AttributeSet attrs) {
        // Passes -1, which reaches FrameLayout as the default style attribute.
        this(context, attrs, -1);
    }

    public static void setDefaultStyle(int style) {
        defaultStyle = style;
    }

    public void setADClickListener(ADClickListener listener) {
        this.clickListener = listener;
    }

    public NewsADHeaderView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // 注入布局
        LayoutInflater.from(context).inflate(R.layout.item_news_ad_header_layout, this);
        adImageView = findViewById(R.id.news_ad_image);
        adImageView.setOnClickListener(new NewsClickListener(this));

        // 加载默认样式
        if (defaultStyle != 0 && defaultStyle != -1) {
            TypedArray typedArray = context.obtainStyledAttributes(defaultStyle, AdResources.AD_LAYOUT_IDS);
            // Indices follow AdResources.AD_LAYOUT_IDS: 0 is max height, 1 bottom, 2 left, 3 right
            // and 4 top. Missing values read as 0.
            int left = typedArray.getDimensionPixelSize(2, 0);
            int top = typedArray.getDimensionPixelSize(4, 0);
            int right = typedArray.getDimensionPixelSize(3, 0);
            int bottom = typedArray.getDimensionPixelSize(1, 0);
            int maxHeight = typedArray.getDimensionPixelSize(0, 0);
            setPadding(left, top, right, bottom);
            // A zero max height keeps the image view's own limit.
            if (maxHeight > 0) {
                adImageView.setMaxHeight(maxHeight);
            }
            typedArray.recycle();
        }
    }

    public interface ADClickListener {
        void onADClick(Context context, IADNews ad);
    }

}
