package wind.engine.f5.fund;

import ui.pulltorefresh.PullToRefreshScrollView;
import wind.deposit.R;

/** Ends a pull's refreshing state once its answers are in. */
class RefreshTask implements Runnable {
	private final FundView view;

	RefreshTask(FundView view) {
		this.view = view;
	}

	@Override
	public void run() {
		PullToRefreshScrollView scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
		if (scrollView != null) {
			scrollView.onRefreshComplete();
		}
	}
}
