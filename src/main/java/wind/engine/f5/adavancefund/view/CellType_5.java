/*
 * Shows one label-and-value row: a full-width label on the left, a right-aligned value, and, just
 * left of the value, a small box where a tip text and an icon are stacked on the same center. init
 * builds and positions all four views once, so the later calls only change text, color and image.
 * setCellsModel fills the row from a Cells_5 and picks the icon from a fixed set of names, while
 * setText and the two color setters let a caller fill the row by hand.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.DensityUtil;

import wind.deposit.R;
import wind.engine.f5.adavancefund.json.cellstype.Cells_5;

public class CellType_5 extends RelativeLayout {

    private TextView leftView;
    private TextView rightView;
    private TextView discountView;
    private ImageView iv;

    public void setLeftTextColor(int color) {
        leftView.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setText(String leftText, String rightText) {
        leftView.setText(leftText);
        rightView.setText(rightText);
    }


    /**
     * Both constructors end in init, so every child view exists before any setter can be called.
     */
    public CellType_5(Context context) {
        super(context);
        init();
    }

    public CellType_5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // The row's own params are LinearLayout params, with 18dp side margins and a 10dp bottom
        // gap between stacked rows.
        LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.leftMargin = DensityUtil.dip2px(18f);
        parent.rightMargin = DensityUtil.dip2px(18f);
        parent.bottomMargin = DensityUtil.dip2px(10f);
        setLayoutParams(parent);
        leftView = new TextView(getContext());
        // The label spans the full width, so the value and the tip box, which are added after it,
        // are drawn over its right part instead of pushing it aside.
        LayoutParams leftParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParam.addRule(ALIGN_PARENT_LEFT, TRUE);
        leftParam.addRule(CENTER_VERTICAL);
        leftView.setLayoutParams(leftParam);
        rightView = new TextView(getContext());
        // The id exists so that the tip box's LEFT_OF rule below has an anchor; without it that
        // rule cannot place the box next to the value.
        rightView.setId(1);
        LayoutParams rightParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParam.addRule(ALIGN_PARENT_RIGHT, TRUE);
        rightParam.addRule(CENTER_VERTICAL);
        rightView.setLayoutParams(rightParam);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(LEFT_OF, rightView.getId());
        param.addRule(CENTER_VERTICAL);
        relativeLayout.setLayoutParams(param);
        discountView = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tip text and icon are both centered in the same wrap-content box, so they overlap and
        // the box takes the size of the larger one.
        params.addRule(CENTER_IN_PARENT, TRUE);
        discountView.setLayoutParams(params);
        relativeLayout.addView(discountView);
        iv = new ImageView(getContext());
        LayoutParams paramsIv = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsIv.addRule(CENTER_IN_PARENT, TRUE);
        iv.setLayoutParams(paramsIv);
        relativeLayout.addView(iv);
        // These are only defaults; setLeftTextColor, setRightTextColor and a value color in
        // setCellsModel replace them.
        leftView.setTextColor(getResources().getColor(R.color.ui_color_6666666));
        leftView.setTextSize(14);
        rightView.setTextColor(getResources().getColor(R.color.ui_color_0000000));
        rightView.setTextSize(14);
        discountView.setTextColor(Color.parseColor("#ff9500"));
        discountView.setTextSize(14);
        addView(leftView);
        addView(rightView);
        addView(relativeLayout);
    }

    public void setCellsModel(Cells_5 cells) {

        leftView.setText(cells.getInfo());
        rightView.setText(cells.getValue());
        // Colors arrive as 0x-prefixed hex, and swapping the prefix turns for example 0x112233
        // into #112233 for Color.parseColor, which throws IllegalArgumentException on a string it
        // cannot parse. Without a color, the value keeps the color it already had.
        if (cells.getValueColor() != null)
            rightView.setTextColor(Color.parseColor(cells.getValueColor().replace("0x", "#")));
        String icon = cells.getIcon();
        String tip = cells.getTip();
        // Only the three names below set an image; a null or any other name leaves the icon
        // exactly as it was before this call.
        if (icon != null) {
            if (icon.equals("fund_fit_zero")) {
                iv.setImageResource(R.drawable.zero_rate);
            } else if (icon.equals("fund_fit_single")) {
                iv.setImageResource(R.drawable.rate_off_4);
            } else if (icon.equals("fund_fit_large")) {
                iv.setImageResource(R.drawable.rate_off_4_5);
            }
        }
        discountView.setText(cells.getTip());
    }
}
