package wind.engine.f5.fund;

import android.widget.ScrollView;

import ui.pulltorefresh.PullToRefreshBase;

/** A pull asks the fund's state, facts, fees, returns and managers again. */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private final FundView view;

	PullRefreshListener(FundView view) {
		this.view = view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		view.refreshFund();
		view.refreshNetValue();
		view.refreshRates();
		view.refreshExponent();
		view.refreshManagers();
	}
}
