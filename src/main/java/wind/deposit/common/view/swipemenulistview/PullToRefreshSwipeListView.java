/*
 * Supplies a SwipeMenuListView as the refreshable view of the pull-to-refresh base, built from the
 * attributes passed in.
 */
package wind.deposit.common.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

import ui.pulltorefresh.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh around a SwipeMenuListView.
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
		// Gives the inner list the platform list id, so lookups by android.R.id.list find it.
		listView.setId(android.R.id.list);
		return listView;
	}
}
