/*
 * Wraps any adapter in SwipeMenuAdapter and routes touches between list scrolling and row swiping.
 * A down picks the SwipeMenuLayout under the finger, first closing an open menu in another row. A
 * move becomes a swipe once it is mostly horizontal past the touch slop, and from then on events
 * go to that row's onSwipe. Releasing a swipe sends the ListView a cancel so the gesture never
 * counts as a click.
 */
package wind.deposit.common.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

import swipemenu.adapter.MenuCreator;
import swipemenu.adapter.SwipeMenu;
import swipemenu.adapter.SwipeMenuAdapter;

/**
 * A ListView whose rows open a menu when swiped left. The adapter is wrapped so each row is a
 * SwipeMenuLayout with the menu the MenuCreator builds.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public MenuCreator menuCreator;
	public OnMenuItemClickListener menuItemClickListener;
	public Interpolator closeInterpolator;
	public Interpolator openInterpolator;
	public SwipeMenuLayout touchView;
	/**
	 * Stays -1 until the first down.
	 */
	public int touchPosition = -1;
	public float downX, downY;
	public boolean swiping;
	public int touchSlop;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed on unwrapped.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter));
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public Interpolator getCloseInterpolator() {
		return closeInterpolator;
	}

	public void setCloseInterpolator(Interpolator interpolator) {
		closeInterpolator = interpolator;
	}

	public Interpolator getOpenInterpolator() {
		return openInterpolator;
	}

	public void setOpenInterpolator(Interpolator interpolator) {
		openInterpolator = interpolator;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				// A touch outside an open row, including on no row (INVALID_POSITION), only closes
				// that menu; the down is consumed so the list does not start a click or scroll.
				if (touchView != null && touchView.isOpen() && position != touchPosition) {
					touchView.smoothCloseMenu();
					touchView = null;
					return true;
				}
				touchPosition = position;
				// A child index comes from the visible offset; an invalid position finds no child,
				// so no row is swiped.
				View row = getChildAt(position - getFirstVisiblePosition());
				touchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
				if (touchView != null) {
					touchView.onSwipe(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				// Example with slop 16: dx 20 and dy 5 starts a swipe; dx 20 and dy 30 is left to
				// the list as a scroll.
				if (!swiping && touchView != null && dx > touchSlop && dx > dy) {
					swiping = true;
				}
				if (swiping) {
					touchView.onSwipe(ev);
					// A state with no pressed flag clears the selector's pressed highlight on the
					// swiped row.
					getSelector().setState(new int[] { 0 });
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping && touchView != null) {
					touchView.onSwipe(ev);
					swiping = false;
					// A cancel copy makes the ListView drop its pressed and click tracking; the
					// copy is recycled straight after.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
