package wind.engine.f5.brokage;

import android.widget.ScrollView;

import ui.pulltorefresh.PullToRefreshBase;

/** A pull asks the product's facts and returns again. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private final BrokageView view;

	RefreshListener(BrokageView view) {
		this.view = view;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		BrokageView.requestLatestByCode(view);
		BrokageView.reloadFunds(view);
	}
}
