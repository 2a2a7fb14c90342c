/*
 * Holds one row's content with its menu laid out just past the right edge. The list hands touches
 * to onSwipe, which follows the finger through swipe and, on release, starts the open or close
 * scroller; computeScroll then replays that scroller through swipe until it ends. state records
 * which way the row is heading and so which scroller computeScroll reads. menuView keeps a link
 * back here so menu clicks can close the row.
 */
package wind.deposit.common.view.swipemenulistview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import swipemenu.adapter.SwipeGestureListener;

/**
 * A list row: its content view with the menu view to its right. A leftward drag or fling opens the
 * menu by moving both to the left; the rest closes it.
 */
public class SwipeMenuLayout extends FrameLayout {

	public static final int STATE_CLOSE = 0;
	public static final int STATE_OPEN = 1;

	public final View contentView;
	public final SwipeMenuView menuView;
	public int state = STATE_CLOSE;
	public boolean flinging;
	public int minFlingDistance;
	public int maxFlingVelocity;
	public int position;
	public int downX;
	public int baseX;
	public final GestureDetector gestureDetector;
	public final Scroller openScroller;
	public final Scroller closeScroller;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		// Lets the menu check isOpen and close this row after a click.
		menuView.layout = this;
		float density = getResources().getDisplayMetrics().density;
		// 15 dp in pixels: on a density-2 screen this is 30.
		minFlingDistance = (int) (15 * density);
		maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
		gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
		openScroller = new Scroller(getContext(), openInterpolator);
		closeScroller = new Scroller(getContext(), closeInterpolator);
		// Without its own params, the content fills the width and wraps its height.
		if (contentView.getLayoutParams() == null) {
			contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		addView(contentView);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * The menu keeps the same position, so its clicks report the right row.
	 */
	public void setPosition(int position) {
		this.position = position;
		menuView.position = position;
	}

	public boolean isOpen() {
		return state == STATE_OPEN;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The content fills the row at its own height; the menu starts at the right edge, off
		// screen until swiped.
		contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
		menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(),
				contentView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu takes the width its cells need and exactly the content's height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	/** Handles a touch the list hands on; returns true while the row is being swiped. */
	public boolean onSwipe(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				// An open row starts from the menu's full width. Example: menu 160 px open, finger
				// moves 40 px right, then swipe(160 - 40) shows 120 px.
				baseX = state == STATE_OPEN ? menuView.getWidth() : 0;
				flinging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				swipe(baseX + downX - (int) event.getX());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Example with a 160 px menu: content left at -90 opens it, and -70 closes it.
				// Closing returns false.
				if (flinging || contentView.getLeft() < -menuView.getWidth() / 2) {
					smoothOpenMenu();
				} else {
					smoothCloseMenu();
					return false;
				}
				break;
		}
		return true;
	}

	/** Moves content and menu so that dis pixels of the menu show (0 = closed). */
	public void swipe(int dis) {
		// Clamped so the content never moves right of its place or past the menu's full width,
		// e.g. 200 on a 160 px menu becomes 160.
		dis = Math.max(0, Math.min(dis, menuView.getWidth()));
		contentView.layout(-dis, contentView.getTop(), contentView.getWidth() - dis, getMeasuredHeight());
		menuView.layout(contentView.getWidth() - dis, menuView.getTop(),
				contentView.getWidth() + menuView.getWidth() - dis, menuView.getBottom());
	}

	public void smoothOpenMenu() {
		state = STATE_OPEN;
		int from = -contentView.getLeft();
		// The scroller's x is the number of menu pixels shown, running from the current amount to
		// the full width over 250 ms.
		openScroller.startScroll(from, 0, menuView.getWidth() - from, 0, 250);
		postInvalidate();
	}

	public void smoothCloseMenu() {
		state = STATE_CLOSE;
		int from = -contentView.getLeft();
		// Runs from the pixels shown now down to 0.
		closeScroller.startScroll(from, 0, -from, 0, 250);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current x and asks for another frame until the
		// animation ends.
		Scroller scroller = state == STATE_OPEN ? openScroller : closeScroller;
		if (scroller.computeScrollOffset()) {
			swipe(scroller.getCurrX());
			postInvalidate();
		}
	}
}
