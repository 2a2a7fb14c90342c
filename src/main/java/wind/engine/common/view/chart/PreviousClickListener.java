package wind.engine.common.view.chart;

import android.view.View;

/** Flips the histogram one page back; the button pauses briefly so taps do not pile up. */
final class PreviousClickListener implements View.OnClickListener {
	final FlipHistogramView view;

	PreviousClickListener(FlipHistogramView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		FlipHistogramView.disableBriefly(view, v);
		int current = view.viewPager.getCurrentItem();
		if (current > 0) {
			view.viewPager.setCurrentItem(current - 1, true);
		}
	}
}
