/*
 * Provides a filter-list row built from the item_filter layout, showing a name, an info text, an
 * optional logo, a trailing "more" image and top and bottom divider lines. The constructor
 * inflates the layout into this view and keeps references to the inner views, which the getters
 * and setters then expose or change. Pressing the row swaps its background from white to the
 * selected list color. Clicks on the inner item layout go to a FilterItemClickListener built with
 * this row; the listener passed to setOnItemClickListener is only stored in a public field.
 */
package wind.deposit.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.business.ui.filter.FilterItemClickListener;

import ui.bell.ViewSelector;

import wind.deposit.R;

public class FilterItemView extends LinearLayout
{
    
    public LinearLayout itemLayout;
    
    public TextView itemNameView;
    
    public TextView itemInfoView;
    
    public LinearLayout topLine;
    
    public LinearLayout bottomLine;
    
    public ImageView moreImageView;
    
    public ImageView logoImageView;
    
    /**
     * Background color of the row while pressed, read from the listview_selected_bgcolor resource.
     */
    public int selectedColor;
    
    /**
     * Background color of the row when it is not pressed; always white.
     */
    public int unselectedColor;
    
    /**
     * Holds the callback for row clicks; nothing in this class calls it, and the click listener
     * receives the whole row.
     */
    public OnItemClickListener itemClickListener;
    
    public FilterItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        selectedColor = this.getResources().getColor(R.color.listview_selected_bgcolor);
        unselectedColor = Color.WHITE;
        
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // findViewById lookups below search those children.
        View.inflate(context, R.layout.item_filter, this);
        itemLayout = (LinearLayout)findViewById(R.id.item_layout);
        itemNameView = (TextView)findViewById(R.id.item_name);
        itemInfoView = (TextView)findViewById(R.id.item_info);
        moreImageView = (ImageView)findViewById(R.id.item_more);
        topLine = (LinearLayout)findViewById(R.id.item_top_line);
        bottomLine = (LinearLayout)findViewById(R.id.item_bottom_line);
        logoImageView = (ImageView)findViewById(R.id.item_logo);
        
        // The selector is built with the unselected drawable first and the selected one second;
        // the two colors must be read before this line runs.
        itemLayout.setBackgroundDrawable(ViewSelector.bgSelector(this.getContext(), new ColorDrawable(unselectedColor),
            new ColorDrawable(selectedColor)));
        // The click listener goes on the inner layout, not on this view, so only touches inside
        // item_layout count as row clicks.
        itemLayout.setOnClickListener(new FilterItemClickListener(this));
    }
    
    public View getBottomLine()
    {
        return bottomLine;
    }
    
    public TextView getItemInfoView()
    {
        return itemInfoView;
    }
    
    public TextView getItemNameView()
    {
        return itemNameView;
    }
    
    public ImageView getLogoImageView()
    {
        return logoImageView;
    }
    
    public ImageView getMoreImageView()
    {
        return moreImageView;
    }
    
    /**
     * Returns the inner item layout that carries the background selector and the click listener,
     * not the Android parent of this view.
     */
    public LinearLayout getParentView()
    {
        return itemLayout;
    }
    
    public View getTopLine()
    {
        return topLine;
    }
    
    public void setBottomLineColor(int color)
    {
        bottomLine.setBackgroundColor(color);
    }
    
    public void setItemInfo(String item)
    {
        itemInfoView.setText(item);
    }
    
    public void setItemName(String item)
    {
        itemNameView.setText(item);
    }
    
    public void setLogoImageView(int resID)
    {
        // Setting a logo also makes the logo view visible, so a logo hidden in the layout appears
        // once a resource is set.
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setImageResource(resID);
    }
    
    public void setMoreImageView(int resID)
    {
        moreImageView.setImageResource(resID);
    }
    
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }
    
    public void setTopLineColor(int color)
    {
        topLine.setBackgroundColor(color);
    }
    
    /**
     * Callback that receives the row that was clicked.
     */
    public interface OnItemClickListener
    {
        void onItemClick(FilterItemView item);
    }
    
}
