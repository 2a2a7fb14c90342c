/*
 * List with pull-to-refresh that adds a footer row for paging. The footer shows a hint, a loading
 * spinner, a no-more-data message or a retry message, or collapses to zero height. The host calls
 * setLoadingState, which stores the state and forwards it to the footer. Taps on the footer go to
 * a LoadMoreClickListener built with this view. The two readiness checks tell the base class when
 * the list sits at its top or bottom, so a pull can begin there.
 */
package wind.deposit.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import ui.pulltorefresh.PullToRefreshListView;

import wind.deposit.R;

import app.password.LoadMoreClickListener;

public class PullRefreshListView extends PullToRefreshListView {
	// loading states: 0 hint text, 1 loading, 2 hidden, 3 no more data, 4 load failed
	public int                 loadingState = 2;
	public ListViewFooter      footer;
	public OnLoadMoreListener  loadMoreListener;

	public PullRefreshListView(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		footer = new ListViewFooter(getContext());
		getRefreshableView().addFooterView(footer);
		// The footer starts collapsed and only shows once another state is set.
		setLoadingState(2);
		footer.setClickable(true);
		footer.setOnClickListener(new LoadMoreClickListener(this));
	}

	@Override
	public boolean isReadyForPullEnd() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter != null) {
			int count = mRefreshableView.getCount();
			int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
			// getCount also counts the footer row, so a last visible position of count - 2 or more
			// means the last data row or the footer is on screen. For example, with count 11,
			// positions 9 and 10 pass.
			if (lastVisiblePosition >= count - 2) {
				// Child indexes are relative to the first visible position, so subtracting it
				// picks the view of the last visible row. That row must not extend past the list's
				// bottom.
				final View childAt = mRefreshableView.getChildAt(lastVisiblePosition - mRefreshableView.getFirstVisiblePosition());
				if (childAt != null && childAt.getBottom() <= mRefreshableView.getBottom()) {
					return true;
				}
			}
			return false;
		}
		// With no adapter there is nothing to scroll, so the end is treated as reached.
		return true;
	}

	@Override
	public boolean isHideLoadingView() {
		return false;
	}

	@Override
	public boolean isReadyForPullStart() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter != null) {
			int firstVisiblePosition = mRefreshableView.getFirstVisiblePosition();
			// First visible position 0 or 1 is accepted. The top child must then not be scrolled
			// above the list's top.
			if (firstVisiblePosition <= 1) {
				final View firstVisibleChild = mRefreshableView.getChildAt(0);
				if (firstVisibleChild != null && firstVisibleChild.getTop() >= mRefreshableView.getTop()) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public int getLoadingState() {
		return loadingState;
	}

	/**
	 * State 2 only sets the footer height to zero and does not call footer.setState, so text and
	 * spinner keep their previous visibility. The other known states pass a null hint: state 0
	 * shows empty text, and states 3 and 4 fall back to their default messages. Any other value is
	 * stored but changes nothing on screen.
	 */
	public void setLoadingState(final int state) {
		loadingState = state;
		if (0 == state) {
			footer.setState(0, null);
		} else if (1 == state) {
			footer.setState(1, null);
		} else if (2 == state) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footer.footerView.getLayoutParams();
			layoutParams.height = 0;
			footer.footerView.setLayoutParams(layoutParams);
		} else if (4 == state) {
			footer.setState(state, null);
		} else if (3 == state) {
			footer.setState(state, null);
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Footer row inflated from a layout. Its inner footerView is the part that gets collapsed and
	 * given margins, not this outer layout.
	 */
	public static class ListViewFooter extends LinearLayout {

		public View     footerView;
		public View     progressBar;
		public TextView loadingText;

		public ListViewFooter(Context context) {
			super(context);
			initView(context);
		}

		public ListViewFooter(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public final void initView(Context context) {
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_footer_view, null);
			addView(moreView);
			moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			footerView = moreView.findViewById(R.id.listview_footer);
			progressBar = moreView.findViewById(R.id.listview_footer_progressbar);
			loadingText = (TextView) moreView.findViewById(R.id.listview_footer_textview);
		}

		/**
		 * Every call first hides the text and spinner and restores wrap-content height. That way a
		 * footer collapsed to zero reappears when any other state is set.
		 */
		public void setState(int state, String hint) {
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerView.getLayoutParams();
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			footerView.setLayoutParams(layoutParams);

			if (0 == state) {
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText(hint);
			} else if (1 == state) {
				loadingText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				loadingText.setText("数据加载中...");
			} else if (2 == state) {
				LinearLayout.LayoutParams paramz = (LinearLayout.LayoutParams) footerView
						.getLayoutParams();
				paramz.height = 0;
				footerView.setLayoutParams(paramz);
			} else if (3 == state) {
				loadingText.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(hint)) {
					loadingText.setText("没有更多了");
				} else {
					loadingText.setText(hint);
				}
			} else if (4 == state) {
				loadingText.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(hint)) {
					loadingText.setText("数据加载失败，点击重试");
				} else {
					loadingText.setText(hint);
				}
			}
		}

		/**
		 * 获取footer的底部距离
		 */
		public int getBottomMargin() {
			LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
			return lp.bottomMargin;
		}

		/**
		 * 设置footer的底部距离
		 */
		public void setBottomMargin(int bottomMargin) {
			// A negative margin is ignored and leaves the current margin unchanged.
			if (bottomMargin < 0) return;
			LayoutParams lp = (LayoutParams) footerView.getLayoutParams();
			lp.bottomMargin = bottomMargin;
			footerView.setLayoutParams(lp);
		}

	}

	/**
	 * Callback the host registers through setOnLoadMoreListener. This class stores it but never
	 * invokes it itself.
	 */
	public static interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
