/*
 * Builds a fixed failure placeholder: an image centered at the top, and below it a 200dp-wide box
 * with a background that holds two centered lines, an apology that loading failed and a hint to
 * pull down and try again. Both constructors build everything once in init; the view keeps no
 * state and has no methods of its own, and nothing here reacts to the pull-down the hint mentions.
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

public class FundLoadFailure extends LinearLayout {
    public FundLoadFailure(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FundLoadFailure(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // Vertical orientation stacks the image above the message box.
        setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.fundloading);
        LinearLayout.LayoutParams imageViewPar = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewPar.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageViewPar);
        addView(imageView);

        LinearLayout linearLayout = new LinearLayout(context);
        // Width is fixed at 200dp while the height follows the two text lines, so the background
        // stretches to fit them.
        LayoutParams linearLayoutpar = new LayoutParams(DensityUtil.dip2px(200), ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutpar.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.loading_failure);
        // CENTER gravity centers both lines inside the box, and each line's own gravity centers
        // its text within its wrap-content width.
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(linearLayoutpar);
        addView(linearLayout);

        TextView messageView = new TextView(context);
        messageView.setText("非常抱歉，加载失败了");
        messageView.setTextColor(Color.parseColor("#4f4237"));
        messageView.setTextSize(18f);
        messageView.setGravity(Gravity.CENTER);
        messageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(messageView);

        TextView hintView = new TextView(context);
        hintView.setText("请下拉刷新再试一次吧...");
        hintView.setTextColor(Color.parseColor("#4f4237"));
        hintView.setTextSize(14f);
        hintView.setGravity(Gravity.CENTER);
        hintView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(hintView);

    }
}
