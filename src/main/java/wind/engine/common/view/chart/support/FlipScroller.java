package wind.engine.common.view.chart.support;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The flip histogram's page scroller: every page change takes the set duration. */
public class FlipScroller extends Scroller {
	private int scrollDuration = 250;

	public FlipScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScrollDuration(int duration) {
		this.scrollDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}
}
