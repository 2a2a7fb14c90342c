package wind.engine.f5.brokage;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundExponentData;

/** The product's period returns join the page's model and show; the delegate hears of them. */
class FundsCallback extends BaseRequestListListener<FundExponentData> {
	private final BrokageView view;

	FundsCallback(BrokageView view) {
		this.view = view;
	}

	@Override
	public void render(List<FundExponentData> data) {
		if (data.isEmpty()) {
			BrokageView.postRefreshUi(view);
			return;
		}
		final FundExponentData model = (FundExponentData) view.fundModel;
		model.exponentRate = data.get(0).exponentRate;
		model.yearEarnings = data.get(0).yearEarnings;
		model.thisYearAD = data.get(0).thisYearAD;
		view.loadCount++;
		BrokageView.notifyDelegate(view);
		view.post(new Runnable() {
			@Override
			public void run() {
				BrokageView.showFundData(view, model);
			}
		});
		BrokageView.postRefreshUi(view);
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		BrokageView.postRefreshUi(view);
	}
}
