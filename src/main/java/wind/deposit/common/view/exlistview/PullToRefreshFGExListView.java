/*
 * A pull-to-refresh container whose refreshable child is an expandable list with floating group
 * headers. The constructor loads the pull and release labels for both the header and footer
 * indicators from string resources. The inner list passes every overscroll to OverscrollHelper, so
 * drags past either end of the list feed the pull gesture. It also sends setEmptyView to the
 * enclosing container, while setEmptyViewInternal reaches the list's own implementation.
 */
package wind.deposit.common.view.exlistview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import ui.pulltorefresh.OverscrollHelper;
import ui.pulltorefresh.PullToRefreshAdapterViewBase;
import ui.pulltorefresh.internal.EmptyViewMethodAccessor;

import wind.deposit.R;

/**
 * 
 * @Title: PullToRefreshFGExListView.java
 * @Description: pull to refresh基础类
 * 
 */
public class PullToRefreshFGExListView extends PullToRefreshAdapterViewBase {

	public PullToRefreshFGExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderLayout.setPullLabel(getContext().getResources().getString(R.string.refresh_pull_label));
		mHeaderLayout.setReleaseLabel(getContext().getResources().getString(R.string.refresh_release_label));
		// The footer has its own pull label but shares the release label with the header.
		mFooterLayout.setPullLabel(getContext().getResources().getString(R.string.refresh_up_label));
		mFooterLayout.setReleaseLabel(getContext().getResources().getString(R.string.refresh_release_label));
	}
	
	/**
	 * 创建view
	 */
	@Override
	public View createRefreshableView(Context context, AttributeSet attrs) {
		ExpandableListView lv = new OverscrollExpandableListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * 返回默认刷新脚布
	 */
	@Override
	public boolean isHideLoadingView() {
		return false;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		// Vertical only, which matches the top header and bottom footer labelled in the
		// constructor.
		return Orientation.VERTICAL;
	}

	@TargetApi(9)
	public final class OverscrollExpandableListView extends FloatingExpandableListView {

		public OverscrollExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			// This runs after the super call, so the list's own overscroll still happens. The
			// helper gets the outer container, and the super result is returned unchanged.
			OverscrollHelper.overScrollBy(PullToRefreshFGExListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
			return returnValue;
		}
	}

	/**
	 * Extension of FloatingGroupExpandableListView that forwards
	 * {@link #setEmptyView(android.view.View)} to the enclosing pull-to-refresh view
	 * 
	 */
	public class FloatingExpandableListView extends FloatingGroupExpandableListView implements EmptyViewMethodAccessor {

		public FloatingExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirected so that an empty view set on the list is handled by the container rather
			// than by the list itself.
			PullToRefreshFGExListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// This is the only path to the list's own setEmptyView, because the override above
			// redirects to the container.
			super.setEmptyView(emptyView);
		}

	}

}
