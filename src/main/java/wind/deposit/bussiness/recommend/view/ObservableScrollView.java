/*
 * Extends ScrollView so that other code can watch its scroll position. A single listener is set
 * through setOnScrollListener, and each scroll change that ScrollView reports is forwarded to that
 * listener along with this view.
 */
package wind.deposit.bussiness.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import wind.deposit.bussiness.recommend.listener.ScrollViewListener;

public class ObservableScrollView extends ScrollView {
	/**
	 * While this is null, scroll changes are handled by ScrollView alone and nothing is notified.
	 */
	public ScrollViewListener scrollListener;

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(ScrollViewListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * Calls super first so ScrollView's own scroll handling is kept, then tells the listener.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
