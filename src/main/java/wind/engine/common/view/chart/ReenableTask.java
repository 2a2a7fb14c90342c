package wind.engine.common.view.chart;

import android.view.View;

import java.util.TimerTask;

/** Turns a flip button back on, on the UI thread, once its short pause is over. */
final class ReenableTask extends TimerTask {
	final FlipHistogramView view;
	final View button;

	ReenableTask(FlipHistogramView view, View button) {
		this.view = view;
		this.button = button;
	}

	@Override
	public void run() {
		view.post(new Runnable() {
			@Override
			public void run() {
				button.setEnabled(true);
			}
		});
	}
}
