/*
 * Replaces the parent's scroll handling with bookkeeping. It tracks whether a scroll has been seen
 * since the adapter's last data change, a layout-pending flag set by size changes, the visible
 * range saved when a touch scroll starts, and a position two items before the end. Neither scroll
 * override calls super, so the parent's onVisibleRangeChanged and onLoadMore calls never run from
 * here. setAdapter adds an observer that clears dataChanged on each adapter change.
 */
package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class CustomFixListViewEx extends CustomFixListView {

	public interface ScrollStateChangeListener {
		 
	}

	public boolean hasAdapter = false;
	public boolean dataChanged = false;
	public int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	public boolean layoutPending = false;

	// 保存当前可视列表的 firstPosition 和 lastPostion
	public int savedFirstPosition;
	public int savedLastPosition;

	// 保存当前的滑动位置
	public int scrollPosition;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// dataChanged turns true on the first scroll after the adapter is set or changed, and a
		// pending layout is only cleared on a later scroll.
		if (hasAdapter && !dataChanged) { 
			dataChanged = true;
		} else if (this.layoutPending) {
			this.layoutPending = false;
		}
		
		// Two before the end, floored at zero: 10 items give 8, and 1 item gives 0.
		this.scrollPosition = totalItemCount - 2 < 0 ? 0 : totalItemCount - 2;
	}
	
	/** 记录滚动情况 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {// 手指触摸滚动
			if (this.scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				// The range is only saved when a touch scroll starts and the stored state is not
				// already touch scrolling.
				savedFirstPosition = view.getFirstVisiblePosition();
				savedLastPosition = view.getLastVisiblePosition();
				this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {// 进入静止
			if (this.scrollState != OnScrollListener.SCROLL_STATE_FLING) {
				this.scrollState = OnScrollListener.SCROLL_STATE_FLING;
			}
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {// 松开手指后自动滑行
			this.scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			if (view.getFirstVisiblePosition() == 0
					|| view.getLastVisiblePosition() == view.getCount() - 1) {// 列表到达边界
				this.scrollState = OnScrollListener.SCROLL_STATE_FLING;
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Stays set until an onScroll arrives while dataChanged is already true or no adapter is
		// set.
		this.layoutPending = true;
	}

	public CustomFixListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.hasAdapter = true;
		// The observer resets dataChanged so the next onScroll marks it again.
		adapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				super.onChanged();
				hasAdapter = true;
				dataChanged = false;
			}
		});
	}

	public void setScrollStateChangeListener(ScrollStateChangeListener listener) {
	}
}
