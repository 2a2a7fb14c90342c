/*
 * Wraps a ListAdapter so that each row is shown inside a SwipeMenuLayout, which pairs the wrapped
 * row view with a swipe menu. Data, id, view-type, enabled and observer calls go straight to the
 * wrapped adapter, and only getView adds work. New rows get their menu from the parent list's
 * MenuCreator. Recycled rows are reused with an open menu closed and their content view refilled.
 */
package swipemenu.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import wind.deposit.common.view.swipemenulistview.SwipeMenuLayout;
import wind.deposit.common.view.swipemenulistview.SwipeMenuListView;
import wind.deposit.common.view.swipemenulistview.SwipeMenuView;

public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

	public ListAdapter adapter;
	public Context context;

	public SwipeMenuAdapter(Context context, ListAdapter adapter) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout = null;
		// convertView is null when there is no recycled row to reuse, so the wrapped adapter
		// builds a fresh content view.
		if (convertView == null) {
			View contentView = adapter.getView(position, convertView, parent);
			SwipeMenu menu = new SwipeMenu(context);
			// The parent is cast to SwipeMenuListView, so this adapter only works inside that
			// list; a null creator leaves the menu with no items.
			MenuCreator creator = ((SwipeMenuListView) parent).menuCreator;
			if (creator != null) {
				creator.create(menu);
			}
			SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent);
			// This adapter is set as the item-click listener of every menu view it creates.
			menuView.setOnItemClickListener(this);
			SwipeMenuListView listView = (SwipeMenuListView) parent;
			layout = new SwipeMenuLayout(contentView, menuView,
					listView.getCloseInterpolator(),
					listView.getOpenInterpolator());
			// Both branches set the position, because a recycled layout still carries the position
			// of the row it showed before.
			layout.setPosition(position);
		} else {
			layout = (SwipeMenuLayout) convertView;
			// a recycled row whose menu is still open is closed first
			if (layout.state == 1) {
				layout.state = 0;
				layout.swipe(0);
			}
			layout.setPosition(position);
			// The wrapped adapter gets the existing content view to refill in place, and its
			// return value is ignored, so it has to reuse that view rather than build a new one.
			adapter.getView(position, layout.getContentView(), parent);
		}
		return layout;
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

}
