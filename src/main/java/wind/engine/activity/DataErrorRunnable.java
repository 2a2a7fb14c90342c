package wind.engine.activity;

/**
 * On the UI thread: the page's request failed; the loading dialog goes away and the page shows
 * its own failure view.
 */
public final class DataErrorRunnable implements Runnable {
	public final F5Activity activity;

	public DataErrorRunnable(F5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
