package ui.pulltorefresh;

/**
 * Lets a fling that runs past the edge of the wrapped view show the loading layout for the
 * overscrolled distance; the layout goes back once the fling returns inside the content.
 */
public final class OverscrollHelper {

	private OverscrollHelper() {
	}

	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			boolean isTouchEvent) {
		overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
	}

	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			int scrollRange, boolean isTouchEvent) {
		boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
		int delta = vertical ? deltaY : deltaX;
		int value = (vertical ? scrollY : scrollX) + delta;
		PullToRefreshBase.Mode mode = view.getMode();
		if (isTouchEvent || !mode.permitsPullToRefresh() || view.isRefreshing()) {
			return;
		}
		if (value < 0 && mode.showHeaderLoadingLayout()) {
			view.setHeaderScroll(value);
		} else if (value > scrollRange && mode.showFooterLoadingLayout()) {
			view.setHeaderScroll(value - scrollRange);
		} else if (view.getHeaderScroll() != 0) {
			view.smoothScrollTo(0, null);
		}
	}
}
