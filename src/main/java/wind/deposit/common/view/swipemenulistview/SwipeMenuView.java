/*
 * Builds one cell per menu item, each 80 dp wide, with the cell id set to the item index. A click
 * goes to the item listener only while the owning row is open, then to the list's menu-item
 * listener with the row position. The row closes unless that list listener returns true.
 */
package wind.deposit.common.view.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import swipemenu.adapter.SwipeMenu;

/**
 * The row's menu behind its content: one equal-width cell per menu item. A click on a cell goes to
 * the item listener and to the list's menu-item listener with the row's position.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

	public interface OnSwipeItemClickListener {
		default void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
		}
	}

	public final SwipeMenu menu;
	public final SwipeMenuListView listView;
	public SwipeMenuLayout layout;
	public OnSwipeItemClickListener onItemClickListener;
	public int position;

	public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
		super(menu.context);
		this.menu = menu;
		this.listView = listView;
		// 80 dp in pixels, e.g. 160 on a density-2 screen.
		int width = (int) (80 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < menu.menuItems.size(); i++) {
			TextView cell = new TextView(getContext());
			// The id is the item index, so onClick can pass v.getId() as the index.
			cell.setId(i);
			cell.setGravity(Gravity.CENTER);
			cell.setOnClickListener(this);
			addView(cell, new LayoutParams(width, LayoutParams.MATCH_PARENT));
		}
	}

	public void setOnItemClickListener(OnSwipeItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null && layout != null && layout.isOpen()) {
			onItemClickListener.onItemClick(this, menu, v.getId());
		}
		// False when the list has no listener, so the row then closes.
		boolean keepOpen = listView.menuItemClickListener != null
				&& listView.menuItemClickListener.onMenuItemClick(position, menu, v.getId());
		if (!keepOpen && layout != null) {
			layout.smoothCloseMenu();
		}
	}
}
