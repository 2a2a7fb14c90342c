/*
 * Lays out one four-column text row whose columns share the width by weight 3:1:2:2, with the last
 * three right-aligned. init builds the columns once, and setCellsModel then fills them from a
 * Cells_6, hides columns whose field is null, colors the third and fourth columns from 0x-style
 * hex strings and adds an up or down marker after the third column's text. Colors and markers are
 * only set when the data has them, so a row bound a second time keeps those from the earlier
 * binding where the new data lacks them.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DensityUtil;

import wind.deposit.R;
import wind.engine.f5.adavancefund.json.cellstype.Cells_6;

public class CellType_6 extends LinearLayout {
    private TextView item_1;
    private TextView item_2;
    private TextView item_3;
    private TextView item_4;

    public CellType_6(Context context) {
        super(context);
        init();
    }

    public CellType_6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayout.LayoutParams liParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16dp on each side and 10dp below separate this row from its neighbours in the parent.
        int leftAndRight = DensityUtil.dip2px(16f);
        liParent.leftMargin = leftAndRight;
        liParent.rightMargin = leftAndRight;
        liParent.bottomMargin = DensityUtil.dip2px(10f);
        setLayoutParams(liParent);
        item_1 = new TextView(getContext());
        // Width 0 plus weights splits the row into 8 shares as 3:1:2:2, so 800px of content gives
        // the columns 300, 100, 200 and 200px.
        LinearLayout.LayoutParams liParent1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
        liParent1.gravity = Gravity.CENTER_VERTICAL;
        item_2 = new TextView(getContext());
        LinearLayout.LayoutParams liParent2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        liParent2.gravity = Gravity.CENTER_VERTICAL;
        item_2.setGravity(Gravity.RIGHT);
        item_3 = new TextView(getContext());
        LinearLayout.LayoutParams liParent3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
        liParent3.gravity = Gravity.CENTER_VERTICAL;
        item_3.setGravity(Gravity.RIGHT);
        item_4 = new TextView(getContext());
        LinearLayout.LayoutParams liParent4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
        liParent4.gravity = Gravity.CENTER_VERTICAL;
        item_4.setGravity(Gravity.RIGHT);


        item_1.setTextColor(getResources().getColor(R.color.ui_color_0000000));
        item_2.setTextColor(getResources().getColor(R.color.ui_color_0000000));
        item_3.setTextColor(getResources().getColor(R.color.ui_color_0000000));
        item_4.setTextColor(getResources().getColor(R.color.ui_color_0000000));
        item_1.setTextSize(12);
        item_2.setTextSize(12);
        item_3.setTextSize(12);
        item_4.setTextSize(12);

        addView(item_1, liParent1);
        addView(item_2, liParent2);
        addView(item_3, liParent3);
        addView(item_4, liParent4);
    }


    public void setCellsModel(Cells_6 cels) {

        // A null field hides its column with GONE and the remaining weights share the row; a
        // present field sets its column back to VISIBLE, so binding again shows it.
        if (cels.getName() == null) {

            // With column 1 gone the shares become 1:2:2, so on 800px column 2 grows from 100px to
            // 160px.
            item_1.setVisibility(View.GONE);
        } else {

            item_1.setVisibility(View.VISIBLE);
            item_1.setText(cels.getName());
        }
        // Column 2 is never hidden; when there is no type it repeats the name.
        if (cels.getType() == null) {

            item_2.setText(cels.getName());
        } else {

            item_2.setText(cels.getType());
        }

        if (cels.getPercent() == null) {
            item_3.setVisibility(View.GONE);
        } else {
            item_3.setVisibility(View.VISIBLE);
            item_3.setText(cels.getPercent());
        }

        String percentRise = cels.getPercentRise();
        String percentColor = cels.getPercentColor();
        // A color must be longer than one character to be used; it is applied even while column 3
        // is hidden, and without one the column keeps its earlier color.
        if (percentColor != null && percentColor.length() > 1) {
            item_3.setTextColor(Color.parseColor(percentColor.replace("0x", "#")));
        }
        if (percentRise != null && percentRise.length() > 0) {
            // percentRise must be a plain integer string, or Integer.valueOf throws
            // NumberFormatException. A value of 1 adds the up marker and -1 the down marker, while
            // any other number adds none but still sets the 10px padding.
            int val = Integer.valueOf(percentRise);
            item_3.setCompoundDrawablePadding(10);
            if (val == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.fund_up);//获取图片
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; with empty bounds the marker would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                item_3.setCompoundDrawables(null, null, drawable, null);//左,上,右,下对图片进行摆放
            } else if (val == -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.fund_down);//获取图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                item_3.setCompoundDrawables(null, null, drawable, null);//左,上,右,下对图片进行摆放
            }
        }
        String profitColor = cels.getProfitColor();
        // Same rule as the percent color, applied before the visibility check, so a hidden column
        // 4 still takes the color.
        if (profitColor != null && profitColor.length() > 1) {
            item_4.setTextColor(Color.parseColor(profitColor.replace("0x", "#")));
        }
        if (cels.getProfit() == null) {

            item_4.setVisibility(View.GONE);
        } else {

            item_4.setVisibility(View.VISIBLE);
            item_4.setText(cels.getProfit());
        }
    }
}
