package wind.engine.f5.fund;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundExponentData;

/** The fund's period returns join the page's fund and show; the delegate hears of them. */
class ExponentCallback extends BaseRequestListListener<FundExponentData> {
	private final FundView view;

	ExponentCallback(FundView view) {
		this.view = view;
	}

	@Override
	public void render(List<FundExponentData> data) {
		if (data.isEmpty() || view.destroyed) {
			return;
		}
		final FundExponentData fund = (FundExponentData) view.fundInfo;
		fund.exponentRate = data.get(0).exponentRate;
		if (fund.name == null) {
			fund.name = data.get(0).name;
		}
		view.loadCount++;
		view.updateDelegate();
		view.post(new Runnable() {
			@Override
			public void run() {
				view.showExponentRates(fund);
				view.postRefreshTask();
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
		view.postRefreshTask();
	}
}
