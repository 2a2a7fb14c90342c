/*
 * Builds one row with a label on the left and a value on the right, over a light background. The
 * texts come from a Cells_8 model through setCellsModel, or are passed straight to setText. Both
 * constructors run init, which creates the two TextViews and gives them default colours and sizes.
 * The colour setters override those defaults afterwards, so calling them before construction
 * finishes is not possible.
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

import wind.engine.f5.adavancefund.json.cellstype.Cells_8;

public class CellType_8 extends RelativeLayout {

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


    public CellType_8(Context context) {
        super(context);
        init();
    }

    public CellType_8(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // The row's own params are LinearLayout.LayoutParams: full width, with dip2px(18) on each
        // side and dip2px(10) below. Those margins are meant for a parent that lays out its
        // children with LinearLayout rules.
        LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.leftMargin = DensityUtil.dip2px(18f);
        parent.rightMargin = DensityUtil.dip2px(18f);
        parent.bottomMargin = DensityUtil.dip2px(10f);
        setLayoutParams(parent);
        setBackgroundColor(Color.parseColor("#f7f7f5"));
        leftView = new TextView(getContext());
        // The left label is MATCH_PARENT wide, so it spans the whole row and the value sits over
        // its right end.
        LayoutParams leftParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParam.addRule(ALIGN_PARENT_LEFT, TRUE);
        leftParam.addRule(CENTER_VERTICAL);
        leftView.setLayoutParams(leftParam);
        rightView = new TextView(getContext());
        rightView.setId(1);
        LayoutParams rightParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParam.addRule(ALIGN_PARENT_RIGHT, TRUE);
        rightParam.addRule(CENTER_VERTICAL);
        rightView.setLayoutParams(rightParam);
        // Default colours are parsed from fixed hex strings. They stay in effect until
        // setLeftTextColor or setRightTextColor replaces them.
        leftView.setTextColor(Color.parseColor("#8e7d69"));
        leftView.setTextSize(14);
        rightView.setTextColor(Color.parseColor("#5e5e5e"));
        rightView.setTextSize(14);

        // rightView is added after leftView, so where the two overlap the value is drawn on top of
        // the label.
        addView(leftView);
        addView(rightView);
    }


    public void setCellsModel(Cells_8 cells) {

        // Each call replaces both texts and keeps any colours set earlier.
        leftView.setText(cells.getInfo());
        rightView.setText(cells.getValue());
    }
}
