/*
 * Builds a fixed loading placeholder: an image at the top, and below it a 200 by 40dp box with a
 * background in which a loading message and a separate "..." text sit side by side. Both
 * constructors build everything once in init; the view holds no state, and the dots are plain
 * static text that nothing here animates.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import wind.deposit.R;

public class FundLoading extends LinearLayout {
    public FundLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FundLoading(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        // Uses the same image as FundLoadFailure, so swapping one placeholder for the other keeps
        // the picture.
        imageView.setImageResource(R.drawable.fundloading);
        LinearLayout.LayoutParams imageViewPar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewPar.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageViewPar);
        this.addView(imageView);

        LinearLayout linearLayout = new LinearLayout(context);
        // The box has a fixed size and, unlike the image, no layout gravity, so when this view is
        // wider than 200dp the box sits at its left edge.
        LayoutParams linearLayoutpar = new LayoutParams(DensityUtil.dip2px(200), DensityUtil.dip2px(40));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.loading);
        linearLayout.setLayoutParams(linearLayoutpar);
        // Horizontal gravity centers the pair of texts across the 200dp width, and the
        // CENTER_VERTICAL on each text centers it in the 40dp height.
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(linearLayout);

        TextView messageView = new TextView(context);
        messageView.setText("正在努力加载中");
        messageView.setTextColor(Color.parseColor("#4f4237"));
        messageView.setTextSize(18f);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams liParent1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        liParent1.gravity = Gravity.CENTER_VERTICAL;
        messageView.setLayoutParams(liParent1);
        linearLayout.addView(messageView);

        TextView dotsView = new TextView(context);
        dotsView.setText("...");
        dotsView.setTextColor(Color.parseColor("#4f4237"));
        dotsView.setTextSize(18f);
        dotsView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams liParent2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        liParent2.gravity = Gravity.CENTER_VERTICAL;
        dotsView.setLayoutParams(liParent2);
        linearLayout.addView(dotsView);

    }
}
