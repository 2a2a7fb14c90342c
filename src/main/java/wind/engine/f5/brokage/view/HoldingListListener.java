package wind.engine.f5.brokage.view;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.brokage.model.HoldSecurityInfo;

/** The product's top holdings into its list; on failure the list stays empty. */
class HoldingListListener extends BaseRequestListListener<HoldSecurityInfo> {
	private final BrokageInvestmentView view;

	HoldingListListener(BrokageInvestmentView view) {
		this.view = view;
	}

	@Override
	public void render(final List<HoldSecurityInfo> data) {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.holdingAdapter.setHoldings(data);
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
