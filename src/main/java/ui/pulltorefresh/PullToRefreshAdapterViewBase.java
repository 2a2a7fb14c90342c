/*
 * Each constructor makes this wrapper the list's scroll listener and fans every callback out to
 * its own listener list. setOnScrollListener replaces that list and addScrollListener extends it.
 * onScroll records whether the end of the list is in view, and onScrollStateChanged reports it
 * only when scrolling comes to rest. The two readiness checks tell the base class whether a pull
 * may start at the top or the bottom. A missing or empty adapter counts as ready at both ends.
 */
package ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import ui.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a list-like view: ready to pull at the first or the last row, tells a
 * listener when the last row shows, and passes scroll events on to added listeners.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	public boolean mLastItemVisible;
	public OnLastItemVisibleListener mOnLastItemVisibleListener;
	public final List<AbsListView.OnScrollListener> mScrollListeners = new ArrayList<AbsListView.OnScrollListener>();
	public View mEmptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		// The list's single scroll listener slot must hold this wrapper. Callers register through
		// setOnScrollListener or addScrollListener here, otherwise last-item tracking stops.
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True once the visible rows reach the last or second-to-last row: with 20 rows, first 12
		// and 7 visible, 19 >= 19. An empty list never counts.
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		for (AbsListView.OnScrollListener l : mScrollListeners) {
			l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reported only at idle and not on every scroll frame, and again at each later idle while
		// the end stays visible.
		if (scrollState == SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null && mLastItemVisible) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
		for (AbsListView.OnScrollListener l : mScrollListeners) {
			l.onScrollStateChanged(view, scrollState);
		}
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	public final void addScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListeners.add(listener);
	}

	/**
	 * Drops every listener registered before, including those from addScrollListener; null leaves
	 * the list empty.
	 */
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListeners.clear();
		if (listener != null) {
			mScrollListeners.add(listener);
		}
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(ListAdapter adapter) {
		((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** Shows the empty view over the list, inside this view, while the adapter is empty. */
	public final void setEmptyView(View newEmptyView) {
		if (mEmptyView != null) {
			mRefreshableViewWrapper.removeView(mEmptyView);
		}
		if (newEmptyView != null) {
			// A clickable view takes the touches, so they do not fall through to the list beneath
			// it.
			newEmptyView.setClickable(true);
			ViewParent parent = newEmptyView.getParent();
			// A view can have only one parent, so it is detached from any earlier one first.
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			mRefreshableViewWrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (mRefreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			mRefreshableView.setEmptyView(newEmptyView);
		}
		mEmptyView = newEmptyView;
	}

	@Override
	public boolean isReadyForPullStart() {
		Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Positions 0 and 1 both count as the top. The first attached child's top must also not be
		// above the list's top value.
		if (mRefreshableView.getFirstVisiblePosition() <= 1) {
			View first = mRefreshableView.getChildAt(0);
			return first != null && first.getTop() >= mRefreshableView.getTop();
		}
		return false;
	}

	@Override
	public boolean isReadyForPullEnd() {
		Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = mRefreshableView.getCount() - 1;
		int lastVisible = mRefreshableView.getLastVisiblePosition();
		// Uses the same tolerance at the end: the last or second-to-last position. getChildAt
		// counts only attached rows, so last visible 19 with first visible 12 gives child 7.
		if (lastVisible >= last - 1) {
			View child = mRefreshableView.getChildAt(lastVisible - mRefreshableView.getFirstVisiblePosition());
			return child != null && child.getBottom() <= mRefreshableView.getBottom();
		}
		return false;
	}
}
