/*
 * Wraps a vertical ScrollView and reports its edges to the pull logic: the start when scrolled to
 * the top, the end when scrolled to the bottom of its first child. Overscroll events of the
 * ScrollView are also passed to OverscrollHelper together with this view.
 */
package ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a vertical ScrollView; children given in XML go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		// Vertical, so setup places the header above the ScrollView and the footer below it.
		return Orientation.VERTICAL;
	}

	@Override
	public ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs) {
			@Override
			protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
					int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
				// The ScrollView's own overscroll runs first, and its result is returned unchanged
				// after the deltas are passed on.
				boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
						maxOverScrollX, maxOverScrollY, isTouchEvent);
				OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
						scrollRangeY, isTouchEvent);
				return result;
			}
		};
	}

	@Override
	public boolean isReadyForPullStart() {
		// Ready for a header pull only when scrolled exactly to the top.
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	public boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		// Uses this view's height, which onSizeChanged gives the wrapper: with content 2000 tall
		// and the view 800, it is ready once scrollY is at least 1200. Without a child it is never
		// ready.
		return child != null && mRefreshableView.getScrollY() >= child.getHeight() - getHeight();
	}
}
