package wind.engine.f5.fund;

import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundInfo;

/**
 * Once the fund's facts are in: the fee rows for its kind (money-market or not), the name, the
 * returns and fees known so far, the one-month trend (it depends on the kind) and, while the rating
 * tab shows, its risk panel for that kind.
 */
class FundInfoUpdateTask implements Runnable {
	private final FundView view;
	private final FundInfo info;

	FundInfoUpdateTask(FundView view, FundInfo info) {
		this.view = view;
		this.info = info;
	}

	@Override
	public void run() {
		if (view.destroyed) {
			return;
		}
		FundExponentData data = (FundExponentData) info;
		view.setCurrencyLayout(data.isCurrencyFund());
		view.nameShown = view.titleView != null;
		view.showExponentRates(data);
		if (view.ratesLoaded) {
			view.showFeeRates(data);
		}
		view.switchTrendPeriod(0);
		if (view.tabIndex == 0) {
			view.commentView.loadFund(view.getWindCode(), data.fundType, view.fundManager);
		}
	}
}
