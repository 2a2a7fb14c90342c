package wind.engine.f5.fund.view;

import android.view.View;

/** Ends the managers' progress: the bar goes and the text tells the failure. */
class ErrorRunnable implements Runnable {
	private final ManagersView view;
	private final String errMessage;

	ErrorRunnable(ManagersView view, String errMessage) {
		this.view = view;
		this.errMessage = errMessage;
	}

	@Override
	public void run() {
		if (view.progressBar != null) {
			view.progressBar.setVisibility(View.GONE);
		}
		if (view.progressText != null) {
			view.progressText.setText(errMessage);
		}
	}
}
