/*
 * A list with a fixed header row that adds a status footer, drives paging through a
 * ListEventListener and handles column sorting through SortTextView header cells. The attribute
 * constructor inflates the footer, adds it as a list footer and registers this view for its own
 * scroll and row-select callbacks. onScroll records the visible range and reports it once until
 * refreshList clears loadRequested. onScrollStateChanged calls onLoadMore when the last item is
 * shown, the footer is visible and no load is pending. Header taps cycle a per-column sort state
 * that goes to onSortChanged, and restoreSort reapplies a saved one.
 */
package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.layout.ListLayoutConfig;

import listener.TouchEventListener;

import java.util.ArrayList;
import java.util.List;

import ui.UIFixedScrollListView;
import com.selmetix.init.config.UIScreen;

import util.DensityUtil;

import app.base.widget.list.ListEventListener;

import wind.deposit.R;

/**
 * 固定表头列表。
 */
public class CustomFixListView extends UIFixedScrollListView implements AbsListView.OnScrollListener,
                                                                        TouchEventListener,
                                                                        UIFixedScrollListView.FixedRowSelectListener {

	/**
	 * Receives row taps, visible-range reports, load-more requests and sort changes; the scroll
	 * and row callbacks do nothing while it is null.
	 */
	public ListEventListener listener;
	public LinearLayout footerContainer;
	public LinearLayout footerView;
	public ProgressBar footerProgress;
	public TextView footerText;
	public LayoutInflater inflater;

	public int visibleEnd;// 当前列表可视区最后位置
	public int totalItemCount;// 当前列表总数

	/**
	 * 是否正在加载更多数据
	 */
	public boolean loadingMore = false;
	/**
	 * 底部footer是否可见
	 */
	public boolean footerVisible = false;
	/**
	 * 已经请求了数据
	 */
	public boolean loadRequested = false;
	
	/**
	 * Starts empty, so the first tap on any tagged header counts as a new column and starts at
	 * state 1.
	 */
	public String sortTag = "";
	public SortTextView sortedView;
	public int sortState;// 排序状态
	


	public CustomFixListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100) {
					if (footerVisible) {
						footerContainer.setVisibility(View.GONE);
						footerVisible = false;
					}
				}
			}
		};
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerContainer = new LinearLayout(context);
		footerView = (LinearLayout) inflater.inflate(R.layout.fix_list_bottom,
				null);
		footerText = footerView.findViewById(R.id.bottom_text);
		// The "FOOT" tag on the footer and its text lets onRowSelected drop taps on them.
		footerText.setTag("FOOT");
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.list_bottom_progress);
		footerContainer.addView(footerView, new AbsListView.LayoutParams(
				UIScreen.widthPx, AbsListView.LayoutParams.WRAP_CONTENT));
		footerVisible = true;
		loadRequested = false;
		footerContainer.setTag("FOOT");
		// As a list footer, the container is counted in the totalItemCount that onScroll receives.
		addFooterView(footerContainer);
		setOnScrollListener(this);
		setAddRowSelectListener(this);
	}

	/**
	 * Unlike the attribute constructor, this one builds no footer and registers neither listener,
	 * so footerContainer and the other footer fields stay null.
	 */
	public CustomFixListView(Context context) {
		super(context);
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100) {
					if (footerVisible) {
						footerContainer.setVisibility(View.GONE);
						footerVisible = false;
					}
				}
			}
		};
	}

	public void setCustomBackground(int color) {
		if (footerContainer != null) {
			footerContainer.setBackgroundColor(color);
		}
	}

	public void setListener(ListEventListener listener) {
		this.listener = listener;
	}

	public void setNoData(String msg) {
		// Setting footerVisible here keeps one of the onLoadMore conditions in
		// onScrollStateChanged true.
		footerContainer.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerVisible = true;
		footerText.setText(msg == null ? "" : msg);
	}

	public void setBottomText(String msg) {
		// The container is only re-shown when the flag says it is hidden; the progress bar is left
		// as it was.
		if(!footerVisible){
			footerContainer.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			footerVisible = true;
		}
		if (footerText != null){
			footerText.setText(msg);
		}
	}

	public void hideFooter() {
		// Clearing footerVisible stops onScrollStateChanged from asking for more data.
		if (footerVisible) {
			footerContainer.setVisibility(View.GONE);
			footerVisible = false;
		}
	}

	public void resetLoading() {
		// Call after a page has loaded so the next scroll to the end can call onLoadMore again.
		loadingMore = false;
	}

	/**
	 * 重置表头的滚动位置
	 */
	public void resetTitleScroll() {
		invalidate();
		int len = ((ViewGroup) titleView).getChildCount();
		for (int i = 0; i < len; i++) {
			View child = ((ViewGroup) titleView).getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				maxScrollWidth += child.getMeasuredWidth();
			}
		}
		maxScrollWidth += DensityUtil.dpToPx(10f);
		maxScrollWidth -= titleView.getWidth();
		maxScrollWidth = 0;
		titleView.scrollTo(0, 0);
	}

	@Override
	public View getScrollView(int index) {
		ViewGroup vg = (ViewGroup) getChildAt(index);
		return vg.getChildAt(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The result of the base class is returned unchanged; on ACTION_DOWN this only calls
		// restoreItemBG when the touch lands on a visible view tagged "intercept" in the touched
		// row.
		boolean ret = super.onInterceptTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			boolean isContain = false;
			int pos = pointToPosition(x, y);
			if (pos != AdapterView.INVALID_POSITION) {
				int firstPos = getFirstVisiblePosition();
				// getChildAt counts from the first visible row: adapter position 12 with first
				// visible 10 gives child 2.
				int itemIndex = pos - firstPos;
				Rect rect = new Rect();

				List<View> interceptViews = new ArrayList<View>(2);
				ViewGroup item = (ViewGroup) getChildAt(itemIndex);
				for (int i = item.getChildCount() - 1; i >= 0; i--) {
					// findViewWithTag also matches the child itself, and only the first match
					// under each child is collected.
					View child = item.getChildAt(i).findViewWithTag("intercept");
					if (child != null) {
						interceptViews.add(child);
					}
				}

				for (int i = 0; i < interceptViews.size(); i++) {
					View view = interceptViews.get(i);
					if (view == null || view.getVisibility() != View.VISIBLE) {
						continue;
					}
					view.getHitRect(rect);
					// The hit rect is shifted by the row's offset so it can be compared with touch
					// coordinates in list space.
					rect.left += item.getX();
					rect.top += item.getY();
					rect.right += item.getX();
					rect.bottom += item.getY();
					// Views past the fixed column sit in the scrolled part, so the touch x is
					// shifted by the header scroll: with the header scrolled 120px, a touch at
					// x=200 is tested at 320.
					if (view.getX() > ListLayoutConfig.fixedColumnWidth) {
						int relX = x;
						if (rect.contains(relX + titleView.getScrollX(), y)) {
							isContain = true;
							break;
						}
					} else {
						if (rect.contains(x, y)) {
							isContain = true;
							break;
						}
					}
				}
			}

			if (isContain) {
				restoreItemBG(x, y);
			}
		}
		return ret;
	}

	@Override
	public void onRowSelected(View viewTag, int position) {
		if (listener != null) {
			Object obj = viewTag.getTag();
			if (obj != null) {
				// Footer taps and rows whose tag is null never reach the listener.
				if(obj instanceof String && "FOOT".equals(obj)){
					return;
				}
				listener.onRowSelected(viewTag, position);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The end is exclusive: first 5 with 6 visible gives 11, which equals totalItemCount once
		// the last item, here the footer, is on screen.
		this.visibleEnd = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		// loadRequested makes this report fire once; only refreshList clears it.
		if (!loadRequested && totalItemCount > 1 && listener != null) {
			loadRequested = true;
			listener.onVisibleRangeChanged(firstVisibleItem, visibleEnd);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This check runs on every scroll-state change, not only on idle; loadingMore stays set
		// until resetLoading or refreshList.
		if (visibleEnd == totalItemCount && footerVisible && !loadingMore
				&& listener != null) {
			loadingMore = true;
			listener.onLoadMore();
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (listener != null) {
				int firstIndex = view.getFirstVisiblePosition();
				listener.onVisibleRangeChanged(firstIndex, visibleEnd);
			}
		}
	}

	@Override
	public void refreshList() {
		// Clearing both flags lets the next onScroll report the range again and lets load-more
		// fire once more.
		super.refreshList();
		loadingMore = false;
		loadRequested = false;
	}
	
	public void showLoading(){
		// The container is shown before the check, so the block below only changes footerView and
		// the flag when they were off.
		footerContainer.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("加载中");
		if(!footerVisible){
			footerContainer.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			footerVisible = true;
		}
	}

	//---------------------- 排序用 ----------------------------------------------------------
	
	public void setTitleView(LinearLayout ll) {
		// Every header child is cast to SortTextView, so any other child type throws
		// ClassCastException.
		super.setTitleView(ll);
		int len = ll.getChildCount();
		
		
		for (int i = 0; i < len; i++) {
			SortTextView sortView = (SortTextView)ll.getChildAt(i);
			sortView.setTouchEventListener(this);
		}
	}
	
	public void bindTouchListener(SortTextView sortView){
		// Wires a single header cell, such as one added after setTitleView.
		if(sortView != null){
			sortView.setTouchEventListener(this);
		}
	}

	@Override
	public void touchEvent(View view, MotionEvent event) {
		if (view instanceof SortTextView) {
			// Headers without a tag are ignored, and no sort is reported.
			String tag = (String) view.getTag();
			if (tag == null) {
				return;
			}

			// A tap on column A three times gives states 1, 2 and 0; tapping B next resets A's
			// icon and gives B state 1.
			if (!sortTag.equals(tag)) {/** 排序字段和之前不一样 */
				/** 前一个排序的列恢复图标 */
				if (sortedView != null) {
					sortedView.resetIcon();
				}
				sortState = 1;
			} else {/** 排序字段和之前一样 */
				if (sortState == 1) {
					sortState = 2;
				} else if (sortState == 2) {
					sortState = 0;
				} else if (sortState == 0) {
					sortState = 1;
				}
			}

			sortTag = tag;
			sortedView = (SortTextView) view;
			listener.onSortChanged(sortTag, sortState);
		}
	}
	
	/**
	 * 恢复排序状态
	 * @param tag	排序索引
	 * @param state	排序状态
	 */
	public void restoreSort(String tag, int state){
		// Only the header whose tag matches gets its icon and becomes the sorted column; with no
		// match, the sort fields are left unchanged.
		if (tag != null && state <= 2) {
			LinearLayout ll;
			if (getTitleView() != null && getTitleView() instanceof LinearLayout) {
				ll = (LinearLayout) getTitleView();
			} else {
				return;
			}
			
			SortTextView sortView; 
			int len = ll.getChildCount();
			for (int i = 0; i < len; i++) {
				sortView = (SortTextView)ll.getChildAt(i);
				String curTag = (String) sortView.getTag();
				if (curTag != null && tag.equals(curTag)) {
					sortView.setIcon(state);// 设置列表左边排序图标
					this.sortState = state;
					this.sortedView = sortView;
					this.sortTag = curTag;
					break;
				}
			}
		}
	}
}
