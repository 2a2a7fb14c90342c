package wind.deposit.common.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ui.pulltorefresh.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh around a SwipeMenuListView. The list's first row is the pull-to-refresh header
 * (empty, not selectable), so the screens' item positions count it before their own headers.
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
		listView.setId(android.R.id.list);
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}
}
