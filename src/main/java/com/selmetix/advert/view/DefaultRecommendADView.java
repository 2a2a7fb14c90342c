/*
 * Image view for a recommended ad that sizes its height from the drawable's aspect ratio and
 * routes clicks to an AdClickListener built around itself. Both constructors run the same Glide
 * dimension check and click wiring; onMeasure then derives the height from the measured width.
 */
package com.selmetix.advert.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.splash.ad.util.HomeAdHolder;
import advert.ui.AdClickListener;
import com.bumptech.glide.util.Util;

public class DefaultRecommendADView extends AppCompatImageView {
    public ADListener adListener;

    public DefaultRecommendADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 校验图片目标尺寸
        if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: "
                    + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
        }
        setOnClickListener(new AdClickListener(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable!=null){
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = getMaxHeight();
            int desiredWidth = drawable.getIntrinsicWidth();
            int desiredHeight = drawable.getIntrinsicHeight();
            int paddingTop = getPaddingTop()+getPaddingBottom();
            // Height keeps the drawable's ratio over the width left after horizontal padding,
            // rounded up; e.g. width 1080, no padding, drawable 540x270 gives
            // ceil(1080*270/540)=540.
            int finalheight = (int) Math.ceil((float) (width-getPaddingLeft()-getPaddingRight()) * desiredHeight / desiredWidth);
            // Vertical padding, summed in paddingTop, is added back and the total is capped at
            // getMaxHeight(); with ImageView's default max height the cap does not bind.
            int height = Math.min(maxHeight,paddingTop+finalheight);//有间距，需要加上pading，否则实际大小会相差一些，默认上下都为0时，这个就没影响了
            setMeasuredDimension(width, height);
        }else{
            // With no drawable the normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnADListener(ADListener adListener) {
        this.adListener = adListener;
    }


    public interface ADListener {
        void onADClick(HomeAdHolder adModel);
    }


    public DefaultRecommendADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 校验图片目标尺寸
        if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: "
                    + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
        }
        setOnClickListener(new AdClickListener(this));
    }
}
