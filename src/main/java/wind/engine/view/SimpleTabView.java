/*
 * Builds a segmented tab bar from TextViews added to an inflated horizontal layout, with one
 * selected tab tracked by index. setTabTitles appends one equal-weight tab per title, gives the
 * first, middle and last tabs different background selectors, then selects tab 0 and reports it.
 * selectTab and a touch-down on a tab both move the selected state between children and report
 * only a real change to tabListener. setTabTitles must run before selectTab or any touch, because
 * both read the child at selectedIndex.
 */
package wind.engine.view;

import android.content.Context;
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
import wind.deposit.bussiness.assets.view.SimpleTabView.TabItemClickListener;

public class SimpleTabView extends LinearLayout implements View.OnTouchListener {
	/**
	 * Starts as 7 dp and is turned into pixels in the constructor; used as each tab's top and
	 * bottom padding.
	 */
	private int padding = 7;// 自动换算成pix
	private LinearLayout tabLayout;
	private int selectedIndex = 0;

	public SimpleTabView(Context context, AttributeSet attributes) {
		super(context, attributes);
		// Example: at a display density of 2.0, 7 dp becomes 14 px.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources()
				.getDisplayMetrics());

		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout to this view; tabLayout is then
		// found inside it.
		View root = inflater.inflate(R.layout.simple_tab_view, this);
		tabLayout = (LinearLayout) root.findViewById(R.id.tabLayout);
	}

	/**
	 * index must name an existing child. Selecting the current tab does nothing and does not
	 * notify.
	 */
	public final void selectTab(int index) {
		if (selectedIndex != index) {
			tabLayout.getChildAt(selectedIndex).setSelected(false);
			selectedIndex = index;
			tabLayout.getChildAt(selectedIndex).setSelected(true);

			if (tabListener != null) {
				tabListener.onTabSelected(index);
			}
		}
	}

	/**
	 * Tabs are appended to any that are already there; nothing is removed first.
	 */
	public final void setTabTitles(String[] tabTitles) {
		int tabCount = tabTitles.length;
		for (int i = 0; i < tabCount; i++) {
			TextView btn = new TextView(getContext());

			btn.setText(tabTitles[i]);
			LinearLayout.LayoutParams params = new LayoutParams(0,
					LayoutParams.WRAP_CONTENT,
					1.0f);
			// Each tab after the first is pulled 2 px left so it overlaps the edge of the tab
			// before it.
			if (i != 0) {
				params.leftMargin = -2;
			} else {
				params.leftMargin = 0;
			}

			btn.setLayoutParams(params);

			btn.setPadding(0, padding, 0, padding);
			btn.setGravity(Gravity.CENTER);

			// A single title gets the left-edge shape, because i == 0 is checked first.
			if (i == 0) {
				btn.setBackgroundDrawable(ViewSelector.bgSelector(getContext(),
						R.drawable.tab_shape_left,
						R.drawable.tab_shape_left_select));
			} else if (i == tabCount - 1) {
				btn.setBackgroundDrawable(ViewSelector.bgSelector(getContext(),
						R.drawable.tab_shape_right,
						R.drawable.tab_shape_right_select));
			} else {
				btn.setBackgroundDrawable(ViewSelector.bgSelector(getContext(),
						R.drawable.tab_shape_middle,
						R.drawable.tab_shape_middle_select));

			}

			// Text colour comes from a selector built from the tab_view_bg colour and opaque
			// white.
			btn.setTextColor(ViewSelector.textSelector(
					getResources().getColor(R.color.tab_view_bg), 0xFFFFFFFF));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			// The tag holds the tab's index, and onTouch reads it back.
			btn.setTag(i);
			btn.setOnTouchListener(this);
			tabLayout.addView(btn);

		}
		// Unlike selectTab, this always resets the selection to tab 0 and notifies the listener,
		// even if tab 0 was already selected.
		tabLayout.getChildAt(selectedIndex).setSelected(false);
		selectedIndex = 0;
		tabLayout.getChildAt(0).setSelected(true);
		if (tabListener != null) {
			tabListener.onTabSelected(0);
		}
	}

	private TabItemClickListener tabListener;

	public final void setTabListener(TabItemClickListener listener) {
		tabListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Selection happens on ACTION_DOWN. Returning false leaves the rest of the gesture to the
		// TextView's own handling.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int index = (Integer) v.getTag();
			if (selectedIndex != index) {
				tabLayout.getChildAt(selectedIndex).setSelected(false);
				selectedIndex = index;
				tabLayout.getChildAt(selectedIndex).setSelected(true);

				if (tabListener != null) {
					tabListener.onTabSelected(index);
				}

			}
		}
		return false;
	}
}
