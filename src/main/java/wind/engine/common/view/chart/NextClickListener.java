package wind.engine.common.view.chart;

import android.view.View;

/** Flips the histogram one page on; the button pauses briefly so taps do not pile up. */
final class NextClickListener implements View.OnClickListener {
	final FlipHistogramView view;

	NextClickListener(FlipHistogramView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		FlipHistogramView.disableBriefly(view, v);
		int current = view.viewPager.getCurrentItem();
		if (current < view.adapter.getCount() - 1) {
			view.viewPager.setCurrentItem(current + 1, true);
		}
	}
}
