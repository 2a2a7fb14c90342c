/*
 * Wraps ExpandableListView with a pull-down header that starts a refresh and a footer that starts
 * a load-more, and reports which item ranges scroll into and out of view. Touch moves resize the
 * header, and the release decides whether to call the refresh or load-more callback. A Scroller
 * then animates the header or footer back, frame by frame, through computeScroll. Scroll-state
 * callbacks compare the range visible when a drag starts with the range at rest and pass both to a
 * ScrollStateChangeListener. The caller ends a refresh or load with refreshComplete, or with
 * loadTimeout for a failed load.
 */
package ui.bell.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import common.base.text.format.TimeFormatter;

import util.DensityUtil;

import app.res.StringIds;
import app.res.ViewIds;

/**
 *增加可下拉刷新组件
 */


public class DragRefreshExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public static final String TAG = DragRefreshExpandableListView.class
                                                                        .getName();

	public static final int SCROLL_DURATION = 400;// scroll back duration
	public static final int PULL_LOAD_MORE_DELTA = 80; // when pull up >= 80px
	/**
	 * Finger movement is divided by this before it resizes the header, so a 30px drag grows the
	 * header by 20px.
	 */
	public static final float OFFSET_RADIO = 1.5f; // support iOS like pull
	/**
	 * This value and the next are the two values of mScrollBack, which tells computeScroll whether
	 * to animate the header's height or the footer's bottom margin.
	 */
	public static final int SCROLLBACK_HEADER = 0;
	public static final int SCROLLBACK_FOOTER = 1;

	/**
	 * -1 means no gesture is being tracked; onTouchEvent sets it on the first event it sees and
	 * resets it on release.
	 */
	public float mLastY = -1; // save event y
	public Scroller mScroller; // used for scroll back

	public boolean mEnablePullLoad;
	public boolean mEnablePullRefresh = true;
	public boolean mPullRefreshing = false;
	public boolean mPullLoading;

	// listview header
	public ListViewHeader mHeaderView;
	public RelativeLayout mHeaderViewContent;
	public TextView mHeaderTimeView;
	/**
	 * Stays 0 until the first layout pass, then holds the full content height used as the release
	 * threshold for refresh.
	 */
	public int mHeaderViewHeight; // header view's height

	/**
	 * Read by the handler to decide whether to show the failure hint after loading stops.
	 */
	public boolean loadTimeout = false;

	// listview footer
	public ListViewFooter mFooterView;
	/**
	 * Makes setAdapter add the footer only once, however many times an adapter is set.
	 */
	public boolean mIsFooterReady = false;

	// total list items, used to detect is at the bottom of listview.
	public int mTotalItemCount;

	/**
	 * Holds SCROLLBACK_HEADER or SCROLLBACK_FOOTER and is set just before each startScroll.
	 */
	public int mScrollBack;

	/**
	 * 0 after a drag starts, 1 during a fling, 2 once the resting range has been reported; the 2
	 * stops an idle state from reporting the same stop twice.
	 */
	public int isFlingState = 0;

	/**
	 * Ignores the message's content: it always stops loading, then shows the failure hint if a
	 * timeout was flagged.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			stopLoadMore();
			if (loadTimeout) {
				String hint = getResources().getString(StringIds.listview_footer_failure);
				mFooterView.getmTextView().setText(Html.fromHtml(hint));
			}
		}
	};
	public DragRefreshListViewListener dragRefreshListViewListener;

	/**
	 * start values are list positions at drag start and end values are positions at rest, both
	 * counting the header row; itemsCount is the item count without header and footer.
	 */
	public int startFirst, startLast, endFirst, endLast, itemsCount;
	public ScrollStateChangeListener scrollStateChangeListener;

	/**
	 * isRefreshExist turns the pull-down header on or off; adapterIsInit and isInitFirst make
	 * onScroll report the first visible range once per adapter set or data change.
	 */
	public boolean isRefreshExist = true, adapterIsInit = false, isInitFirst = false;
	/**
	 * Set during a move only when the list is at its last row and the finger pulls up; read on
	 * release to decide on load-more.
	 */
	public boolean isLoadMoreExist;// 作为footerview 的一种判断依据

	@SuppressWarnings("deprecation")
	public DragRefreshExpandableListView(final Context context) {
		super(context);
		initWithContext(context);
	}

	public DragRefreshExpandableListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public DragRefreshExpandableListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/**
	 * Builds the Scroller and header, and registers this view as its own scroll listener; the
	 * footer is created here but added to the list only in setAdapter.
	 */
	private void initWithContext(final Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new ListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(ViewIds.listview_header);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(ViewIds.listview_header_time);
		addHeaderView(mHeaderView);

		// init footer view
		mFooterView = new ListViewFooter(context);

		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Measures the content rather than the header itself, because the header's
						// visible height is the value animated and may be 0.
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * While an animation runs, each draw applies the Scroller's current y to the header height or
	 * footer margin, and postInvalidate asks for the next frame.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	public View getFooterView() {
		return mFooterView;
	}

	public int getHeaderViewState() {
		return mHeaderView.getState();
	}

	/**
	 * Sends the footer update through the handler instead of changing the footer directly.
	 */
	public void loadTimeout(boolean timeout) {
		loadTimeout = timeout;
		handler.sendEmptyMessage(0);
	}

	// 当滚动时这个方法被调用
	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		// On the first scroll callback after the adapter is set or changed, this reports the
		// visible range as adapter indices by subtracting the header row; e.g. firstVisibleItem 0,
		// 6 visible and 12 in total gives first -1, clamped to 0, and last 6-1 = 5.
		if (adapterIsInit && !isInitFirst) {
			// 调用一次adapter后即进行初始判断
			isInitFirst = true;
			// More than 2 rows means at least one real item besides the header and footer.
			if (scrollStateChangeListener != null && totalItemCount > 2) {
				int first = firstVisibleItem - 1;
				// 如果有headerview 需要减去
				if (first < 0) {
					first = 0;
				}
				int last = firstVisibleItem + visibleItemCount;
				if (last > totalItemCount) {
					last = last - 2;
				} else {
					last = last - 1;
				}// headerview 算在内
				// 刚刚进来加载的显示的item
				scrollStateChangeListener.onItemsVisible(first, last, true);
			}
		} else if (isSizeChanged) {
			isSizeChanged = false;
			if (scrollStateChangeListener != null && totalItemCount > 2) {
				int first = firstVisibleItem - 1;
				// 如果有headerview 需要减去
				if (first < 0) {
					first = 0;
				}
				int last = firstVisibleItem + visibleItemCount;
				if (last > totalItemCount) {
					last = last - 2;
				} else {
					last = last - 1;
				}
				// 刚刚进来加载的显示的item
				scrollStateChangeListener.onItemsVisible(first, last, true);
			}
		}

		// Removes the header and footer from the count and floors it at 0; scrollStateIdle uses it
		// as the upper bound for indices.
		itemsCount = totalItemCount - 2;
		if (itemsCount < 0) {
			itemsCount = 0;
		}
		mTotalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// A drag that starts during a fling keeps the earlier start range, so the whole movement
		// is compared as one.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			if (isFlingState != 1) {
				startFirst = view.getFirstVisiblePosition();
				startLast = view.getLastVisiblePosition();
				isFlingState = 0;
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (isFlingState != 2) {
				// 处理 上下都不能继续滑动的情况
				resetHeaderHeight();
				//集体强制回传
				scrollStateIdle(view);
				isFlingState = 2;
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			isFlingState = 1;
			// A fling that already touches the top or bottom is reported at once and marked 2, so
			// the idle state that follows does not report it again.
			if (view.getFirstVisiblePosition() == 0 || view.getLastVisiblePosition() == view.getCount() - 1) {
				// 处理 上下都不能继续滑动的情况
				resetHeaderHeight();
				//集体强制回传
				scrollStateIdle(view);
				isFlingState = 2;
			}
		}

	}

	public boolean isSizeChanged = false;

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Consumed and cleared by the next onScroll.
		isSizeChanged = true;
	}

	/**
	 * Compares the start and end ranges, reports the rows that left the screen, then reports the
	 * current range in any case.
	 */
	private void scrollStateIdle(final AbsListView view) {
		if (scrollStateChangeListener != null) {
			endFirst = view.getFirstVisiblePosition();
			endLast = view.getLastVisiblePosition();

			boolean isToUp = false;
			// 如果消失的部分与现有的范围没有交叉
			if (endLast < startFirst || startLast < endFirst) {
				isToUp = endLast < startFirst;
				int first = startFirst - 1;
				if (first < 0) {
					first = 0;
				}
				int last = startLast - 1;
				if (last > itemsCount - 1) {
					last = itemsCount - 1;
				}
				scrollStateChangeListener.onItemsDisappear(first, last, isToUp);
			} else {
				// 如果有交叉重复的部分
				if (startFirst != endFirst || startLast != endLast) {
					// 如果向下滑动
					if (endFirst <= startLast && startLast < endLast) {
						// 如果向下滑动的顶部小于原先的顶部
						if (startFirst < endFirst) {
							// 消失的内容是开始时的情况，即是原先的情况
							isToUp = false;
							int first = startFirst - 1;
							if (first < 0) {
								first = 0;
							}
							int last = endFirst - 1;
							if (last - 1 < 0) {
								last = 0;
							} else {
								last = last - 1;
							}
							scrollStateChangeListener.onItemsDisappear(first, last, isToUp);
							first = startLast - 1;
							if (first + 1 > itemsCount - 1) {
								first = itemsCount - 1;
							} else {
								first = first + 1;
							}
							last = endLast - 1;
							if (last > itemsCount - 1) {
								last = itemsCount - 1;
							}
						}
					} else {
						// 如果是上卷
						if (startFirst <= endLast && endFirst < startFirst && endLast < startLast) {
							isToUp = true;
							int first = endLast - 1;
							if (first + 1 > itemsCount - 1) {
								first = itemsCount - 1;
							} else {
								first = first + 1;
							}
							int last = startLast - 1;
							if (last > itemsCount - 1) {
								last = itemsCount - 1;
							}
							scrollStateChangeListener.onItemsDisappear(first, last, isToUp);
							first = endFirst - 1;
							last = startFirst - 1;
						}
					}

				}
			}
			// The header row is subtracted from first only; last is passed as the end position as
			// it stands.
			int first = endFirst - 1;
			if (first < 0) {
				first = 0;
			}
			int last = endLast;
			// 当前显示的item
			scrollStateChangeListener.onItemsVisible(first, last, isToUp);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN never reached this method, so the first delta is not
		// taken from a stale y.
		if (mLastY == -1) {
			mLastY = ev.getY();
			isLoadMoreExist = false;
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getY();
				isLoadMoreExist = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves down.
				final float deltaY = ev.getY() - mLastY;
				mLastY = ev.getY();
				// The header resizes only at the top and only if it is already showing or the
				// finger pulls down, so a negative delta can shrink a header that is open.
				if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0) && isRefreshExist) {
					// the first item is showing, header has shown or pull down.
					updateHeaderHeight(deltaY / OFFSET_RADIO);
					invokeOnScrolling();
				} else if (getLastVisiblePosition() == mTotalItemCount - 1
						&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
					// last item, already pulled up or want to pull up.
					isLoadMoreExist = true;
				}
				break;
			// UP, CANCEL and any other action end the gesture.
			default:
				mLastY = -1; // reset
				if (getFirstVisiblePosition() == 0 && isRefreshExist) {
					// invoke refresh
					if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
						mPullRefreshing = true;
						mHeaderView.setState(2);
						if (dragRefreshListViewListener != null) {
							setFooterViewState(2);
							dragRefreshListViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
				} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
					// invoke load more.
					if (isLoadMoreExist && mEnablePullLoad) {
						startLoadMore();
						return true;
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Adds delta to the visible height and updates the arrow state unless a refresh is running;
	 * e.g. height 100, threshold 120 and delta 30 give 130, so the state is 1.
	 */
	private void updateHeaderHeight(final float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		// Keeps the list pinned at the header while it grows.
		setSelection(0); // at headerview
	}

	// 滚动回调的钩子，目前不做任何处理
	private void invokeOnScrolling() {
	}

	/**
	 * LoadMoreStates
	 */
	public void setFooterViewState(final int state, final String hint) {
		mFooterView.setState(state, hint);
		mPullLoading = false;
		mEnablePullLoad = false;
		if (state == 0) { // 正常情况下，添加 CanLoadMore 状态，添加点击事件
			mEnablePullLoad = true;
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					startLoadMore();
				}
			});
		} else if (state == 1) { // 正在加载更多，取消点击事件
			mPullLoading = true;
			mFooterView.setOnClickListener(null);
		} else if (state == 2 || state == 3) {
			mFooterView.setOnClickListener(null);
		}
	}

	public void setFooterViewState(final int state) {
		setFooterViewState(state, null);
	}

	private void resetFooterHeight() {
		final int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Animates back from the current height; e.g. at 200 with threshold 120, a running refresh
	 * scrolls by -80 to 120, and otherwise by -200 to 0.
	 */
	private void resetHeaderHeight() {
		final int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			// not visible.
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * Setting state 1 before the callback removes the click listener and disables pull, so a
	 * second pull or click cannot start another load.
	 */
	private void startLoadMore() {
		setFooterViewState(1);
		if (dragRefreshListViewListener != null) {
			dragRefreshListViewListener.onLoadMore();
		}
	}

	/**
	 * Does nothing unless a load is running, then returns the footer to state 0.
	 */
	private void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterViewState(0);
		}
	}

	/**
	 * Clears the flag before the reset so the header collapses to 0 instead of staying at full
	 * height.
	 */
	private void stopRefresh() {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	private void setRefreshTime(final String time) {
		mHeaderTimeView.setText(time);
	}

	/**
	 * The adapter must not be null, since an observer is registered on it; each call registers
	 * another observer, whose onChanged makes the next onScroll report the visible range again.
	 */
	@Override
	public void setAdapter(final ExpandableListAdapter adapter) {
		// make sure addFooterView is called before setAdapter
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}

		super.setAdapter(adapter);
		adapterIsInit = true;

		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				adapterIsInit = true;
				isInitFirst = false;
			}
		});

	}

	/**
	 * you can listen ListView.OnScrollListener or this one.
	 */
	public interface OnDragRefreshScrollListener extends OnScrollListener {
		public void onDragRefreshScrolling(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public interface DragRefreshListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * @param hasRefresh  是否更新刷新时间
	 * @param refreshTime 时间戳，为0时使用当前时间
	 */
	public void refreshComplete(boolean hasRefresh, long refreshTime) {
		stopRefresh();
		stopLoadMore();
		if (hasRefresh) {
			if (refreshTime == 0) {
				refreshTime = System.currentTimeMillis();
			}
			final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			calendar.clear();
			calendar.setTimeInMillis(refreshTime);
			final int mon = calendar.get(Calendar.MONTH) + 1;
			final int day = calendar.get(Calendar.DAY_OF_MONTH);
			final int hour = calendar.get(Calendar.HOUR_OF_DAY);
			final int minute = calendar.get(Calendar.MINUTE);
			// 每个字段补齐为两位
			final String updateTime = TimeFormatter.padZero(String.valueOf(mon), 2) + "-" + TimeFormatter.padZero(String.valueOf(day), 2)
			+ " " + TimeFormatter.padZero(String.valueOf(hour), 2) + ":" + TimeFormatter.padZero(String.valueOf(minute), 2);
			setRefreshTime(updateTime);

		}
	}

	public void setDragRefreshListViewListener(final DragRefreshListViewListener l) {
		dragRefreshListViewListener = l;
	}

	public void setFooterViewColor(final int color) {
		((TextView) mFooterView.findViewById(ViewIds.listview_footer_textview)).setTextColor(color);
	}

	/**
	 * When false, pulling down no longer resizes the header and a release at the top never starts
	 * a refresh.
	 */
	public void setHeaderViewEnable(final boolean enable) {
		this.isRefreshExist = enable;
	}

	public void setHeaderViewColor(final int statusColor, final int titleColor, final int timeColor) {
		((TextView) mHeaderView.findViewById(ViewIds.listview_header_hint_textview)).setTextColor(statusColor);
		((TextView) mHeaderView.findViewById(ViewIds.listview_header_last_time)).setTextColor(titleColor);
		((TextView) mHeaderView.findViewById(ViewIds.listview_header_time)).setTextColor(timeColor);
	}

	/**
	 * Starts a refresh from code: shows the header at 60dp, runs the same steps as a pull release,
	 * then the reset moves it down to full height if 60dp is taller, or leaves it.
	 */
	public void setHeaderViewState() {
		setHeaderViewEnable(true);
		mHeaderView.setVisiableHeight(DensityUtil.dpToPx(60.0F));
		mPullRefreshing = true;
		mHeaderView.setState(2);
		if (dragRefreshListViewListener != null) {
			setFooterViewState(2);
			dragRefreshListViewListener.onRefresh();
		}
		resetHeaderHeight();
	}

	public void setScrollStateChangeListener(final ScrollStateChangeListener scrollStateChangeListener) {
		this.scrollStateChangeListener = scrollStateChangeListener;
	}

	/**
	 * Indices passed here are adapter positions with the header row already subtracted.
	 */
	public interface ScrollStateChangeListener {

		/**
		 * 上下的滑动均是从firstVisibleItem到lastVisibleItem，两个相对方向只是从lVI滑到fVI，fVI，是不同的，如果相加就会特别长
		 *
		 * @param firstVisibleItem
		 * @param lastVisibleItem
		 * @param isToUp           上卷是true，下滑，为false
		 */
		public void onItemsVisible(int firstVisibleItem, int lastVisibleItem, boolean isToUp);

		public void onItemsDisappear(int firstVisibleItem, int lastVisibleItem, boolean isToUp);

	}

}
