package wind.engine.activity;

/** On the UI thread: the page's data arrived, so the screen's loading dialog goes away. */
public final class DataReadyRunnable implements Runnable {
	public final F5Activity activity;

	public DataReadyRunnable(F5Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
