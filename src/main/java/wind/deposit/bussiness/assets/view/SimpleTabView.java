/*
 * Builds a horizontal segmented tab bar. setTabItems fills the inflated tabLayout with equal-width
 * text tabs, and either a touch on a tab or setSelection moves the single selected state and
 * notifies the TabItemClickListener. selectedIndex records which child is selected, and both paths
 * skip the callback when the index does not change.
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

public class SimpleTabView extends LinearLayout implements View.OnTouchListener {

    public LinearLayout tabLayout;
    /**
     * Vertical padding inside each tab; the constructor replaces 7 with 7 dp in pixels, for
     * example 21 px at density 3.
     */
    public int tabPadding = 7;
    public TabItemClickListener tabItemClickListener;

    public int selectedIndex = 0;


    public SimpleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view, so the simple_tab_view layout must contain the tabLayout id
        // looked up next.
        layoutInflater.inflate(R.layout.simple_tab_view, this);

        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
    }

    public static interface TabItemClickListener {
        public void onTabSelected(int index);
    }

    /**
     * Appends one tab per item, then selects the first and notifies the listener with 0; at least
     * one tab must exist, since getChildAt(0) is used for selection.
     */
    public void setTabItems(String[] items) {
        int total = items.length;

        for (int i = 0; i < total; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items[i]);
            // Zero width with weight 1 gives every tab an equal share; the −2 px left margin on
            // all but the first makes neighbouring borders overlap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            if(i != 0) {
                params.leftMargin = -2;
            } else {
                params.leftMargin = 0;
            }
            tv.setLayoutParams(params);
            tv.setPadding(0, tabPadding, 0, tabPadding);
            tv.setGravity(Gravity.CENTER);

            // The first and last tabs get end-cap shapes; a single item gets the left shape.
            if(i == 0) {
                tv.setBackgroundDrawable(ViewSelector.bgSelector(getContext(), R.drawable.tab_shape_left, R.drawable.tab_shape_left_select));
            } else if(i == total - 1) {
                tv.setBackgroundDrawable(ViewSelector.bgSelector(getContext(), R.drawable.tab_shape_right, R.drawable.tab_shape_right_select));
            } else {
                tv.setBackgroundDrawable(ViewSelector.bgSelector(getContext(), R.drawable.tab_shape_middle, R.drawable.tab_shape_middle_select));
            }

            tv.setTextColor(ViewSelector.textSelector(getResources().getColor(R.color.tab_view_bg), Color.WHITE));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

            // The tag holds the tab's position, which onTouch reads back.
            tv.setTag(i);
            tv.setOnTouchListener(this);

            tabLayout.addView(tv);
        }
        // Deselects whatever was selected before, so the previous tab does not stay highlighted.
        tabLayout.getChildAt(selectedIndex).setSelected(false);
        selectedIndex = 0;
        tabLayout.getChildAt(0).setSelected(true);

        if(tabItemClickListener != null) {
            tabItemClickListener.onTabSelected(0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Selection changes on press, not on release; touching the already selected tab does
        // nothing.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int index = (int) v.getTag();
            if(selectedIndex != index) {
                tabLayout.getChildAt(selectedIndex).setSelected(false);
                selectedIndex = index;
                tabLayout.getChildAt(selectedIndex).setSelected(true);
                if(tabItemClickListener != null) {
                    tabItemClickListener.onTabSelected(index);
                }
            }
        }
        // Returning false leaves the event to the tab's own handling.
        return false;
    }

    /**
     * Makes the same state change as a touch, but from code; index must name an existing tab,
     * since getChildAt returns null otherwise.
     */
    public void setSelection(int index) {
        if(selectedIndex != index) {
            tabLayout.getChildAt(selectedIndex).setSelected(false);
            selectedIndex = index;
            tabLayout.getChildAt(selectedIndex).setSelected(true);
            if(tabItemClickListener != null) {
                tabItemClickListener.onTabSelected(index);
            }
        }
    }

    public void setTabItemClickListener(TabItemClickListener tabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener;
    }
}
