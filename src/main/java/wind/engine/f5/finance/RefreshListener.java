package wind.engine.f5.finance;

import android.widget.ScrollView;

import ui.pulltorefresh.PullToRefreshBase;

/** A pull asks the product again. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private final FinanceView view;

	RefreshListener(FinanceView view) {
		this.view = view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		view.reload();
	}
}
