package wind.engine.f5.finance;

import ui.pulltorefresh.PullToRefreshScrollView;
import wind.deposit.R;

/** Ends a pull's refreshing state once the answer is in. */
class RefreshFinishRunnable implements Runnable {
	private final FinanceView view;

	RefreshFinishRunnable(FinanceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		((PullToRefreshScrollView) view.findViewById(R.id.single_finance_scrollview)).onRefreshComplete();
	}
}
