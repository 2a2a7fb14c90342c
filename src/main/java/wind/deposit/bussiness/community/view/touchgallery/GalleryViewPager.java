/*
 * A ViewPager that turns a nearly still touch into an item click on the current page and leaves
 * swipes to the base pager. Both onInterceptTouchEvent and onTouchEvent record the down position
 * in downX/downY. On up, they compare it with the up position through isTap. A tap calls
 * itemClickListener with a null view and getCurrentItem(); otherwise the up event is passed to the
 * base class. getTouchDelta keeps its own down point from the first pointer and returns the offset
 * for move and up events.
 */
package wind.deposit.bussiness.community.view.touchgallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {

	public interface ItemClickListener {
		void onItemClick(View itemView, int position);
	}

	/**
	 * Position of the most recent ACTION_DOWN seen by either handler, read by isTap when the
	 * matching up arrives.
	 */
	public float downX;
	public float downY;

	/**
	 * Written only by getTouchDelta on down, and it must be set before a move or up delta can be
	 * computed.
	 */
	public PointF downPoint;

	public ItemClickListener itemClickListener;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {

			// On up, a tap is reported to the listener, while a drag still lets the base pager see
			// the release.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
				float upX = event.getX();
				float upY = event.getY();
				final boolean isAClick = (isTap(downX, upX, downY, upY));

				if (isAClick) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(null, getCurrentItem());
				} else {
					super.onInterceptTouchEvent(event);
				}
			}

			// Save where we clicked last
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
			}

			// The returned delta is unused here; the call matters on down, where it refreshes
			// downPoint.
			getTouchDelta(event);
			// An UP was handled above; other events go to the base pager. Errors are caught below
			// and reported as not intercepted
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
				return false;
			return super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			float upX = event.getX();
			float upY = event.getY();
			final boolean isAClick = (isTap(downX, upX, downY, upY));

			if (isAClick) {
				if (itemClickListener != null)
					itemClickListener.onItemClick(null, getCurrentItem());
			} else {
				super.onTouchEvent(event);
			}
		}

		// Save where we clicked last
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		getTouchDelta(event);
		// An up is always reported as consumed, whether it was a tap or was passed to the base
		// pager above.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			return true;
		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Down stores the first pointer's position and returns null. Move and up return {dx, dy} from
	 * that point, and other actions return null. For example, a down at (100,200) and a move to
	 * (130,190) give {30,-10}.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public final float[] getTouchDelta(MotionEvent motionEvent) {

		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downPoint = new PointF(motionEvent.getX(0), motionEvent.getY(0));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				PointF currentPoint = new PointF(motionEvent.getX(0), motionEvent
						.getY(0));
				return new float[] { currentPoint.x - downPoint.x,
						currentPoint.y - downPoint.y };
		}
		return null;
	}

	public final boolean isTap(float fromX, float toX, float fromY, float toY) {
		float differenceX = Math.abs(fromX - toX);
		float differenceY = Math.abs(fromY - toY);

		// Both axes must stay within 5 pixels, inclusive. From (100,100), an up at (104,105) is a
		// tap, but one at (106,100) is not.
		if (differenceX > 5 || differenceY > 5) {
			return false;
		}
		return true;
	}
}
