/*
 * Builds a segmented tab bar by inflating a layout and filling its tabLayout row with one TextView
 * per label in setTabItems. Each tab carries its index as a tag and shares this view's touch
 * listener, so a touch-down moves the selected state from the old child to the new. selectedIndex
 * names the child currently marked selected, and selector drawables and text colours show that
 * state. setSelection and touch handling both read tabLayout children by index, so setTabItems has
 * to run first.
 */
package wind.deposit.bussiness.assets.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.bell.ViewSelector;

import wind.deposit.R;

public class AssetsTabView extends LinearLayout implements View.OnTouchListener{
    
	public LinearLayout tabLayout;
	public int tabPadding   = 5;
    public int selectedIndex = 0;
    
	public AssetsTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Converts the 5 dp default into pixels, for example 10 px at density 2.
		tabPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				tabPadding, getResources().getDisplayMetrics());	
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.simple_tab_view, this);
        tabLayout = (LinearLayout)findViewById(R.id.tabLayout);
	}

	public int getSelection() {
        return selectedIndex;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			//we have pressed the tab button
			int index = ((Integer) v.getTag()).intValue();
			if(selectedIndex!= index)
			{
				tabLayout.getChildAt(selectedIndex).setSelected(false);
				selectedIndex = index;
				tabLayout.getChildAt(selectedIndex).setSelected(true);
			}
		}
		// Returning false lets the tab's own touch handling still run.
		return false;
	}
	
    /**
     * index must be an existing child index; the current index changes nothing.
     */
    public void setSelection(int index) {
		if(selectedIndex!=index)
		{
			tabLayout.getChildAt(selectedIndex).setSelected(false);
			selectedIndex = index;
	        tabLayout.getChildAt(selectedIndex).setSelected(true);
		}
    }

    /**
     * Appends one tab per label and keeps any tabs already in tabLayout.
     */
    public void setTabItems(String[] tabItems) {
        // 动态添加tab item
    	int count = tabItems.length;
    	
    	for (int i = 0; i < count; i++) {
            // add tab item
            TextView textView = new TextView(getContext());
            textView.setText(tabItems[i]);
            
            // Zero width with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            if (i != 0) {
                // The -2 px margin overlaps each tab's left edge with its neighbour's border.
                layoutParams.leftMargin = -2;
            } else {
                layoutParams.leftMargin = 0;
            }
            
            textView.setLayoutParams(layoutParams);         
            textView.setPadding(0, tabPadding, 0, tabPadding);
            textView.setGravity(Gravity.CENTER);
            
            // First tab gets the left shape, last the right, the rest the middle; a single tab
            // gets the left shape.
            if (i == 0) {
            	textView.setBackgroundDrawable(ViewSelector.bgSelector(getContext(), 
            			R.drawable.assets_tab_shape_left, R.drawable.assets_tab_shape_left_select));
            } else if ((i == count - 1)) {
            	textView.setBackgroundDrawable(ViewSelector.bgSelector(getContext(), 
            			R.drawable.assets_tab_shape_right, R.drawable.assets_tab_shape_right_select));
            } else {
            	textView.setBackgroundDrawable(ViewSelector.bgSelector(getContext(), 
            			R.drawable.assets_tab_shape_middle, R.drawable.assets_tab_shape_middle_select));
            }
            
            textView.setTextColor(ViewSelector.textSelector(Color.WHITE, this.getResources().getColor(R.color.tab_view_text)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);   
            
            textView.setTag(i);
            textView.setOnTouchListener(this);
            tabLayout.addView(textView);
        }

        // Resets the selection to tab 0; tabLayout needs at least one child here, or getChildAt
        // returns null.
        tabLayout.getChildAt(selectedIndex).setSelected(false);
        selectedIndex = 0;
        tabLayout.getChildAt(0).setSelected(true);
    }

    public void setTabItemClickListener(OnTabItemClickListener tbItemClickLis) {
    }


    public interface OnTabItemClickListener {
    }
}
