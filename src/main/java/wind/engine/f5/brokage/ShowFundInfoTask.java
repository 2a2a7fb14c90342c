package wind.engine.f5.brokage;

import wind.engine.f5.brokage.model.BrokageInfo;
import wind.engine.f5.fund.model.FundInfo;

/**
 * Once the product's facts are in: its header and detail panel, then the one-month curve (which
 * depends on its kind), and the tab that waited for the data.
 */
class ShowFundInfoTask implements Runnable {
	private final BrokageView view;
	private final FundInfo info;

	ShowFundInfoTask(BrokageView view, FundInfo info) {
		this.view = view;
		this.info = info;
	}

	@Override
	public void run() {
		BrokageView.showBrokageInfo(view, (BrokageInfo) info);
		view.detailView.setBrokageInfo((BrokageInfo) info);
		BrokageView.setDataReady(view, true);
		BrokageView.switchTrendPeriod(view, 0);
		if (view.pendingIndex >= 0) {
			view.manageTabBar.setSelectedIndex(view.pendingIndex);
			BrokageView.resetPendingIndex(view, view.pendingIndex);
		}
	}
}
