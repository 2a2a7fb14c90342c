package wind.engine.f5.fund;

import java.util.List;

import com.selmetix.sky.api.BaseHandle;
import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.model.Error;
import net.renvatec.model.Token;

import wind.engine.f5.fund.model.FundManagerInfo;

/** The fund's managers fill the managers tab ahead of its choice. */
class ManagersCallback extends BaseRequestListListener<FundManagerInfo> {
	private final FundView view;

	ManagersCallback(FundView view) {
		this.view = view;
	}

	@Override
	public void render(final List<FundManagerInfo> data) {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!view.destroyed) {
					view.managersView.setManagers(data);
				}
			}
		});
	}

	@Override
	public void onError(Error error, Token<?> token, BaseHandle context, Object request) {
	}
}
