package wind.engine.f5.brokage;

/** Ends a pull's refreshing state once an answer is in. */
class RefreshUiTask implements Runnable {
	private final BrokageView view;

	RefreshUiTask(BrokageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.refreshScrollView.onRefreshComplete();
	}
}
