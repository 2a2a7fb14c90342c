/*
 * Compound settings-style row with a name text, an info text, a trailing more icon, optional logo
 * and top and bottom divider lines, inflated from one layout. The constructor binds the children,
 * gives the row a background built from white and the selected color, and sends row clicks to an
 * ItemClickListener holding this view. Beyond the plain getters and setters it can shift the top
 * line's margins and set the row's horizontal padding.
 */
package wind.deposit.bussiness.interconnect.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.bell.ViewSelector;

import app.view.listener.ItemClickListener;

import wind.deposit.R;

public class ItemView extends LinearLayout
{

    public LinearLayout parentLayout;
    public TextView nameView;
    public TextView infoView;
    public ImageView moreView;
    public View topLine;
    public View bottomLine;
    public ImageView logoView;
    /**
     * Resolved from resources at construction, before the constructor body inflates the layout.
     */
    public int selectedColor = this.getResources().getColor(R.color.listview_selected_bgcolor);
    /**
     * Opaque white as ARGB: alpha FF and all color channels FF.
     */
    public int defaultColor = 0xFFFFFFFF;
    /**
     * Stored by setOnItemClickListener; this class never calls it itself.
     */
    public OnItemClickListener itemClickListener;

    public ItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.item_userinfo, this);
        this.parentLayout = findViewById(R.id.item_layout);
        this.nameView = findViewById(R.id.item_name);
        this.infoView = findViewById(R.id.item_info);
        this.moreView = findViewById(R.id.item_more);
        this.topLine = findViewById(R.id.item_top_line);
        this.bottomLine = findViewById(R.id.item_bottom_line);
        this.logoView = findViewById(R.id.item_logo);

        // The white and selected-color drawables are passed to ViewSelector.bgSelector to build
        // the row background.
        this.parentLayout.setBackgroundDrawable(ViewSelector.bgSelector(getContext(), new ColorDrawable(defaultColor), new ColorDrawable(this.selectedColor)));
        // Row taps are handled by ItemClickListener, which is given this view.
        this.parentLayout.setOnClickListener(new ItemClickListener(this));
    }

    public void setTopLineMargin(int leftMargin, int rightMargin)
    {
        // The cast needs topLine's parent to be a LinearLayout, or it throws ClassCastException;
        // the existing params object is changed in place rather than replaced.
        LayoutParams params = (LayoutParams) topLine.getLayoutParams();
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
    }

    public View getBottomLine()
    {
        return this.bottomLine;
    }

    public TextView getItemInfoView()
    {
        return this.infoView;
    }

    public TextView getItemNameView()
    {
        return this.nameView;
    }

    public ImageView getLogoImageView()
    {
        return this.logoView;
    }

    public ImageView getMoreImageView()
    {
        return this.moreView;
    }

    public LinearLayout getParentView()
    {
        return this.parentLayout;
    }

    public View getTopLine()
    {
        return this.topLine;
    }

    public void setBottomLineColor(int color)
    {
        this.bottomLine.setBackgroundColor(color);
    }

    public void setItemInfo(String info)
    {
        this.infoView.setText(info);
    }

    /** Horizontal padding of the whole row, in pixels. */
    public void setItemPadding(int left, int right)
    {
        // Keeps the current top and bottom padding and replaces only left and right.
        parentLayout.setPadding(left, parentLayout.getPaddingTop(), right, parentLayout.getPaddingBottom());
    }

    public void setItemName(String name)
    {
        this.nameView.setText(name);
    }

    public void setLogoImageView(int resId)
    {
        // Sets the logo to VISIBLE along with the image, so it shows whatever visibility the
        // layout gave it.
        this.logoView.setVisibility(View.VISIBLE);
        this.logoView.setImageResource(resId);
    }

    public void setMoreImageView(int resId)
    {
        this.moreView.setImageResource(resId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.itemClickListener = onItemClickListener;
    }

    public void setTopLineColor(int color)
    {
        this.topLine.setBackgroundColor(color);
    }

    /**
     * Callback type held in itemClickListener; it receives the clicked view.
     */
    public static abstract interface OnItemClickListener
    {
        public abstract void onClick(View actionView);
    }

}
