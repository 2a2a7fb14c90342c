package wind.engine.f5.fund;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundStatusInfo;

/** The fund's trading state: its discount is shown; on failure the label keeps its text. */
class FundCallback extends BaseRequestListListener<FundStatusInfo> {
	private final FundView view;

	FundCallback(FundView view) {
		this.view = view;
	}

	@Override
	public void render(final List<FundStatusInfo> data) {
		if (data.isEmpty()) {
			return;
		}
		view.post(new Runnable() {
			@Override
			public void run() {
				view.showDiscount(data.get(0));
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
